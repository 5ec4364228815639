package app.model2;

class Mapping
{
    /**
     * The mapping of a Series keeps the value as it is.
     */
    public double apply(float value)
    {
        return value;
    }
}
