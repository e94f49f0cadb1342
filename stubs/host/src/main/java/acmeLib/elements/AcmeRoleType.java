/*
 * Stand-in for acmeLib's role type: a role whose structure its instances copy.
 */
package acmeLib.elements;

import acmeLib.core.container.AcmeEnumeration;

public class AcmeRoleType extends AcmeRole implements AcmeElementType
{
    public AcmeRoleType(String name) {
        super(name, null);
    }

    public String getTypeName() { return getName(); }

    public AcmeEnumeration getSuperTypes() { return getDeclaredTypes(); }
}
