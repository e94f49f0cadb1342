/*
 * Stand-in for acmeLib's string property value.
 */
package acmeLib.properties;

public class AcmeString extends AcmePropertyValue
{
    private final String value;

    public AcmeString(StringType type, String value) {
        this.value = value;
    }

    public AcmeString(String value) {
        this.value = value;
    }

    public String getValue() { return value; }
}
