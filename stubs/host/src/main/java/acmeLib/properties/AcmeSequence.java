/*
 * Stand-in for acmeLib's sequence property value.
 */
package acmeLib.properties;

import acmeLib.core.container.AcmeEnumeration;

import java.util.List;

public class AcmeSequence extends AcmePropertyValue
{
    private final List<AcmePropertyValue> values;

    public AcmeSequence(List<AcmePropertyValue> values) {
        this.values = values;
    }

    public AcmeEnumeration getValues() { return new AcmeEnumeration(values); }
}
