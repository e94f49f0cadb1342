/*
 * Stand-in for acmeLib's attachment of a component's port to a connector's role, named after
 * both ends so that its qualified name finds it again.
 */
package acmeLib.elements;

public class AcmeAttachment extends AcmeElement
{
    private final AcmePort port;
    private final AcmeRole role;

    public AcmeAttachment(AcmePort port, AcmeRole role) {
        super("Attachment_" + port.getParent().getName() + "_" + port.getName() + "_"
                + role.getParent().getName() + "_" + role.getName());
        this.port = port;
        this.role = role;
    }

    public AcmePort getPort() { return port; }

    public AcmeRole getRole() { return role; }

    public String getTypeSignature() {
        return getName() + " : " + port.getQualifiedName() + " to " + role.getQualifiedName();
    }
}
