/*
 * Stand-in for acmeLib's sequence property type.
 */
package acmeLib.properties;

public class SequenceType extends AcmePropertyType
{
    private final AcmePropertyType elementType;

    public SequenceType(String name, AcmePropertyType elementType) {
        super(name);
        this.elementType = elementType;
    }

    public AcmePropertyType getSequenceType() { return elementType; }
}
