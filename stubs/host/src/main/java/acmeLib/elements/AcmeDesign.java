/*
 * Stand-in for acmeLib's design: the systems and families read from one file, and the record of
 * the designs that editors have opened, by the canonical path of their file.
 */
package acmeLib.elements;

import acmeLib.core.container.AcmeEnumeration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcmeDesign
{
    private static final Map<String, AcmeOpenedDesignRecord> records = new HashMap<String, AcmeOpenedDesignRecord>();

    private final String name;
    private final List<AcmeSystem> systems = new ArrayList<AcmeSystem>();
    private final List<AcmeFamily> families = new ArrayList<AcmeFamily>();

    public AcmeDesign(String name) {
        this.name = name;
    }

    public static synchronized AcmeOpenedDesignRecord getDesignRecord(String fileName) {
        return records.get(fileName);
    }

    public static synchronized void recordOpenedDesign(String fileName, AcmeDesign design) {
        records.put(fileName, new AcmeOpenedDesignRecord(design));
    }

    public String getQualifiedName() { return name; }

    public AcmeEnumeration getSystems() { return new AcmeEnumeration(systems); }

    public void addSystem(AcmeSystem sys) {
        sys.setParentDesign(this);
        systems.add(sys);
    }

    public void addFamily(AcmeFamily fam) {
        fam.setParentDesign(this);
        families.add(fam);
    }

    /** Resolves a dotted name from a top-level system or family down through members. */
    public Object lookupQualifiedName(String qualifiedName) {
        String[] parts = qualifiedName.split("\\.");
        AcmeElement e = topLevel(parts[0]);
        for (int i = 1; i < parts.length && e != null; i++) e = e.getMember(parts[i]);
        return e;
    }

    /** A family or system by name; with inScope, then a type of one of the families. */
    public Object lookupName(String lookupName, boolean inScope) {
        Object found = topLevel(lookupName);
        for (int i = 0; found == null && inScope && i < families.size(); i++) found = families.get(i).lookupType(lookupName);
        return found;
    }

    private AcmeElement topLevel(String topName) {
        for (AcmeFamily f : families) if (f.getName().equals(topName)) return f;
        for (AcmeSystem s : systems) if (s.getName().equals(topName)) return s;
        return null;
    }
}
