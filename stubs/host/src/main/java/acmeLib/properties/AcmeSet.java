/*
 * Stand-in for acmeLib's set property value.
 */
package acmeLib.properties;

import acmeLib.core.container.AcmeEnumeration;

import java.util.List;

public class AcmeSet extends AcmePropertyValue
{
    private final List<AcmePropertyValue> values;

    public AcmeSet(List<AcmePropertyValue> values) {
        this.values = values;
    }

    public AcmeEnumeration getValues() { return new AcmeEnumeration(values); }
}
