/*
 * Stand-in for acmeLib's binding of an element's outer port to a port of its representation.
 */
package acmeLib.representations;

import acmeLib.elements.AcmeElement;
import acmeLib.elements.AcmePort;

public class AcmeBinding extends AcmeElement
{
    private final AcmePort outer;
    private final AcmePort inner;

    public AcmeBinding(AcmePort outer, AcmePort inner) {
        super("Binding");
        this.outer = outer;
        this.inner = inner;
    }

    public void setParentRep(AcmeRepresentation rep) { setParent(rep); }

    public AcmeRepresentation getParentRep() { return (AcmeRepresentation) getParent(); }

    public AcmePort getOuter() { return outer; }

    public AcmePort getInner() { return inner; }

    public String getTypeSignature() {
        return getName() + " : " + outer.getQualifiedName() + " to " + inner.getQualifiedName();
    }
}
