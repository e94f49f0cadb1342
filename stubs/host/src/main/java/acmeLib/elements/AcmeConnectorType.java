/*
 * Stand-in for acmeLib's connector type: a connector whose structure its instances copy.
 */
package acmeLib.elements;

import acmeLib.core.container.AcmeEnumeration;

public class AcmeConnectorType extends AcmeConnector implements AcmeElementType
{
    public AcmeConnectorType(String name) {
        super(name, null);
    }

    public String getTypeName() { return getName(); }

    public AcmeEnumeration getSuperTypes() { return getDeclaredTypes(); }
}
