/*
 * Stand-in for acmeLib's component: an element of a system with ports.
 */
package acmeLib.elements;

import acmeLib.core.container.AcmeEnumeration;

import java.util.ArrayList;
import java.util.List;

public class AcmeComponent extends AcmeElement
{
    private final List<AcmePort> ports = new ArrayList<AcmePort>();

    public AcmeComponent(String name, AcmeComponentType type) {
        super(name);
        addDeclaredType(type);
    }

    public AcmeEnumeration getPorts() { return new AcmeEnumeration(ports); }

    public void addPort(AcmePort port) {
        port.setParent(this);
        ports.add(port);
    }

    public void removePort(AcmePort port) { ports.remove(port); }

    protected void instantiateMembers(AcmeElement structure) {
        if (!(structure instanceof AcmeComponent)) return;
        for (AcmePort p : ((AcmeComponent) structure).ports) {
            if (getMember(p.getName()) != null) continue;
            AcmePort port = new AcmePort(p.getName(), null);
            port.copyFrom(p);
            addPort(port);
        }
    }

    protected void collectMembers(List<AcmeElement> into) {
        into.addAll(ports);
        super.collectMembers(into);
    }
}
