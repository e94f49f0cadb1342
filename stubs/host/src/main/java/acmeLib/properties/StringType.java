/*
 * Stand-in for acmeLib's string property type.
 */
package acmeLib.properties;

public class StringType extends AcmePropertyType
{
    public StringType(String name) {
        super(name);
    }
}
