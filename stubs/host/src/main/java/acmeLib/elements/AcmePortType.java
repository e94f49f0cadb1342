/*
 * Stand-in for acmeLib's port type: a port whose structure its instances copy.
 */
package acmeLib.elements;

import acmeLib.core.container.AcmeEnumeration;

public class AcmePortType extends AcmePort implements AcmeElementType
{
    public AcmePortType(String name) {
        super(name, null);
    }

    public String getTypeName() { return getName(); }

    public AcmeEnumeration getSuperTypes() { return getDeclaredTypes(); }
}
