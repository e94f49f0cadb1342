/*
 * Stand-in for acmeLib's port: an interface of a component.
 */
package acmeLib.elements;

import acmeLib.representations.AcmeRepresentation;

public class AcmePort extends AcmeElement
{
    public AcmePort(String name, AcmePortType type) {
        super(name);
        addDeclaredType(type);
    }

    /** The representation whose system holds this port's component, or null at the top level. */
    public AcmeRepresentation getParentRepresentation() {
        AcmeElement e = getParent();
        while (e != null && !(e instanceof AcmeRepresentation)) e = e.getParent();
        return (AcmeRepresentation) e;
    }
}
