/*
 * Drives the signature screen with synthetic touches and a shadow canvas, then tries its two menu
 * actions. Strokes drawn through touch events are checked as line segments recorded by
 * Robolectric's canvas shadow. Menu item 1 must show the buy dialog, whose positive button opens
 * the full-edition link. Menu item 2 must replace the drawing pad.
 */
package com.obdeza.EnterpriseProManagerTrial.Administration;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.obdeza.EnterpriseProManagerTrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import app.admin.DrawingView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signature screen as the quote fiche opens it: drawing works, saving is the buy prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {

    /**
     * Sends one event with equal down and event times and no meta state. It goes through
     * dispatchTouchEvent so the view's own touch handling runs.
     */
    private static void touch(DrawingView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void drawing_thenSaveShowsTheBuyPrompt_andClearGivesANewPad() {
        // Started with an id_invoice extra of 1, as the quote fiche starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Signature.class).putExtra("id_invoice", 1);
        Signature screen = Robolectric.buildActivity(Signature.class, intent).setup().get();
        DrawingView pad = screen.signatureView;
        touch(pad, MotionEvent.ACTION_DOWN, 10, 10);
        touch(pad, MotionEvent.ACTION_MOVE, 60, 60);
        touch(pad, MotionEvent.ACTION_UP, 90, 60);
        touch(pad, MotionEvent.ACTION_DOWN, 10, 90);
        touch(pad, MotionEvent.ACTION_UP, 50, 90);
        Canvas canvas = new Canvas();
        // A Canvas without a bitmap is enough, since its shadow records each drawLine call instead
        // of drawing pixels.
        pad.onDraw(canvas);
        // two segments for the first stroke, one for the second; the strokes are not joined
        assertEquals(3, shadowOf(canvas).getLinePaintHistoryCount());
        // The segments are 10,10 to 60,60 and 60,60 to 90,60, then 10,90 to 50,90. So line index 2
        // starts at 10,90, the second stroke's down point, not at 90,60 where the first stroke
        // ended.
        assertEquals(10f, shadowOf(canvas).getDrawnLine(2).startX, 0);
        assertEquals(90f, shadowOf(canvas).getDrawnLine(2).startY, 0);

        screen.onOptionsItemSelected(new RoboMenuItem(1));
        assertEquals(screen.getString(R.string.Message_acheter_app),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The main looper is idled so any work posted by the click has run before the started
        // intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(screen.getString(R.string.url_full_edition), store.getDataString());

        screen.onOptionsItemSelected(new RoboMenuItem(2));
        // Menu item 2 must swap in a new DrawingView, so the reference kept from before is no
        // longer the screen's pad.
        assertNotSame(pad, screen.signatureView);
    }
}
