/*
 * Stand-in for acmeLib's set property type.
 */
package acmeLib.properties;

public class SetType extends AcmePropertyType
{
    private final AcmePropertyType elementType;

    public SetType(String name, AcmePropertyType elementType) {
        super(name);
        this.elementType = elementType;
    }

    public AcmePropertyType getSetType() { return elementType; }
}
