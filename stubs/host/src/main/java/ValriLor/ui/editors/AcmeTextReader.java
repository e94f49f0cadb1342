/*
 * Stand-in for the design environment's reader of Acme text: families with component, connector,
 * port, role and property type declarations, and systems of a family with components and their
 * ports, connectors and their roles, typed properties and attachments.
 */
package ValriLor.ui.editors;

import acmeLib.core.globals.ConstantTypes;
import acmeLib.elements.AcmeAttachment;
import acmeLib.elements.AcmeComponent;
import acmeLib.elements.AcmeComponentType;
import acmeLib.elements.AcmeConnector;
import acmeLib.elements.AcmeConnectorType;
import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmeElement;
import acmeLib.elements.AcmeElementType;
import acmeLib.elements.AcmeFamily;
import acmeLib.elements.AcmePort;
import acmeLib.elements.AcmePortType;
import acmeLib.elements.AcmeRole;
import acmeLib.elements.AcmeRoleType;
import acmeLib.elements.AcmeSystem;
import acmeLib.properties.AcmeBoolean;
import acmeLib.properties.AcmeEnum;
import acmeLib.properties.AcmeFloat;
import acmeLib.properties.AcmeInt;
import acmeLib.properties.AcmeProperty;
import acmeLib.properties.AcmePropertyType;
import acmeLib.properties.AcmePropertyValue;
import acmeLib.properties.AcmeString;
import acmeLib.properties.BooleanType;
import acmeLib.properties.EnumType;
import acmeLib.properties.FloatType;
import acmeLib.properties.IntType;
import acmeLib.properties.StringType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AcmeTextReader
{
    private static final Pattern TOKEN = Pattern.compile("\"[^\"]*\"|[A-Za-z_][A-Za-z0-9_\\-]*|-?[0-9]+(\\.[0-9]+)?|\\S");

    private final List<String> tokens = new ArrayList<String>();
    private int pos = 0;

    private AcmeTextReader(String text) {
        Matcher m = TOKEN.matcher(text.replaceAll("//[^\\n]*", ""));
        while (m.find()) tokens.add(m.group());
    }

    public static AcmeDesign read(File file) throws IOException, ParseException {
        String name = file.getName().replaceFirst("\\.acme$", "");
        return new AcmeTextReader(new String(Files.readAllBytes(file.toPath()), "UTF-8")).design(name);
    }

    private AcmeDesign design(String name) throws ParseException {
        AcmeDesign design = new AcmeDesign(name);
        while (pos < tokens.size()) {
            String keyword = next();
            if (keyword.equals("Family")) {
                AcmeFamily family = new AcmeFamily(next());
                design.addFamily(family);
                expect("=");
                expect("{");
                while (!accept("}")) typeDeclaration(family);
            } else if (keyword.equals("System")) {
                AcmeSystem system = new AcmeSystem(next());
                design.addSystem(system);
                if (accept(":")) {
                    AcmeFamily family = (AcmeFamily) design.lookupName(next(), false);
                    if (family == null) throw error("unknown family");
                    system.addDeclaredType(family);
                    system.addInstantiatedType(family);
                }
                body(system);
            } else {
                throw error("Family or System expected");
            }
            accept(";");
        }
        return design;
    }

    private void typeDeclaration(AcmeFamily family) throws ParseException {
        String kind = next();
        expect("Type");
        String name = next();
        if (kind.equals("Property")) {
            expect("=");
            family.addType(propertyType(name));
            expect(";");
            return;
        }
        AcmeElement type;
        if (kind.equals("Component")) type = new AcmeComponentType(name);
        else if (kind.equals("Connector")) type = new AcmeConnectorType(name);
        else if (kind.equals("Port")) type = new AcmePortType(name);
        else if (kind.equals("Role")) type = new AcmeRoleType(name);
        else throw error("element type expected");
        family.addType((AcmeElementType) type);
        if (peek("=")) body(type);
        expect(";");
    }

    private AcmePropertyType propertyType(String name) throws ParseException {
        String base = next();
        if (base.equals("int")) return new IntType(name);
        if (base.equals("float")) return new FloatType(name);
        if (base.equals("boolean")) return new BooleanType(name);
        if (base.equals("string")) return new StringType(name);
        if (!base.equals("enum")) throw error("property type expected");
        List<String> values = new ArrayList<String>();
        expect("{");
        do values.add(next()); while (accept(","));
        expect("}");
        return new EnumType(name, values);
    }

    /** "{ member; ... }" of a system, a component, a connector or a type. */
    private void body(AcmeElement owner) throws ParseException {
        expect("=");
        expect("{");
        while (!accept("}")) member(owner);
        owner.instantiateElements();
    }

    private void member(AcmeElement owner) throws ParseException {
        String kind = next();
        if (kind.equals("Attachment")) {
            AcmeSystem system = (AcmeSystem) owner;
            AcmePort port = (AcmePort) path(system);
            expect("to");
            AcmeRole role = (AcmeRole) path(system);
            if (port == null || role == null) throw error("unknown port or role");
            system.addAttachment(new AcmeAttachment(port, role));
        } else if (kind.equals("Property")) {
            property(owner);
        } else {
            String name = next();
            AcmeElementType type = null;
            if (accept(":")) {
                type = (AcmeElementType) owner.lookupName(next(), true);
                if (type == null) throw error("unknown type");
            }
            AcmeElement element;
            if (kind.equals("Component")) ((AcmeSystem) owner).addComponent((AcmeComponent) (element = new AcmeComponent(name, (AcmeComponentType) type)));
            else if (kind.equals("Connector")) ((AcmeSystem) owner).addConnector((AcmeConnector) (element = new AcmeConnector(name, (AcmeConnectorType) type)));
            else if (kind.equals("Port")) ((AcmeComponent) owner).addPort((AcmePort) (element = new AcmePort(name, (AcmePortType) type)));
            else if (kind.equals("Role")) ((AcmeConnector) owner).addRole((AcmeRole) (element = new AcmeRole(name, (AcmeRoleType) type)));
            else throw error("member expected");
            element.addInstantiatedType(type);
            if (peek("=")) body(element);
            else element.instantiateElements();
        }
        expect(";");
    }

    private AcmeElement path(AcmeSystem system) throws ParseException {
        AcmeElement owner = system.getMember(next());
        expect(".");
        return owner == null ? null : owner.getMember(next());
    }

    private void property(AcmeElement owner) throws ParseException {
        String name = next();
        AcmePropertyType type = null;
        if (accept(":")) {
            String typeName = next();
            Object declared = owner.lookupName(typeName, true);
            type = declared instanceof AcmePropertyType ? (AcmePropertyType) declared : builtIn(typeName);
        }
        AcmePropertyValue value = null;
        if (accept("=")) {
            String text = next();
            if (type == null) type = text.startsWith("\"") ? ConstantTypes.STRING_TYPE
                    : text.equals("true") || text.equals("false") ? ConstantTypes.BOOLEAN_TYPE
                    : text.contains(".") ? ConstantTypes.FLOAT_TYPE : ConstantTypes.INT_TYPE;
            value = value(type, text);
        }
        owner.addProperty(new AcmeProperty(name, type == null ? ConstantTypes.UNSPECIFIED_TYPE : type, value));
    }

    private AcmePropertyType builtIn(String typeName) throws ParseException {
        if (typeName.equals("int")) return ConstantTypes.INT_TYPE;
        if (typeName.equals("float")) return ConstantTypes.FLOAT_TYPE;
        if (typeName.equals("boolean")) return ConstantTypes.BOOLEAN_TYPE;
        if (typeName.equals("string")) return ConstantTypes.STRING_TYPE;
        throw error("unknown property type");
    }

    private AcmePropertyValue value(AcmePropertyType type, String text) throws ParseException {
        try {
            if (type instanceof IntType) return new AcmeInt((IntType) type, Integer.parseInt(text));
            if (type instanceof FloatType) return new AcmeFloat((FloatType) type, Float.parseFloat(text));
            if (type instanceof BooleanType) return new AcmeBoolean((BooleanType) type, Boolean.parseBoolean(text));
            if (type instanceof EnumType) return new AcmeEnum((EnumType) type, text);
        } catch (NumberFormatException e) {
            throw error("bad value");
        }
        return new AcmeString(text.replaceAll("^\"|\"$", ""));
    }

    private String next() throws ParseException {
        if (pos >= tokens.size()) throw error("unexpected end");
        return tokens.get(pos++);
    }

    private boolean peek(String token) { return pos < tokens.size() && tokens.get(pos).equals(token); }

    private boolean accept(String token) {
        if (!peek(token)) return false;
        pos++;
        return true;
    }

    private void expect(String token) throws ParseException {
        if (!accept(token)) throw error("'" + token + "' expected");
    }

    private ParseException error(String what) {
        return new ParseException(what + " at token " + pos + (pos < tokens.size() ? " '" + tokens.get(pos) + "'" : ""), pos);
    }
}
