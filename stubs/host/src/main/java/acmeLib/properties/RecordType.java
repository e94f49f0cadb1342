/*
 * Stand-in for acmeLib's record property type: named, typed fields.
 */
package acmeLib.properties;

import acmeLib.core.container.AcmeEnumeration;

import java.util.List;

public class RecordType extends AcmePropertyType
{
    private final List<AcmeRecordField> fields;

    public RecordType(String name, List<AcmeRecordField> fields) {
        super(name);
        this.fields = fields;
    }

    public AcmeEnumeration getFields() { return new AcmeEnumeration(fields); }
}
