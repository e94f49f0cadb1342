/*
 * Stand-in for acmeLib's enumeration property value.
 */
package acmeLib.properties;

public class AcmeEnum extends AcmePropertyValue
{
    private final String value;

    public AcmeEnum(EnumType type, String value) {
        this.value = value;
    }
}
