/*
 * Stand-in for acmeLib's system: components, connectors and the attachments between their ports
 * and roles.
 */
package acmeLib.elements;

import acmeLib.core.container.AcmeEnumeration;

import java.util.ArrayList;
import java.util.List;

public class AcmeSystem extends AcmeElement
{
    private final List<AcmeComponent> components = new ArrayList<AcmeComponent>();
    private final List<AcmeConnector> connectors = new ArrayList<AcmeConnector>();
    private final List<AcmeAttachment> attachments = new ArrayList<AcmeAttachment>();

    public AcmeSystem(String name) {
        super(name);
    }

    public void setParentDesign(AcmeDesign design) { this.design = design; }

    public AcmeEnumeration getComponents() { return new AcmeEnumeration(components); }

    public AcmeEnumeration getConnectors() { return new AcmeEnumeration(connectors); }

    public AcmeEnumeration getAttachments() { return new AcmeEnumeration(attachments); }

    public void addComponent(AcmeComponent comp) {
        comp.setParent(this);
        components.add(comp);
    }

    public void addConnector(AcmeConnector conn) {
        conn.setParent(this);
        connectors.add(conn);
    }

    public void addAttachment(AcmeAttachment attach) {
        attach.setParent(this);
        attachments.add(attach);
    }

    public void removeComponent(AcmeComponent comp) {
        removeAttachmentsOf(comp);
        components.remove(comp);
    }

    public void removeConnector(AcmeConnector conn) {
        removeAttachmentsOf(conn);
        connectors.remove(conn);
    }

    public void removeAttachment(AcmeAttachment attach) { attachments.remove(attach); }

    /** Drops the attachments of a port or role, or of the ports and roles of a component or connector. */
    public void removeAttachmentsOf(AcmeElement end) {
        for (AcmeAttachment a : new ArrayList<AcmeAttachment>(attachments)) {
            if (a.getPort() == end || a.getRole() == end || a.getPort().getParent() == end || a.getRole().getParent() == end) {
                attachments.remove(a);
            }
        }
    }

    public AcmeAttachment getAttachment(AcmePort port, AcmeRole role) {
        for (AcmeAttachment a : attachments) if (a.getPort() == port && a.getRole() == role) return a;
        return null;
    }

    protected void collectMembers(List<AcmeElement> into) {
        into.addAll(components);
        into.addAll(connectors);
        into.addAll(attachments);
        super.collectMembers(into);
    }
}
