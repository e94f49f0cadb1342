/*
 * Stand-in for acmeLib's family: a system type whose type space holds the element and property
 * types that systems of the family use.
 */
package acmeLib.elements;

import acmeLib.AcmeType;
import acmeLib.core.container.AcmeEnumeration;

import java.util.ArrayList;
import java.util.List;

public class AcmeFamily extends AcmeSystem implements AcmeElementType
{
    private final List<AcmeType> types = new ArrayList<AcmeType>();

    public AcmeFamily(String name) {
        super(name);
    }

    public String getTypeName() { return getName(); }

    public AcmeEnumeration getSuperTypes() { return getDeclaredTypes(); }

    public AcmeEnumeration getTypes() { return new AcmeEnumeration(types); }

    public void addType(AcmeType type) {
        if (type instanceof AcmeElement) ((AcmeElement) type).setParent(this);
        types.add(type);
    }

    public AcmeType lookupType(String typeName) {
        for (AcmeType t : types) if (t.getTypeName().equals(typeName)) return t;
        return null;
    }

    protected void collectMembers(List<AcmeElement> into) {
        for (AcmeType t : types) if (t instanceof AcmeElement) into.add((AcmeElement) t);
        super.collectMembers(into);
    }
}
