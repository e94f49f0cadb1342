/*
 * Stand-in for acmeLib's float property value.
 */
package acmeLib.properties;

public class AcmeFloat extends AcmePropertyValue
{
    private final float value;

    public AcmeFloat(FloatType type, float value) {
        this.value = value;
    }

    public float getValue() { return value; }
}
