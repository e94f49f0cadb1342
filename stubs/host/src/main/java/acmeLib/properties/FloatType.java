/*
 * Stand-in for acmeLib's float property type.
 */
package acmeLib.properties;

public class FloatType extends AcmePropertyType
{
    public FloatType(String name) {
        super(name);
    }
}
