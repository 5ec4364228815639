package app.model2;

/**
 * Value mapping of a SampledSeries. This base mapping keeps the value as it is, whatever the
 * sample index.
 */
class SampledMapping
{
    public double sample(float value, int index)
    {
        return value;
    }
}
