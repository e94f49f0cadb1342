/*
 * Stand-in for acmeLib's component type: a component whose structure its instances copy.
 */
package acmeLib.elements;

import acmeLib.core.container.AcmeEnumeration;

public class AcmeComponentType extends AcmeComponent implements AcmeElementType
{
    public AcmeComponentType(String name) {
        super(name, null);
    }

    public String getTypeName() { return getName(); }

    public AcmeEnumeration getSuperTypes() { return getDeclaredTypes(); }
}
