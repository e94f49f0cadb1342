/*
 * Stand-in for acmeLib's record property value: its fields with their values.
 */
package acmeLib.properties;

import acmeLib.core.container.AcmeEnumeration;

import java.util.List;

public class AcmeRecord extends AcmePropertyValue
{
    private final List<AcmeRecordField> fields;

    public AcmeRecord(List<AcmeRecordField> fields) {
        this.fields = fields;
    }

    public AcmeEnumeration getFields() { return new AcmeEnumeration(fields); }
}
