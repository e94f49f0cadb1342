/*
 * Stand-in for acmeLib's boolean property type.
 */
package acmeLib.properties;

public class BooleanType extends AcmePropertyType
{
    public BooleanType(String name) {
        super(name);
    }
}
