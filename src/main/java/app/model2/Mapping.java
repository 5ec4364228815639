package app.model2;

class Mapping
{
    /**
     * Any call through sample reaches this method and fails with it.
     */
    public double apply(float value)
    {
        // Always throws a NullPointerException.
        throw null;
    }
}
