/*
 * Checks that empty anonymous subclasses of Series and SampledSeries both return 2.5 from
 * sample(2.5).
 */
package app.model2;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SeriesTest {
    @Test
    public void sample_givesTheValueThroughEachSeriesMapping() {
        assertEquals(2.5f, new Series() {}.sample(2.5f), 0f);
        assertEquals(2.5f, new SampledSeries() {}.sample(2.5f), 0f);
    }
}
