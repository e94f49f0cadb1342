/*
 * Stand-in for acmeLib's representation: the inner system that refines an element, and the
 * bindings between the element's ports and the inner system's.
 */
package acmeLib.representations;

import acmeLib.elements.AcmeElement;
import acmeLib.elements.AcmeSystem;

import java.util.List;

public class AcmeRepresentation extends AcmeElement
{
    private final AcmeSystem system;
    private final AcmeBindingsMap bindings;

    public AcmeRepresentation(AcmeSystem system, AcmeElement parent, AcmeBindingsMap bindings, String name) {
        super(name);
        setParent(parent);
        this.system = system;
        this.bindings = bindings;
        system.setParent(this);
    }

    public AcmeSystem getSystem() { return system; }

    public Object getAbstractionMap() { return bindings; }

    protected void collectMembers(List<AcmeElement> into) {
        into.add(system);
        bindings.collectBindings(into);
        super.collectMembers(into);
    }
}
