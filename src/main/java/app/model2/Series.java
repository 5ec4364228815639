/*
 * Series of (x, y) Points. It can be sampled through a Mapping and printed as text.
 */
package app.model2;

import java.text.DecimalFormat;
import java.util.ArrayList;

public abstract class Series
{
    private Mapping mapping = new Mapping();
    private int version = 0;
    private String title;
    private String note = null;
    public int index = 0;

    ArrayList<Point> points = new ArrayList<>();
    public float sample(float value)
    {
        // Mapping.apply returns its argument unchanged, so the value only widens to double and
        // narrows back. For example, 1.5f returns 1.5f.
        return (float)mapping.apply(value);
    }

    @Override
    public String toString()
    {
        String s = title;
        DecimalFormat df = new DecimalFormat("##.##");
        for(Point p : points)
            s += "[" +  p.x +  " , " + df.format(p.y) + "] ";
        return s;
    }

}
