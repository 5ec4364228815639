/*
 * Series kept as parallel arrays, where keys[i] pairs with values[i]. It can be sampled through a
 * SampledMapping and printed as text.
 */
package app.model2;

import java.text.DecimalFormat;

public abstract class SampledSeries
{
    protected int[] keys = new int[10];
    protected float[] values = new float[10];
    private int length;

    protected SampledMapping mapping = new SampledMapping();
    private String title;
    public float sample(float value)
    {
        // The mapping returns a double, which is cast back to float. The second argument is always
        // 0 here.
        return (float) mapping.sample(value, 0);
    }

    @Override
    public String toString()
    {
        String s = title;
        DecimalFormat df = new DecimalFormat("##.##");
        // Every key/value pair prints, each with at most two decimals.
        for(int i=0; i<keys.length; i++)
            s += "[" +  keys[i] +  " , " + df.format(values[i]) + "] ";
        return s;
    }

}
