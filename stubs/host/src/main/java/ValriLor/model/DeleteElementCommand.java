/*
 * Stand-in for the design environment's command that removes an element from its parent, with
 * the attachments of the ports and roles it takes along.
 */
package ValriLor.model;

import ValriLor.util.ValriLorChangeManager;

import acmeLib.elements.AcmeAttachment;
import acmeLib.elements.AcmeComponent;
import acmeLib.elements.AcmeConnector;
import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmeElement;
import acmeLib.elements.AcmePort;
import acmeLib.elements.AcmeRole;
import acmeLib.elements.AcmeSystem;
import acmeLib.representations.AcmeBinding;
import acmeLib.representations.AcmeBindingsMap;

import org.eclipse.gef.commands.Command;

public class DeleteElementCommand extends Command
{
    private final AcmeElement parent;
    private final AcmeElement child;
    private final Object source;

    public DeleteElementCommand(AcmeElement parent, AcmeElement child, Object source) {
        this.parent = parent;
        this.child = child;
        this.source = source;
    }

    public void execute(AcmeDesign design) {
        if (child instanceof AcmeBinding) {
            AcmeBinding binding = (AcmeBinding) child;
            ((AcmeBindingsMap) binding.getParentRep().getAbstractionMap()).removeBinding(binding);
        } else if (child instanceof AcmeComponent) {
            ((AcmeSystem) parent).removeComponent((AcmeComponent) child);
        } else if (child instanceof AcmeConnector) {
            ((AcmeSystem) parent).removeConnector((AcmeConnector) child);
        } else if (child instanceof AcmeAttachment) {
            ((AcmeSystem) parent).removeAttachment((AcmeAttachment) child);
        } else if (child instanceof AcmePort || child instanceof AcmeRole) {
            if (parent.getParent() instanceof AcmeSystem) ((AcmeSystem) parent.getParent()).removeAttachmentsOf(child);
            if (child instanceof AcmePort) ((AcmeComponent) parent).removePort((AcmePort) child);
            else ((AcmeConnector) parent).removeRole((AcmeRole) child);
        }
        ValriLorChangeManager.globalChangeManager.onRemove(parent, child, source);
    }
}
