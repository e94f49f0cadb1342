/*
 * Stand-in for acmeLib's connector: an element of a system with roles.
 */
package acmeLib.elements;

import acmeLib.core.container.AcmeEnumeration;

import java.util.ArrayList;
import java.util.List;

public class AcmeConnector extends AcmeElement
{
    private final List<AcmeRole> roles = new ArrayList<AcmeRole>();

    public AcmeConnector(String name, AcmeConnectorType type) {
        super(name);
        addDeclaredType(type);
    }

    public AcmeEnumeration getRoles() { return new AcmeEnumeration(roles); }

    public void addRole(AcmeRole role) {
        role.setParent(this);
        roles.add(role);
    }

    public void removeRole(AcmeRole role) { roles.remove(role); }

    protected void instantiateMembers(AcmeElement structure) {
        if (!(structure instanceof AcmeConnector)) return;
        for (AcmeRole r : ((AcmeConnector) structure).roles) {
            if (getMember(r.getName()) != null) continue;
            AcmeRole role = new AcmeRole(r.getName(), null);
            role.copyFrom(r);
            addRole(role);
        }
    }

    protected void collectMembers(List<AcmeElement> into) {
        into.addAll(roles);
        super.collectMembers(into);
    }
}
