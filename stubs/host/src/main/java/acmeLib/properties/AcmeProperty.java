/*
 * Stand-in for acmeLib's property: a name, a property type and a value.
 */
package acmeLib.properties;

import acmeLib.elements.AcmeElement;

public class AcmeProperty extends AcmeElement
{
    private final AcmePropertyType type;
    private AcmePropertyValue value;

    public AcmeProperty(String name, AcmePropertyType type, AcmePropertyValue value) {
        super(name);
        this.type = type;
        this.value = value;
    }

    public AcmePropertyType getType() { return type; }

    public AcmePropertyValue getValue() { return value; }

    public void setValue(AcmePropertyValue value) { this.value = value; }

    public String getTypeSignature() {
        return getName() + " : " + (type == null ? "?" : type.getTypeName());
    }
}
