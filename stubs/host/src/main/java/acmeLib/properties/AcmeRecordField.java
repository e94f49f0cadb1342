/*
 * Stand-in for acmeLib's record field: its name, its type and, in a record value, its value.
 */
package acmeLib.properties;

public class AcmeRecordField
{
    private final String name;
    private final AcmePropertyType type;
    private final AcmePropertyValue value;

    public AcmeRecordField(String name, AcmePropertyType type, AcmePropertyValue value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public String getName() { return name; }

    public AcmePropertyType getType() { return type; }

    public AcmePropertyValue getValue() { return value; }
}
