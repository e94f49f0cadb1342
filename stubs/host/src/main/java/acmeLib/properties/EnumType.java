/*
 * Stand-in for acmeLib's enumeration property type and its values.
 */
package acmeLib.properties;

import acmeLib.core.container.AcmeEnumeration;

import java.util.ArrayList;
import java.util.List;

public class EnumType extends AcmePropertyType
{
    private final List<EnumValue> values = new ArrayList<EnumValue>();

    public EnumType(String name, List<String> values) {
        super(name);
        for (String v : values) this.values.add(new EnumValue(v));
    }

    public AcmeEnumeration getValues() { return new AcmeEnumeration(values); }
}
