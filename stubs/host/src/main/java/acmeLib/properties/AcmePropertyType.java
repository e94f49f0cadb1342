/*
 * Stand-in for acmeLib's property type; plain instances are the "any" and unspecified types.
 */
package acmeLib.properties;

import acmeLib.AcmeType;

public class AcmePropertyType implements AcmeType
{
    private final String name;

    public AcmePropertyType(String name) {
        this.name = name;
    }

    public String getTypeName() { return name; }
}
