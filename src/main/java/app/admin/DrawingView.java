/*
 * Records each touch event as a StrokePoint and redraws the whole list as connected line segments
 * on a white background.
 */
package app.admin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DrawingView extends View implements View.OnTouchListener {
    
    List<StrokePoint> points = new ArrayList<>();
    Paint paint = new Paint();
    
    public DrawingView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        
        this.setOnTouchListener(this);
        
        setBackgroundColor(Color.rgb(255, 255, 255));
        
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4.0f);
        
        setDrawingCacheEnabled(true);               
    } 
    
    @Override
	public void onDraw(Canvas canvas) {
        Iterator<StrokePoint> it = points.iterator();
        StrokePoint start = null;
        // Each point is joined to the one before it unless it is a DOWN, which starts a new
        // stroke. For example, DOWN(0,0), MOVE(10,0), UP(10,5), DOWN(50,50) draws (0,0)-(10,0) and
        // (10,0)-(10,5), with no line to (50,50).
        while (it.hasNext()) {
            StrokePoint point = it.next();
                     
            if (point.type != StrokePoint.DOWN) {
            	if (start != null) {
            		canvas.drawLine(start.x, start.y, point.x, point.y, paint);
            	}
            }            
            start = point;
        }        
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        StrokePoint point = new StrokePoint();
        
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	point.type = StrokePoint.DOWN;
            break;
        case MotionEvent.ACTION_UP:
            point.type = StrokePoint.UP;                      
            break; 
        // Any action other than ACTION_DOWN and ACTION_UP, including cancel and multi-touch
        // pointer actions, is stored as a MOVE.
        default:
        	point.type = StrokePoint.MOVE;
        }  
        
        point.x = event.getX();
        point.y = event.getY();
        
        points.add(point);
        invalidate();
        // Returning true consumes ACTION_DOWN, which keeps the gesture's later move and up events
        // coming to this view.
        return true;
    }
}
