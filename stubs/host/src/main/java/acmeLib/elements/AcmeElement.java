/*
 * Stand-in for acmeLib's design element: a named member of a design with a parent, properties,
 * declared and instantiated types and representations. Qualified names are the dotted path from
 * the top system ("System1.comp.port").
 */
package acmeLib.elements;

import acmeLib.core.container.AcmeEnumeration;
import acmeLib.core.exceptions.AcmeIllegalNameException;
import acmeLib.properties.AcmeProperty;
import acmeLib.representations.AcmeRepresentation;

import java.util.ArrayList;
import java.util.List;

public class AcmeElement
{
    private String name;
    private AcmeElement parent;
    AcmeDesign design;
    private final List<AcmeProperty> properties = new ArrayList<AcmeProperty>();
    private final List<AcmeElementType> declaredTypes = new ArrayList<AcmeElementType>();
    private final List<AcmeElementType> instantiatedTypes = new ArrayList<AcmeElementType>();
    private final List<AcmeRepresentation> representations = new ArrayList<AcmeRepresentation>();

    public AcmeElement(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public void setName(String name) throws AcmeIllegalNameException {
        if (name == null || name.isEmpty() || name.indexOf('.') >= 0) throw new AcmeIllegalNameException(name);
        this.name = name;
    }

    public AcmeElement getParent() { return parent; }

    public void setParent(AcmeElement parent) { this.parent = parent; }

    public String getQualifiedName() {
        return parent == null ? name : parent.getQualifiedName() + "." + name;
    }

    /** "name : Type1, Type2", or the name alone for an untyped element. */
    public String getTypeSignature() {
        StringBuilder sig = new StringBuilder(name);
        List<AcmeElementType> types = new ArrayList<AcmeElementType>(declaredTypes);
        for (AcmeElementType t : instantiatedTypes) if (!types.contains(t)) types.add(t);
        for (int i = 0; i < types.size(); i++) sig.append(i == 0 ? " : " : ", ").append(types.get(i).getTypeName());
        return sig.toString();
    }

    public AcmeEnumeration getProperties() { return new AcmeEnumeration(properties); }

    public void addProperty(AcmeProperty prop) {
        prop.setParent(this);
        properties.add(prop);
    }

    public void removeProperty(AcmeProperty prop) { properties.remove(prop); }

    public AcmeEnumeration getDeclaredTypes() { return new AcmeEnumeration(declaredTypes); }

    public AcmeEnumeration getInstantiatedTypes() { return new AcmeEnumeration(instantiatedTypes); }

    public void addDeclaredType(AcmeElementType type) {
        if (type != null && !declaredTypes.contains(type)) declaredTypes.add(type);
    }

    public void addInstantiatedType(AcmeElementType type) {
        if (type != null && !instantiatedTypes.contains(type)) instantiatedTypes.add(type);
    }

    public void removeDeclaredType(AcmeElementType type) { declaredTypes.remove(type); }

    public void removeInstantiatedType(AcmeElementType type) { instantiatedTypes.remove(type); }

    public AcmeEnumeration getRepresentations() { return new AcmeEnumeration(representations); }

    public void addRepresentation(AcmeRepresentation rep) {
        rep.setParent(this);
        representations.add(rep);
    }

    public void removeRepresentation(AcmeRepresentation rep) { representations.remove(rep); }

    /** Gives this element the properties and members of its instantiated types that it lacks. */
    public void instantiateElements() {
        for (AcmeElementType type : instantiatedTypes) {
            if (!(type instanceof AcmeElement)) continue;
            AcmeElement structure = (AcmeElement) type;
            for (AcmeProperty p : structure.properties) {
                if (getMember(p.getName()) == null) addProperty(new AcmeProperty(p.getName(), p.getType(), p.getValue()));
            }
            instantiateMembers(structure);
        }
    }

    protected void instantiateMembers(AcmeElement structure) { }

    /** Copies the types and properties of a type's member into this new member. */
    protected void copyFrom(AcmeElement member) {
        for (AcmeElementType t : member.declaredTypes) addDeclaredType(t);
        for (AcmeElementType t : member.instantiatedTypes) addInstantiatedType(t);
        for (AcmeProperty p : member.properties) addProperty(new AcmeProperty(p.getName(), p.getType(), p.getValue()));
    }

    /** The elements named in this element's own scope. */
    protected void collectMembers(List<AcmeElement> into) {
        into.addAll(properties);
        into.addAll(representations);
    }

    public AcmeElement getMember(String memberName) {
        List<AcmeElement> members = new ArrayList<AcmeElement>();
        collectMembers(members);
        for (AcmeElement m : members) if (m.getName().equals(memberName)) return m;
        return null;
    }

    /**
     * Finds a name among this element's members; with inScope, then among the types of the
     * families it declares and on up through its parents to the design.
     */
    public Object lookupName(String lookupName, boolean inScope) {
        Object found = getMember(lookupName);
        if (found != null || !inScope) return found;
        for (AcmeElementType t : declaredTypes) {
            if (t instanceof AcmeFamily && (found = ((AcmeFamily) t).lookupType(lookupName)) != null) return found;
        }
        if (parent != null) return parent.lookupName(lookupName, true);
        return design == null ? null : design.lookupName(lookupName, true);
    }
}
