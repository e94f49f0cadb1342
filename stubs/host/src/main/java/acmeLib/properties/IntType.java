/*
 * Stand-in for acmeLib's int property type.
 */
package acmeLib.properties;

public class IntType extends AcmePropertyType
{
    public IntType(String name) {
        super(name);
    }
}
