/*
 * Stand-in for acmeLib's role: an interface of a connector.
 */
package acmeLib.elements;

public class AcmeRole extends AcmeElement
{
    public AcmeRole(String name, AcmeRoleType type) {
        super(name);
        addDeclaredType(type);
    }
}
