/*
 * Stand-in for acmeLib's boolean property value.
 */
package acmeLib.properties;

public class AcmeBoolean extends AcmePropertyValue
{
    private final boolean value;

    public AcmeBoolean(BooleanType type, boolean value) {
        this.value = value;
    }

    public boolean getValue() { return value; }
}
