/*
 * Stand-in for acmeLib's value of an enumeration property type.
 */
package acmeLib.properties;

public class EnumValue
{
    public final String value;

    public EnumValue(String value) {
        this.value = value;
    }
}
