/*
 * Stand-in for acmeLib's int property value.
 */
package acmeLib.properties;

public class AcmeInt extends AcmePropertyValue
{
    private final int value;

    public AcmeInt(IntType type, int value) {
        this.value = value;
    }

    public int getValue() { return value; }
}
