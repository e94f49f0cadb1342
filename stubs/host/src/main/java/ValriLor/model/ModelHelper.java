/*
 * Stand-in for the design environment's model helper: a port or role is available while no
 * attachment of its system uses it.
 */
package ValriLor.model;

import acmeLib.core.container.AcmeEnumeration;
import acmeLib.elements.AcmeAttachment;
import acmeLib.elements.AcmeElement;
import acmeLib.elements.AcmePort;
import acmeLib.elements.AcmeRole;
import acmeLib.elements.AcmeSystem;

public class ModelHelper
{
    public static boolean isAvailablePort(AcmePort port) { return !isAttached(port); }

    public static boolean isAvailableRole(AcmeRole role) { return !isAttached(role); }

    private static boolean isAttached(AcmeElement end) {
        AcmeElement owner = end.getParent();
        if (owner == null || !(owner.getParent() instanceof AcmeSystem)) return false;
        AcmeEnumeration attachments = ((AcmeSystem) owner.getParent()).getAttachments();
        while (attachments.moreItems()) {
            AcmeAttachment a = (AcmeAttachment) attachments.getNextItem();
            if (a.getPort() == end || a.getRole() == end) return true;
        }
        return false;
    }
}
