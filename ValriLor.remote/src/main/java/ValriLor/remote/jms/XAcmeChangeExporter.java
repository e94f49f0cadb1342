/*
 * Builds xAcme-style XML in a supplied DOM Document from an Acme architecture model. It covers
 * systems, components, connectors, ports, roles, representations, property values and types, and
 * families, plus gauge, binding and attachment records built from plain strings. Each public
 * method appends to a parent element and delegates to a private builder that returns a detached
 * element made by the same document. Elements, properties and types get ids from three generators
 * that share one counter and record each id in a lookup list. Attachment points, binding links and
 * supertype links read those lists back, so a referenced item must already have been exported by
 * the same exporter. Static helpers split dotted and colon-qualified names and write the root
 * namespace attributes.
 */
package ValriLor.remote.jms;

import acmeLib.AcmeType;
import acmeLib.core.container.AcmeEnumeration;
import acmeLib.core.filters.NoBaseClassesEnumFilter;
import acmeLib.elements.AcmeAttachment;
import acmeLib.elements.AcmeComponent;
import acmeLib.elements.AcmeComponentType;
import acmeLib.elements.AcmeConnector;
import acmeLib.elements.AcmeConnectorType;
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
import acmeLib.properties.AcmeRecord;
import acmeLib.properties.AcmeRecordField;
import acmeLib.properties.AcmeSequence;
import acmeLib.properties.AcmeSet;
import acmeLib.properties.AcmeString;
import acmeLib.properties.BooleanType;
import acmeLib.properties.EnumType;
import acmeLib.properties.EnumValue;
import acmeLib.properties.FloatType;
import acmeLib.properties.IntType;
import acmeLib.properties.RecordType;
import acmeLib.properties.SequenceType;
import acmeLib.properties.SetType;
import acmeLib.properties.StringType;
import acmeLib.representations.AcmeBinding;
import acmeLib.representations.AcmeBindingsMap;
import acmeLib.representations.AcmeRepresentation;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * An exporter instance holds state: its id counter and lookup lists grow with every export call
 * and are never cleared. Ids therefore stay unique across everything one instance writes, and
 * cross-references resolve only against items that instance has already exported.
 */
public class XAcmeChangeExporter {
    
    /**
     * The current xml file version number.
     */
    private static final int version = 1;

    /**
     * The DOM that will contain the exported XML
     */
    private final Document _doc;

    /**
     * A simple key/value list backed by a Vector. Keys and values are stored
     * alternately; lookups do a linear search comparing keys with equals()
     * and return the value of the first match.
     */
    private class HashMap
    {
	/**
	 * Even indexes hold keys and odd indexes hold values. put never replaces an entry, so a
	 * repeated key adds another pair and get keeps returning the first one.
	 */
	private Vector elements = new Vector();
	
	public HashMap()
	{}
	
	public Object get(Object key)
	{
	    // Stops the scan at the first matching key, which is what makes the earliest pair win when
	    // keys repeat.
	    boolean found = false;
	    Object element = null;
	    for (int i=0; i<elements.size() && !found; i+=2)
	    {
		Object comKey = elements.elementAt(i);
		// A stored null key is skipped here, so an entry put under null can never be read back;
		// get(null) also returns null.
		if (comKey != null && comKey.equals(key))
		{
		    found = true;
		    element = elements.elementAt(i+1);
		}
	    }
	    return element;
	}
	
	/**
	 * Appends a pair with no check for an existing key; the list only grows, by two slots per
	 * call.
	 */
	public void put(Object key, Object element)
	{
	    elements.addElement(key);
	    elements.addElement(element);
	}
    }
    
    
    /**
     * Keeps the text after the last dot, then cuts it at the first colon. For example,
     * "Sys.Comp:CompT" becomes "Comp:CompT" and then "Comp"; a name with neither character comes
     * back unchanged.
     */
    public static String decomposeName(String complexName)
    {
        String afterLastDot;
        if (complexName.lastIndexOf('.') == -1)
            afterLastDot = complexName;
        else
            afterLastDot = complexName.substring (
                                (complexName.lastIndexOf('.')) + 1,
                                complexName.length());
        String upToColon;
        if (afterLastDot.indexOf(':') == -1)
            upToColon = afterLastDot;
        else
            upToColon = afterLastDot.substring(0, afterLastDot.indexOf(':'));
        return upToColon;
     }

     /**
      * Returns everything before the last dot, for example "Sys.Comp.p1" gives "Sys.Comp". The
      * name must contain a dot: with none, lastIndexOf gives -1 and substring(0, -1) throws
      * StringIndexOutOfBoundsException.
      */
     public static String getParentFullName(String complexName)
     {
        String upToLastDot = complexName.substring(0, (complexName.lastIndexOf('.')));
        String result = upToLastDot.substring(0, upToLastDot.length());
        return result;
    }

    /**
     * Returns the segment just before the last dot: "Sys.Comp.p1" gives "Comp" and "Comp.p1" gives
     * "Comp". Like getParentFullName, it throws if the name has no dot.
     */
    public static String getParentName(String complexName)
    {
        String upToLastDot = complexName.substring(0, (complexName.lastIndexOf('.')));
        String result = upToLastDot.substring((upToLastDot.lastIndexOf('.')) + 1 , upToLastDot.length());
        return result;
    }

    /**
     * Cuts at the first colon, so "p1:PortT" gives "p1" and "a:b:c" gives "a"; text without a
     * colon is returned as is.
     */
    public static String removeColon(String complexName)
    {
        String upToColon;
        if (complexName.indexOf(':') == -1)
            upToColon = complexName;
        else
            upToColon = complexName.substring(0, complexName.indexOf(':'));
        return upToColon;
    }
    
    /**
     * Keeps what follows the first '#', so "#Comp::4" gives "Comp::4" and "a#b#c" gives "b#c"; a
     * string without '#' is returned unchanged.
     */
    public static String stripHash(String nameWithHash)
    {
    	String nameWithoutHash = nameWithHash;
    	if (nameWithHash.indexOf('#') != -1)
    		nameWithoutHash = nameWithHash.substring(nameWithHash.indexOf('#') + 1, nameWithHash.length());
    	return nameWithoutHash;
    }
    
    private boolean headerOutput = false;
	/**
	 * Maps each element passed to generateID to its id. Attachment and representation links read
	 * it to build "#id" references.
	 */
	private HashMap idMap = null;
    private boolean includeVisProperties = true;
    /**
     * One counter feeds all three id generators, so element, property and type ids never share a
     * numeric suffix within an instance.
     */
    int nextId = 0;
	/**
	 * Maps each property to the id made by generatePropertyID.
	 */
	private HashMap pidMap = null;
	/**
	 * Maps each type to the id made by generateTypeID; exportSuperTypes reads it to link a type to
	 * its supertypes.
	 */
	private HashMap tidMap = null;

    /**
     * Every element is created through doc, so the parent elements passed to the public methods
     * must belong to this same document; DOM appendChild rejects nodes from another document with
     * WRONG_DOCUMENT_ERR.
     */
    public XAcmeChangeExporter(Document doc) {
		super();
		_doc = doc;
		idMap = new HashMap();
		pidMap = new HashMap();
		tidMap = new HashMap();
    }
    
    /**
     * This creates an AttachedConnector element in the current xml, with a specified type
     * @param parentXML the parent element, should never be null
     * @param roleName the name of the role
     * @param portName the name of the port
     * @param tag the type of element to be AttachedConnector
     */
    public void exportAttachedConnector (Element parentXML, String roleName, String portName,
    														String tag)
    {
    	//create the new xml
        Element xml = _doc.createElement(tag);
		
		// roleName is written before portName, so readers of this record see the role reference
		// first.
		xml.appendChild(exportRef (roleName, "roleName"));
		xml.appendChild(exportRef (portName, "portName"));
		
		//append it to the parent xml
        parentXML.appendChild(xml);
    }
    
    /**
     * This method exports an attached gauge to the parent dom object.
     * @param parentXML
     * @param name
     * @param property
     * @param mapping
     * @param tag
     */
    public void exportAttachedGauge (Element parentXML, String name, String property,
    									  String mapping, String tag)
    {
        // The mapping argument may be null, in which case no mapping child is written.
        Element agXML = exportAttachedGauge (name, property, mapping, tag);
        parentXML.appendChild(agXML);
    }
    
    private Element exportAttachedGauge (String name, String property, 
    										  String mapping, String tag)
    {
    	//Construct the basic element
    	Element agXML = _doc.createElement(tag);
    	
    	//Construct the name element
		Element nameXML = _doc.createElement("name");
		// The gauge name goes in as a text child, not as a name attribute like the instance
		// exports use.
		nameXML.appendChild(_doc.createTextNode(name));
		agXML.appendChild(nameXML);
		
		//Construct the property element
		agXML.appendChild(exportRef(property, "property"));
		
		//Construct the mapping element	
		if (mapping != null)
		{
			// Reached only for a non-null mapping; otherwise the gauge carries just its name and
			// property children.
			Element mapXML = _doc.createElement("mapping");
			mapXML.appendChild(_doc.createTextNode(mapping));
			agXML.appendChild(mapXML);
		}
		
		return agXML;
    }

    /**
     * Builds a link with two points, port first and role second, each an xlink to the id those
     * elements received when they were exported. In exportSystem, attachments come after
     * components and connectors, so those ids already exist there.
     */
    private Element exportAttachment (AcmeAttachment attACME)
    {
        Element linkXML = _doc.createElement("linkInstance");
        // With a null element, generateID yields an id like "::7". It still advances the shared
        // counter and stores a null-keyed entry that get can never find.
        linkXML.setAttribute("id", generateID(null));
        linkXML.appendChild(_doc.createElement("description"));

        Element pointXML = _doc.createElement("point");
            Element anchorXML = _doc.createElement("anchorInterface");
            anchorXML.setAttribute("xlink:type", "simple");
            // If the port was not exported earlier by this instance, idMap.get returns null and
            // the href becomes the literal "#null".
            anchorXML.setAttribute("xlink:href", "#" + idMap.get(attACME.getPort()));
            pointXML.appendChild(anchorXML);
        linkXML.appendChild(pointXML);

        pointXML = _doc.createElement("point");
            anchorXML = _doc.createElement("anchorInterface");
            anchorXML.setAttribute("xlink:type", "simple");
            anchorXML.setAttribute("xlink:href", "#" + idMap.get(attACME.getRole()));
            pointXML.appendChild(anchorXML);
        linkXML.appendChild(pointXML);
        
        return linkXML;
    }

    public void exportAttachment (Element parentXML, AcmeAttachment attACME)
    {
        Element linkXML = exportAttachment(attACME);
        parentXML.appendChild(linkXML);
    }
    
    public void exportAttachment (Element parentXML, String port, String role, String tag)
    {
		Element attXML = exportAttachment(port, role, tag);
		parentXML.appendChild(attXML);
    }

    /**
     * Unlike the AcmeAttachment version, the two ends are given as raw strings and written as id
     * attributes of anchorInterface elements, not as xlink references.
     */
    private Element exportAttachment (String port, String role, String tag) {
		Element attXML = _doc.createElement(tag);
		attXML.setAttribute("id", generateID(null));
		attXML.appendChild(_doc.createElement("description"));
	
		Element anchorXML = _doc.createElement("anchorInterface");
		anchorXML.setAttribute("id", port);
		attXML.appendChild(anchorXML);
	
		anchorXML = _doc.createElement("anchorInterface");
		anchorXML.setAttribute("id", role);
		attXML.appendChild(anchorXML);
	
		return attXML;
    }

    /**
     * A binding is written as a string attachment, with inner in the first anchorInterface and
     * outer in the second.
     */
    public void exportBinding (Element parentXML, String inner, String outer,
    							  		 String tag)
    {
		exportAttachment(parentXML, inner, outer, tag);
    }

    public Element exportComponent (AcmeComponent componentACME)
    {
    	// Public entry for instances: uses the "componentInstance" tag and lets the element pick
    	// its own xsi:type.
    	return exportComponent(componentACME, "componentInstance", true);
    }
    
    private Element exportComponent (AcmeComponent componentACME, 
    									  String tag, boolean determineType)
    {
    	Element componentXML = _doc.createElement(tag);
		componentXML.setAttribute("name", componentACME.getName());
		// The component draws its id before its ports do. On a fresh exporter, a component gets
		// "::0" after its qualified name and its first port gets "::1".
		componentXML.setAttribute("id", generateID(componentACME));
	
		// With determineType set, an element that has declared or instantiated types is marked
		// typed. Otherwise it gets the properties variant only if it has properties or
		// representations, and with neither it gets no xsi:type at all. Type structures pass false
		// and never get one.
		if (determineType && hasTypes(componentACME))
			componentXML.setAttribute("xsi:type", "families:TypedComponentInstance");
		else if (determineType && 
				 (componentACME.getProperties().getSize() > 0 ||
				  componentACME.getRepresentations().getSize() > 0))
		{
			componentXML.setAttribute("xsi:type", "properties:ComponentInstance");
		}
		componentXML.appendChild(_doc.createElement("description"));
	
		//Export all the ports
		AcmeEnumeration portsACME = componentACME.getPorts();
		// Ports are exported before representations so their ids are in idMap when the
		// representation's bindings look up outer elements.
		while (portsACME.moreItems()) 
		{
		    AcmePort portACME = (AcmePort) portsACME.getNextItem();
		    exportPort(componentXML, portACME);
		}
	
		//Export all the representations
		AcmeEnumeration representationsACME = componentACME.getRepresentations();
		while (representationsACME.moreItems()) 
		{
		    AcmeRepresentation representationACME = (AcmeRepresentation) representationsACME.getNextItem();
		    // Each representation becomes a nested subArchitecture holding its own system, which
		    // consumes further ids from the shared counter.
		    exportRepresentation(componentXML, representationACME);
		}
	
		//Export all the properties
		AcmeEnumeration propertiesACME = componentACME.getProperties();
		while (propertiesACME.moreItems()) 
		{
			AcmeProperty propertyACME = (AcmeProperty) propertiesACME.getNextItem();
			exportProperty(componentXML, propertyACME);
		}
		
		//if it is typed, then add its declared types and the instanceOf reference
		if (hasTypes(componentACME))
		{
			// Declared types are linked by type name, then instanceOf points at the type name of
			// the first item in the instantiated-types enumeration.
			exportTypes(componentXML, componentACME, "type");
			Element instanceOfXML = _doc.createElement("instanceOf");
			componentXML.appendChild(instanceOfXML);
			instanceOfXML.setAttribute("xlink:type", "simple");
			instanceOfXML.setAttribute("xlink:href", "#"  + 
					   ((AcmeComponentType) componentACME.getInstantiatedTypes().getNextItem()).getTypeName());
		}
		
		return componentXML;
    }

    public void exportComponent (Element parentXML, AcmeComponent componentACME)
    {
        Element compXML = exportComponent(componentACME); 
       	parentXML.appendChild(compXML);
    }
    
    public void exportComponent (Element parentXML, AcmeComponent componentACME,
    								  String tag, boolean determineType)
    {
        Element componentXML = exportComponent(componentACME, tag, determineType); 
        parentXML.appendChild(componentXML);
    }

    private Element exportComponentType (AcmeComponentType componentTypeACME)
    {
        Element componentTypeXML = _doc.createElement("componentType");
        // The type id is taken before the supertype links and the structure are built, so it is
        // already in tidMap for any later lookups.
        componentTypeXML.setAttribute("id", generateTypeID(componentTypeACME));
        
        exportSuperTypes(componentTypeXML, componentTypeACME, "superType");
    
        // The type's structure is exported as a component with determineType false, so it has no
        // xsi:type. It still draws an instance id through generateID.
        Element structureXML = exportComponent(componentTypeACME, "structure", false);
        componentTypeXML.appendChild(structureXML);
        
        return componentTypeXML;
    }
    
    private void exportComponentType (Element parentXML, 
    									   AcmeComponentType componentTypeACME)
    {
        Element componentTypeXML = exportComponentType (componentTypeACME);
        parentXML.appendChild(componentTypeXML);
    }

    public Element exportConnector (AcmeConnector connectorACME)
    {
    	return exportConnector(connectorACME, "connectorInstance", true);
    }
    
    private Element exportConnector (AcmeConnector connectorACME, 
    									  String tag, boolean determineType)
    {
    	Element connectorXML = _doc.createElement(tag);
		connectorXML.setAttribute("name", connectorACME.getName());
		connectorXML.setAttribute("id", generateID(connectorACME));
	
		// Same xsi:type rule as components, using the connector variants.
		if (determineType && hasTypes(connectorACME))
			connectorXML.setAttribute("xsi:type", "families:TypedConnectorInstance");
		else if (determineType && 
				(connectorACME.getProperties().getSize() > 0 ||
				 connectorACME.getRepresentations().getSize() > 0))
		{
			connectorXML.setAttribute("xsi:type", "properties:ConnectorInstance");
		}
		connectorXML.appendChild(_doc.createElement("description"));
	
		// Roles go before representations so binding lookups can find the connector's role ids.
		AcmeEnumeration rolesACME = connectorACME.getRoles();
		while (rolesACME.moreItems()) 
		{
		    AcmeRole roleACME = (AcmeRole) rolesACME.getNextItem();
		    exportRole(connectorXML, roleACME);
		}
	
		AcmeEnumeration representationsACME = connectorACME.getRepresentations();
		while (representationsACME.moreItems()) 
		{
		    AcmeRepresentation representationACME = (AcmeRepresentation) representationsACME.getNextItem();
		    exportRepresentation(connectorXML, representationACME);
		}
		
	
		AcmeEnumeration propertiesACME = connectorACME.getProperties();
		while (propertiesACME.moreItems()) 
		{
			AcmeProperty propertyACME = (AcmeProperty) propertiesACME.getNextItem();
			exportProperty(connectorXML, propertyACME);
		}
	
		//if it is typed, then add its declared types and the instanceOf reference
		if (hasTypes(connectorACME))
		{
			exportTypes(connectorXML, connectorACME, "type");
			Element instanceOfXML = _doc.createElement("instanceOf");
			instanceOfXML.setAttribute("xlink:type", "simple");
			instanceOfXML.setAttribute("xlink:href", "#" + 
					   ((AcmeConnectorType) connectorACME.getInstantiatedTypes().getNextItem()).getTypeName());
			connectorXML.appendChild(instanceOfXML);
		}
	
		return connectorXML;
    }

    public void exportConnector (Element parentXML, AcmeConnector connectorACME)
    {
    	// Same as calling the single-argument exportConnector and appending the result.
    	Element connectorXML = exportConnector(connectorACME, "connectorInstance", true);
    	parentXML.appendChild(connectorXML);
    }
    
    public void exportConnector (Element parentXML, AcmeConnector connectorACME,
    									  String tag, boolean determineType)
    {
    	Element connectorXML = exportConnector(connectorACME, tag, determineType);
        parentXML.appendChild(connectorXML);
    }

    private Element exportConnectorType (AcmeConnectorType connectorTypeACME)
    {
    	Element connectorTypeXML = _doc.createElement("connectorType");
    	connectorTypeXML.setAttribute("id", generateTypeID(connectorTypeACME));
		exportSuperTypes(connectorTypeXML, connectorTypeACME, "superType");
		// As with component types, the structure reuses instance export without xsi:type
		// selection.
		Element structureXML = exportConnector(connectorTypeACME, "structure", false);
		connectorTypeXML.appendChild(structureXML);
		
		return connectorTypeXML;
    }
    
    private void exportConnectorType (Element parentXML, AcmeConnectorType connectorTypeACME)
    {
    	Element connectorTypeXML = exportConnectorType(connectorTypeACME);
		parentXML.appendChild(connectorTypeXML);
    }
    
    private Element exportFamily (AcmeFamily familyACME)
    {
    	Element familyXML = _doc.createElement("family");
		// Takes a type id before exporting supertype links, nested type declarations and the
		// structure, so the family's own id precedes all of theirs.
		familyXML.setAttribute("id", generateTypeID(familyACME));
		
		//supertypes
		exportSuperTypes(familyXML, familyACME, "superType");
		
		//declared types
		exportTypespace(familyXML, familyACME.getTypes());
		
		//the structure of the family
		Element structure = exportSystem (familyACME, "structure", false);
		// The structure is a system exported with tag "structure", so it receives an instance id
		// rather than a type id, and doSupers false leaves out both the typed xsi:type and its
		// declared-type links.
		familyXML.appendChild(structure);
		
		return familyXML;
    }
    
    private void exportFamily (Element parentXML, AcmeFamily familyACME)
    {
    	Element familyXML = exportFamily (familyACME);
		parentXML.appendChild(familyXML);
    }
    
    /**
     * This method exports an untyped gauge to the parent dom object
     * @param parentXML
     * @param gaugeName
     * @param property, presumably the untyped property
     * @param tag
     */
    public void exportGauge (Element parentXML, String gaugeName,
    							  AcmeProperty property, String tag)
    {
    	// Untyped gauge: records the property's fully qualified name.
    	Element xml = exportGauge(gaugeName, property, tag);
        parentXML.appendChild(xml);
    }
    
    /**
     * This method exports a typed gauge that has been instantiated from
     * an gauge family.
     * @param parentXML
     * @param gaugeName
     * @param property
     * @param mapping
     * @param system
     * @param tag
     */
    public void exportGauge (Element parentXML, String gaugeName, 
    							  AcmeProperty property, String mapping,
    							  AcmeSystem system, String tag)
    {
    	Element xml = exportGauge(gaugeName, property, mapping, system, tag);
        parentXML.appendChild(xml);
    }

    /**
     * This method is used to declare a new typed gauge that has been instantiated 
     * from a gauge family.
     * @param parentXML
     * @param gaugeName
     * @param gaugeType
     * @param system
     * @param tag
     */
    public void exportGauge (Element parentXML, String gaugeName, String gaugeType,
    							  AcmeSystem system, String tag)
    {
		Element xml = exportGauge(gaugeName, gaugeType, system, tag);
		parentXML.appendChild(xml);
    }

    
    /**
     * Writes name and qualified property name as attributes plus an empty description, with no id.
     */
    private Element exportGauge (String gaugeName, AcmeProperty property,
    									  String tag)
    {
    	//create the element
		Element xml = _doc.createElement(tag);
	
		//add the name
		xml.setAttribute("name", gaugeName);
		
		//add the fully qualified property name
		xml.setAttribute("property", property.getQualifiedName());
	
		//append the description object
		xml.appendChild(_doc.createElement("description"));
	
		return xml;
    }
    
    private Element exportGauge (String gaugeName, AcmeProperty property,
    									  String mapping, AcmeSystem system,
										  String tag)
    {
    	//create the element
		Element xml = _doc.createElement(tag);
	
		//add the name
		xml.setAttribute("name", gaugeName);
		// The id joins system name and gauge name, so system "S" with gauge "g1" gives "S.g1"; it
		// does not use the shared counter.
		xml.setAttribute("id", system.getName() + "."  + gaugeName);
		
		//add the property name
		xml.setAttribute("property", property.getName());
		
		//add the mapping name
		xml.setAttribute("mapping", mapping);
		
		//append the description object
		xml.appendChild(_doc.createElement("description"));
	
		return xml;
    }
    
    private Element exportGauge (String gaugeName, String gaugeType, 
    									  AcmeSystem system, String tag)
    {
	    //create the element
		Element xml = _doc.createElement(tag);
		
		//add the name and id
		xml.setAttribute("name", gaugeName);
		// Same "system.gauge" id scheme as the typed gauge instance.
		xml.setAttribute("id", system.getName() + "."  + gaugeName);
		
		//append the description object
		xml.appendChild(_doc.createElement("description"));
    		
		//append the type								  	
		Element typeXML = _doc.createElement("type");
		xml.appendChild(typeXML);
		typeXML.setAttribute("xlink:type", "simple");
		// The gauge type is referenced by a plain "#" + name link, not by a generated type id.
		typeXML.setAttribute("xlink:href", "#" + gaugeType);
	
		return xml;
    }

    /**
     * This method exports a new gauge declaration with a name reference
     * and a type given as text.
     * @param parentXML
     * @param name
     * @param type
     * @param tag
     */
    public void exportNewGauge (Element parentXML, String name,
    								  String type, String tag)
    {
		Element xml = exportNewGauge(name, type, tag);
		parentXML.appendChild(xml);
    }
    
    /**
     * The name becomes an instanceOf reference element via exportRef, while the type is stored as
     * plain text.
     */
    private Element exportNewGauge (String name, String type, String tag)
    {
		//create the element
		Element xml = _doc.createElement(tag);
	
		//add the name	
		Element nameXML = exportRef(name, "name");
		xml.appendChild(nameXML);
	
		//add the type
		Element typeXML = _doc.createElement("type");
		typeXML.appendChild(_doc.createTextNode(type));
		xml.appendChild(typeXML);
		
		return xml;
    }

    public Element exportPort (AcmePort portACME)
    {
    	return exportPort(portACME, "interfaceInstance", true);
    }
    
    private Element exportPort (AcmePort portACME, String tag,
    								 boolean determineType)
    {
    	// Ports use the generic "interfaceInstance" tag; roles use the same tag, so they are told
    	// apart only by their ids and parents.
    	Element portXML = _doc.createElement(tag);
		portXML.setAttribute("name", portACME.getName());
		portXML.setAttribute("id", generateID(portACME));
	
		// Ports have no representations, so only declared or instantiated types and properties
		// drive the xsi:type choice.
		if (determineType && hasTypes(portACME))
			portXML.setAttribute("xsi:type", "families:TypedInterfaceInstance");
		else if (determineType && portACME.getProperties().getSize() > 0)
			portXML.setAttribute("xsi:type", "properties:InterfaceInstance");
		portXML.appendChild(_doc.createElement("description"));
	
		AcmeEnumeration propertiesACME = portACME.getProperties();
		while (propertiesACME.moreItems()) 
		{
			AcmeProperty propertyACME = (AcmeProperty) propertiesACME.getNextItem();
			exportProperty(portXML, propertyACME);
		}
	
		//if it is typed, then add its declared types and the instanceOf reference
		if (hasTypes(portACME))
		{
			exportTypes(portXML, portACME, "type");
			Element instanceOfXML = _doc.createElement("instanceOf");
			instanceOfXML.setAttribute("xlink:type", "simple");
			instanceOfXML.setAttribute("xlink:href", "#" + 
					   ((AcmePortType) portACME.getInstantiatedTypes().getNextItem()).getTypeName());
			portXML.appendChild(instanceOfXML);
		}
	
		return portXML;
    }

    public void exportPort (Element parentXML, AcmePort portACME)
    {
		Element portXML = exportPort(portACME);
		parentXML.appendChild(portXML);
    }

    public void exportPort (Element parentXML, AcmePort portACME, String tag,
    							  boolean determineType)
    {
		Element portXML = exportPort(portACME, tag, determineType);
		parentXML.appendChild(portXML);
    }
    
    private Element exportPortType (AcmePortType portTypeACME)
    {
    	Element portTypeXML = _doc.createElement("interfaceType");
    	portTypeXML.setAttribute("id", generateTypeID(portTypeACME));
		exportSuperTypes(portTypeXML, portTypeACME, "superType");
		// Port type structures reuse exportPort with determineType false.
		Element structureXML = exportPort(portTypeACME, "structure", false);
		portTypeXML.appendChild(structureXML);
		
		return portTypeXML;
    }
    
    private void exportPortType (Element parentXML, AcmePortType portTypeACME)
    {
    	Element portTypeXML = exportPortType(portTypeACME);
		parentXML.appendChild(portTypeXML);
    }
    
    public void exportProperty (Element parentXML, AcmeProperty propertyACME)
    {
    	// Defaults to the "property" tag and no host name, so the generated id is used as is.
    	exportProperty(parentXML, propertyACME, "property", null);
    }

    /**
     * The id is generated, and the counter advanced, before the include test. If the id has no
     * dot, a non-null hostName is prefixed: host "Comp" and id "p::5" give "Comp.p::5". An id that
     * already holds a dot, for example from a qualified name, is kept unchanged.
     */
    public void exportProperty (Element parentXML, AcmeProperty propertyACME,
    								  String tag, String hostName)
    {
		//Get the id
		String id = generatePropertyID(propertyACME);
	
		//If the id isn't qualified AND the host name is not null
		//prefix the id with the host name
		if (id.indexOf(".") == -1 && hostName != null)
			id = hostName + "." + id;
		
		//Only export properties that are included
		if (includeProperty(propertyACME))
		{
		    //Create the property element
		    Element propertyXML = _doc.createElement(tag);
		    propertyXML.setAttribute("name", propertyACME.getName());
		    propertyXML.setAttribute("id", id);
		    
		    //Add the value if it exists
		    AcmePropertyValue valueACME = propertyACME.getValue();
		    // The value is optional and is skipped when null, but a property type element is
		    // always written.
		    if (valueACME != null)
		    {
		    	exportPropertyValue(propertyXML, valueACME);
		    }
		    
		    //Add the type (required)
		    exportPropertyType(propertyXML, propertyACME.getType(), true);
		    
		    //Add the property to the parent
		    parentXML.appendChild(propertyXML);
		}
    }
    
    /**
     * With displayTag true, the type is wrapped in a new propertyType element, and every nested
     * call passes true, so each field, set or sequence member type gets its own wrapper. Types
     * other than the listed kinds add nothing below the wrapper.
     */
    private void exportPropertyType (Element parentXML, 
    									  AcmePropertyType propertyTypeACME,
										  boolean displayTag)
    {
		Element realParentXML = parentXML;
	
		if (displayTag)
		{
			//Create the propertyType 
		    Element propertyTypeXML = _doc.createElement("propertyType");
		    propertyTypeXML.setAttribute("xsi:type", "acmeProperties:PropertyType");
			parentXML.appendChild(propertyTypeXML);
			// From here on, children go under the wrapper when one was made and directly under
			// parentXML otherwise.
			realParentXML = propertyTypeXML;
		}
		
	
		if (propertyTypeACME instanceof RecordType)
		{
		    //Create the element
		    Element propertyRecordTypeXML = _doc.createElement("propertyRecordType");
		    
		    // Each record field becomes a propertyFieldDeclaration named after the field, holding
		    // its type exported recursively.
		    RecordType recordACME = (RecordType) propertyTypeACME;
		    
		    //Export all the record fields
		    AcmeEnumeration fieldsACME = recordACME.getFields();
		    while (fieldsACME.moreItems())
		    {
				AcmeRecordField fieldACME = (AcmeRecordField) fieldsACME.getNextItem();
				Element fieldDeclarationXML = _doc.createElement("propertyFieldDeclaration");
				fieldDeclarationXML.setAttribute("name", fieldACME.getName());
				
				AcmePropertyType fieldTypeACME = fieldACME.getType();
				exportPropertyType(fieldDeclarationXML, fieldTypeACME, true);
				
				propertyRecordTypeXML.appendChild(fieldDeclarationXML);
		    }
		    
		    //Add it to the parent
		    realParentXML.appendChild(propertyRecordTypeXML);
		}
		else if (propertyTypeACME instanceof SetType)
		{
		    //Create the element
		    Element propertySetTypeXML = _doc.createElement("propertySetType");
	
		    SetType setTypeACME = (SetType) propertyTypeACME;
		    // The set member type is exported recursively under propertySetType.
		    AcmePropertyType innerTypeACME = (AcmePropertyType) setTypeACME.getSetType();
		    
			exportPropertyType(propertySetTypeXML, innerTypeACME, true); 
		    
		    //Add it to the parent
		    realParentXML.appendChild(propertySetTypeXML);
		}
		else if (propertyTypeACME instanceof SequenceType)
		{
		    //Create the element
		    Element propertySequenceTypeXML = _doc.createElement("propertySequenceType");
	
		    SequenceType seqTypeACME = (SequenceType) propertyTypeACME;
		    // Sequences follow the same recursion as sets under propertySequenceType.
		    AcmePropertyType innerTypeACME = seqTypeACME.getSequenceType();
		    
			exportPropertyType(propertySequenceTypeXML, innerTypeACME, true);
		    
		    //Add it to the parent
		    realParentXML.appendChild(propertySequenceTypeXML);
		}
		else if (propertyTypeACME instanceof EnumType)
		{
		    //Create the element
		    Element propertyEnumTypeXML = _doc.createElement("propertyEnumType");
		    
		    // Enum types list each allowed value as a text child, in the order the enumeration
		    // yields them.
		    EnumType enumTypeACME = (EnumType) propertyTypeACME;
		    
		    //Export all the values
		    AcmeEnumeration valuesACME = enumTypeACME.getValues();
		    while (valuesACME.moreItems())
		    {
				EnumValue valueACME = (EnumValue) valuesACME.getNextItem();
				Element valueXML = _doc.createElement("value");
				// Reads the value field directly, not through a getter.
				Text value = _doc.createTextNode(valueACME.value);
				valueXML.appendChild(value);
		
				propertyEnumTypeXML.appendChild(valueXML);
		    }
		    
		    //Add it to the parent
		    realParentXML.appendChild(propertyEnumTypeXML);
		}
		else if (propertyTypeACME instanceof StringType)
		{
	
		    // The primitive kinds differ only in the type attribute: string, int, float or
		    // boolean.
		    Element primTypeXML = _doc.createElement("propertyPrimitiveType");
		    primTypeXML.setAttribute("type", "string");
		    realParentXML.appendChild(primTypeXML);
		}
		else if (propertyTypeACME instanceof IntType)
		{
		    Element primTypeXML = _doc.createElement("propertyPrimitiveType");
		    primTypeXML.setAttribute("type", "int");
		    realParentXML.appendChild(primTypeXML);
		}
		else if (propertyTypeACME instanceof FloatType)
		{
		    Element primTypeXML = _doc.createElement("propertyPrimitiveType");
		    primTypeXML.setAttribute("type", "float");
		    realParentXML.appendChild(primTypeXML);
		}
		else if (propertyTypeACME instanceof BooleanType)
		{
		    Element primTypeXML = _doc.createElement("propertyPrimitiveType");
		    primTypeXML.setAttribute("type", "boolean");
		    realParentXML.appendChild(primTypeXML);
		}
    }
    
    /**
     * Declares a named property type, for example inside a family. The wrapper is built here with
     * a name attribute, so the recursive call gets displayTag false to avoid a second wrapper.
     */
    private void exportPropertyTypeDecl (Element parentXML,
			    
    									 AcmePropertyType propertyTypeACME)
    {
        //Create the propertyType 
	Element propertyTypeXML = _doc.createElement("propertyType");
	propertyTypeXML.setAttribute("xsi:type", "acmeProperties:PropertyType");
	// The name attribute holds the generated type id, such as "T::9", not the bare type name.
	propertyTypeXML.setAttribute("name", generateTypeID(propertyTypeACME));
	exportPropertyType (propertyTypeXML, propertyTypeACME, false);
	    
	//Append it to the parent
	parentXML.appendChild(propertyTypeXML);
    }
    
    /**
     * Returns a detached value element. Primitives get a propertyPrimitiveValue with one typed
     * child; sets, sequences and records recurse through the public overload, so each nested value
     * gets its own value wrapper. Enum values and unlisted kinds give an empty wrapper.
     */
    private Element exportPropertyValue (AcmePropertyValue valueACME)
    {
		//first we need to create the property value element
		Element valueXML = _doc.createElement("value");
		valueXML.setAttribute("xsi:type", "acmeProperties:PropertyValue");
		
		//check if it is a primitive type
		if (valueACME instanceof AcmeString)
		{
		    AcmeString stringValACME = (AcmeString) valueACME;
		    
		    Element ppvXML = _doc.createElement("propertyPrimitiveValue");
		    Element valXML = _doc.createElement("stringValue");
		    ppvXML.appendChild(valXML);
		    valXML.appendChild(_doc.createTextNode (stringValACME.getValue()));
		    
		    valueXML.appendChild(ppvXML);
		}
		else if (valueACME instanceof AcmeInt)
		{
		    AcmeInt intValACME = (AcmeInt) valueACME;
		    
		    Element ppvXML = _doc.createElement("propertyPrimitiveValue");
		    Element valXML = _doc.createElement("intValue");
		    ppvXML.appendChild(valXML);
		    // Numbers and booleans are written with String.valueOf, so an int 42 becomes "42" and
		    // a float prints in Java's float format, for example "1.5".
		    valXML.appendChild(_doc.createTextNode (String.valueOf(intValACME.getValue())));
		    
		    valueXML.appendChild(ppvXML);
		}
		else if (valueACME instanceof AcmeFloat)
		{
		    AcmeFloat floatValACME = (AcmeFloat) valueACME;
		    
		    Element ppvXML = _doc.createElement("propertyPrimitiveValue");
		    Element valXML = _doc.createElement("floatValue");
		    ppvXML.appendChild(valXML);
		    valXML.appendChild(_doc.createTextNode (String.valueOf(floatValACME.getValue())));
		    
		    valueXML.appendChild(ppvXML);
		}
		else if (valueACME instanceof AcmeBoolean)
		{
		    AcmeBoolean booleanValACME = (AcmeBoolean) valueACME;
		    
		    Element ppvXML = _doc.createElement("propertyPrimitiveValue");
		    Element valXML = _doc.createElement("booleanValue");
		    ppvXML.appendChild(valXML);
		    valXML.appendChild(_doc.createTextNode (String.valueOf(booleanValACME.getValue())));
		    
		    valueXML.appendChild(ppvXML);
		}
		else if (valueACME instanceof AcmeSet)
		{
		    //Cast the value to a set
		    AcmeSet setValACME = (AcmeSet) valueACME;
		    
		    // Members are appended in the order the value's enumeration yields them.
		    Element setValXML = _doc.createElement("propertySetValue");
		    
			//Export all the elements
			AcmeEnumeration valuesACME = setValACME.getValues();
			while (valuesACME.moreItems())
			{
				//Export all the values
			    AcmePropertyValue vACME = (AcmePropertyValue) valuesACME.getNextItem();
			    // The recursive call appends a complete value element for each member under
			    // propertySetValue.
			    exportPropertyValue(setValXML, vACME);
			}
			
			//Add the setValue to the parent
			valueXML.appendChild(setValXML);
		    
			return valueXML;
		}
		else if (valueACME instanceof AcmeSequence)
		{
		    AcmeSequence sequenceValACME = (AcmeSequence) valueACME;
		    
		    Element seqValXML = _doc.createElement("propertySequenceValue");
		    
				//Export all the elements
			AcmeEnumeration valuesACME = sequenceValACME.getValues();
			while (valuesACME.moreItems())
			{
					//Export all the values
			    AcmePropertyValue vACME = (AcmePropertyValue) valuesACME.getNextItem();
			    exportPropertyValue(seqValXML, vACME);
			}
			
			//Add the sequenceValue to the parent
			valueXML.appendChild(seqValXML);
				
			return valueXML;
		}
		else if (valueACME instanceof AcmeEnum)
		{
			//Enum values are exported as an empty value element
			return valueXML;
		}
		else if (valueACME instanceof AcmeRecord)
		{
		    // Each field becomes a propertyFieldValue carrying the field name and its recursively
		    // exported value.
		    AcmeRecord recACME = (AcmeRecord) valueACME;
		    
		    Element recordValXML = _doc.createElement("propertyRecordValue");
		    
		    //Export all the values
		    AcmeEnumeration fieldsACME = recACME.getFields();
		    while (fieldsACME.moreItems())
		    {
				AcmeRecordField fieldACME = (AcmeRecordField) fieldsACME.getNextItem();
				
				Element fieldXML = _doc.createElement("propertyFieldValue");
				fieldXML.setAttribute("fieldName", fieldACME.getName());
				exportPropertyValue(fieldXML, fieldACME.getValue());
				
				recordValXML.appendChild(fieldXML);
		    }
		    
		    //Add the record value to the parent
		    valueXML.appendChild(recordValXML);
		    
			return valueXML;
		}
		else
			return valueXML;
		return valueXML;
    }
    
    public void exportPropertyValue (Element parentXML, 
    									  AcmePropertyValue valueACME)
    {
    	// The public overload used by the recursive cases: it builds the value and appends it in
    	// one step.
    	Element valueXML = exportPropertyValue(valueACME);
    	parentXML.appendChild(valueXML);
    }
    
    public void exportRef (Element xml, String name, String tag)
    {
		Element refXML = exportRef(name, tag);
		xml.appendChild(refXML);
    }
    
    /**
     * Wraps an xlink in the given tag: name "R1" with tag "roleName" yields roleName containing
     * instanceOf with href "#R1".
     */
    private Element exportRef (String name, String tag)
    {
		Element refXML = _doc.createElement(tag);
	
		Element instanceOfXML = _doc.createElement("instanceOf");
		refXML.appendChild(instanceOfXML);
		instanceOfXML.setAttribute("xlink:type", "simple");
		instanceOfXML.setAttribute("xlink:href", "#" + name);
	
		return refXML;
    }
    
    /**
     * The inner system is exported first, as "archInstance" with doSupers true, so its elements
     * have ids before the binding loop looks up inner ends.
     */
    private Element exportRepresentation (AcmeRepresentation repACME)
    {
    	Element repXML = _doc.createElement("subArchitecture");
	
		//Get the system
		exportSystem (repXML, repACME.getSystem(), "archInstance", true);
	
		//Get all the interface instance mappings
		AcmeEnumeration bindingsACME = ((AcmeBindingsMap)repACME.getAbstractionMap()).getBindings();
		//Loop through all the inner and outer bindings
		while (bindingsACME.moreItems())
		{ 
		    // For each binding, an outer and an inner link are appended directly to
		    // subArchitecture, outer first, each resolved through idMap.
		    AcmeBinding bindingACME = (AcmeBinding) bindingsACME.getNextItem();
		    AcmeElement innerACME = bindingACME.getInner();
		    AcmeElement outerACME = bindingACME.getOuter();
		    
		    Element mapXML = _doc.createElement("interfaceInstanceMapping");
		    
		    Element oiiXML = _doc.createElement("outerInterfaceInstance");
		    oiiXML.setAttribute("xlink:type", "simple");
		    // Outer elements are the host's ports or roles. They resolve because the host exports
		    // them before its representations; otherwise the href is "#null".
		    oiiXML.setAttribute("xlink:href", "#" + idMap.get(outerACME));
			repXML.appendChild(oiiXML);
			
		    Element iiiXML = _doc.createElement("innerInterfaceInstance");
		    iiiXML.setAttribute("xlink:type", "simple");
		    iiiXML.setAttribute("xlink:href", "#" + idMap.get(innerACME));
		    
		    //append the important pieces to the representation
			repXML.appendChild(iiiXML);
		}
	
		return repXML;
    }
    
    private void exportRepresentation (Element parentXML, 
    									    AcmeRepresentation repACME)
    {
    	Element repXML = exportRepresentation (repACME);
    	parentXML.appendChild(repXML);
    }

    /**
     * Role instances share the "interfaceInstance" tag with ports.
     */
    public Element exportRole (AcmeRole roleACME)
    {
    	return exportRole(roleACME, "interfaceInstance", true);
    }
    
    private Element exportRole (AcmeRole roleACME, String tag,
    								 boolean determineType)
    {
    	// Same id, xsi:type, property and type-link sequence as exportPort.
    	Element roleXML = _doc.createElement(tag);
		roleXML.setAttribute("name", roleACME.getName());
		roleXML.setAttribute("id", generateID(roleACME));
	
		if (determineType && hasTypes(roleACME))
			roleXML.setAttribute("xsi:type", "families:TypedInterfaceInstance");
		else if (determineType && roleACME.getProperties().getSize() > 0)
			roleXML.setAttribute("xsi:type", "properties:InterfaceInstance");
		roleXML.appendChild(_doc.createElement("description"));
	
		AcmeEnumeration propertiesACME = roleACME.getProperties();
		while (propertiesACME.moreItems()) 
		{
			AcmeProperty propertyACME = (AcmeProperty) propertiesACME.getNextItem();
			exportProperty(roleXML, propertyACME);
		}
	
		//if it is typed, then add its declared types and the instanceOf reference
		if (hasTypes(roleACME))
		{
			exportTypes(roleXML, roleACME, "type");
			Element instanceOfXML = _doc.createElement("instanceOf");
			instanceOfXML.setAttribute("xlink:type", "simple");
			instanceOfXML.setAttribute("xlink:href", "#" + 
				   ((AcmeRoleType) roleACME.getInstantiatedTypes().getNextItem()).getTypeName());
			roleXML.appendChild(instanceOfXML);
		}
	
		return roleXML;
    }
    
    
    public void exportRole (Element parentXML, AcmeRole roleACME)
    {
    	Element roleXML = exportRole(roleACME);
    	parentXML.appendChild(roleXML);
    }
    
    public void exportRole (Element parentXML, AcmeRole roleACME,
    							 	String tag, boolean determineType)
    {
		Element roleXML = exportRole(roleACME, tag, determineType);
		parentXML.appendChild(roleXML);
    }
    
    private Element exportRoleType (AcmeRoleType roleTypeACME)
    {
    	// Role types use the same "interfaceType" tag as port types.
    	Element roleTypeXML = _doc.createElement("interfaceType");
		roleTypeXML.setAttribute("id", generateTypeID(roleTypeACME));
		exportSuperTypes(roleTypeXML, roleTypeACME, "superType");
	
		// The structure is exported with determineType false, like the other type structures.
		Element structureXML = exportRole(roleTypeACME, "structure", false);
		roleTypeXML.appendChild(structureXML);
		
		return roleTypeXML;
    }
    
    private void exportRoleType (Element parentXML, AcmeRoleType roleTypeACME)
    {
    	Element roleTypeXML = exportRoleType (roleTypeACME);
		parentXML.appendChild(roleTypeXML);
    }
    
    /**
     * Writes one xlink per supertype that passes the filter, pointing at the id stored in tidMap.
     * A supertype not yet exported by this instance yields "#null", which is why exportTypespace
     * orders its passes.
     */
    private void exportSuperTypes (Element parentXML, 
    							  		 AcmeElementType elementTypeACME,
									  	 String tag)
    {
		// Returns early when there are no supertypes, so no filtered enumeration is built.
		int nTypes = elementTypeACME.getSuperTypes().getSize();
		
		if (nTypes == 0)
		return;
			
		//get the supertypes, skipping the base classes
		AcmeEnumeration supersACME = elementTypeACME.getSuperTypes().enumerate(
																					new NoBaseClassesEnumFilter());
		while (supersACME.moreItems())
		{ 
		    AcmeElementType superACME = (AcmeElementType) supersACME.getNextItem();
		    Element superXML = _doc.createElement(tag);
		    superXML.setAttribute("xlink:type", "simple");
		    // Links use the generated type id, for example "#T::3", unlike exportTypes, which
		    // links by bare type name.
		    superXML.setAttribute("xlink:href", "#" + tidMap.get(superACME));
		    parentXML.appendChild(superXML);
		}
    }
    
    /**
     * With tag "family" the system is cast to AcmeFamily and given a type id; any other tag gives
     * an instance id. With doSupers and declared types it is marked typed; otherwise, except for
     * the family tag, properties earn the properties variant.
     */
    private Element exportSystem (AcmeSystem systemACME, String tag,
											  boolean doSupers)
    {    
    	Element systemXML = _doc.createElement(tag);
		systemXML.setAttribute("id", 
				(tag.equals("family") ? generateTypeID((AcmeFamily) systemACME) :
										generateID(systemACME)));
		
		if (doSupers && systemACME.getDeclaredTypes().getSize() > 0)
		{
		    systemXML.setAttribute("xsi:type", "families:TypedArchInstance");
		}
		else if (!tag.equals("family") && systemACME.getProperties().getSize() > 0)
			systemXML.setAttribute("xsi:type", "properties:ArchInstance");
	
		//Export all the components
		AcmeEnumeration componentsACME = systemACME.getComponents();
		// Components and connectors are exported before attachments so the port and role ids that
		// attachment links read are already in idMap.
		while (componentsACME.moreItems()) 
		{
		    exportComponent(systemXML, (AcmeComponent)componentsACME.getNextItem());
		}
	
		//Export all the connectors
		AcmeEnumeration connectorsACME = systemACME.getConnectors();
		while (connectorsACME.moreItems()) 
		{
		    exportConnector(systemXML, (AcmeConnector)connectorsACME.getNextItem());
		}
	
		//Export all the attachments
		AcmeEnumeration attachmentsACME = systemACME.getAttachments();
		while (attachmentsACME.moreItems()) 
		{
		    exportAttachment(systemXML, (AcmeAttachment)attachmentsACME.getNextItem());
		}
		
		// Declared type links are added last, only when doSupers is set.
		if (doSupers)
		{
			exportTypes(systemXML, systemACME, "type");
		}
		
		return systemXML;
    }
    
    private void exportSystem (Element parentXML, AcmeSystem systemACME,
			       			   		String tag, boolean doSupers)
    {
		Element systemXML = exportSystem(systemACME, tag, doSupers);
		parentXML.appendChild(systemXML);
    }
    
    /**
     * Links each declared type by its bare type name, not by generated id, so these refs stay
     * stable regardless of export order.
     */
    private void exportTypes (Element parentXML, 
    						  AcmeElement elementACME,
							  String tag)
    {
    	int nTypes = elementACME.getDeclaredTypes().getSize();
		
		if (nTypes == 0)
		return;
			
		//get only the declared types from each element
		AcmeEnumeration supersACME = elementACME.getDeclaredTypes();
		while (supersACME.moreItems())
		{ 
		    AcmeElementType superACME = (AcmeElementType) supersACME.getNextItem();
		    Element superXML = _doc.createElement(tag);
		    superXML.setAttribute("xlink:type", "simple");
		    superXML.setAttribute("xlink:href", "#" + superACME.getTypeName());
			
			//append it to the parent
		    parentXML.appendChild(superXML);
		}
    }
    
    /**
     * Makes five passes over the same enumeration: property types, then component types, connector
     * types, port and role types, and finally families. Each kind is therefore declared before the
     * kinds that come after it.
     */
    private void exportTypespace (Element parentXML,    //Xml parent element 
    					  		  AcmeEnumeration typespace)  //AcmeEnumeration of the types

    {
		// Sorting by creation order fixes the order within each pass; a supertype link resolves
		// only if that supertype's id was generated earlier.
		typespace.sortByCreationOrder();
		
		while (typespace.moreItems())
		{
		    AcmeType typeACME = (AcmeType)typespace.getNextItem();
		
		    if (typeACME instanceof AcmePropertyType)
		    	exportPropertyTypeDecl(parentXML, (AcmePropertyType)typeACME);
		}
		
		// Each later pass resets the enumeration first, since the previous loop left it exhausted.
		typespace.reset();
		while (typespace.moreItems())
		{
		    AcmeType typeACME = (AcmeType)typespace.getNextItem();
		
		    if (typeACME instanceof AcmeComponentType)
		    	exportComponentType(parentXML, (AcmeComponentType)typeACME);
		}
		
		typespace.reset();
		while (typespace.moreItems())
		{
		    AcmeType typeACME = (AcmeType)typespace.getNextItem();
		
		    if (typeACME instanceof AcmeConnectorType)
		    	exportConnectorType(parentXML, (AcmeConnectorType)typeACME);
		}
		
		typespace.reset();
		while (typespace.moreItems())
		{
		    AcmeType typeACME = (AcmeType)typespace.getNextItem();
		
		    // Port and role types share one pass because both become interfaceType elements.
		    if (typeACME instanceof AcmePortType)
		    	exportPortType(parentXML, (AcmePortType)typeACME);
		    else if (typeACME instanceof AcmeRoleType)
		    	exportRoleType(parentXML, (AcmeRoleType)typeACME);
		}
		
		typespace.reset();
		while (typespace.moreItems())
		{
		    AcmeType typeACME = (AcmeType)typespace.getNextItem();
		
		    // Families come last, so their nested type exports can link to types already in
		    // tidMap.
		    if (typeACME instanceof AcmeFamily)
		    	exportFamily(parentXML, (AcmeFamily)typeACME);
		}
    }
    
    private String generateFlatName(AcmeElement elementACME) 
    {
    	return elementACME.getQualifiedName();
    }
    
    /**
     * Uses the qualified name plus "::" and the next counter value, so "Sys.Comp" with counter 3
     * gives "Sys.Comp::3" and leaves the counter at 4. A null element gives "::3". Every call
     * records the pair in idMap.
     */
    private String generateID (AcmeElement elementACME)
    {
    	String id = "";
    	if (elementACME != null)
    		id = generateFlatName(elementACME);
    	id += "::" + nextId++;
    	idMap.put(elementACME,id);
    	return id;
    }
    
    private String generatePropertyID (AcmeProperty propertyACME) 
    {
    	// Property ids follow the same pattern from the qualified name and go into pidMap.
    	String id = propertyACME.getQualifiedName();
    	id += "::" + nextId++;
    	pidMap.put(propertyACME,id);
    	return id;
    }
    
    private String generateTypeID (AcmeType typeACME) 
    {
    	// Type ids use the type name, for example "ClientT::2", and go into tidMap for supertype
    	// lookups.
    	String id = typeACME.getTypeName();
    	id += "::" + nextId++;
		tidMap.put(typeACME,id);
		return id;
    }
    
    /**
     * True if either declared or instantiated types are present; a type with only declared types
     * still counts as typed.
     */
    private boolean hasTypes (AcmeElement elementACME)
    {
    	if (elementACME.getDeclaredTypes().getSize() > 0 ||
    		elementACME.getInstantiatedTypes().getSize() > 0)
    	{
    		return true;
    	}
    	return false;
    }
    
    /**
     * Returns true for every property, so exportProperty writes all of them.
     */
    private boolean includeProperty (AcmeProperty property)
    {
    	boolean inc = true;
    	return inc;
    }
    
    /**
     * Static, so it can be called on the root element before any exporter exists. It sets the
     * default, xsi, xlink and xAcme schema namespace declarations that the prefixed attribute
     * names used in the other methods depend on.
     */
    public static void outputHeader(Element xml){
    	xml.setAttribute("xmlns", "http://www.ics.uci.edu/pub/arch/xArch/instance.xsd");
    	xml.setAttribute("xmlns:xsi", "http://www.w3.org/1999/XMLSchema/instance");
    	xml.setAttribute("xmlns:instance", "http://www.ics.uci.edu/pub/arch/xArch/instance.xsd");
    	xml.setAttribute("xmlns:properties", "http://www.cs.cmu.edu/~acme/pub/xAcme/properties.xsd");
    	xml.setAttribute("xmlns:acmeProperties", "http://www.cs.cmu.edu/~acme/pub/xAcme/acmeProperties.xsd");
	    xml.setAttribute("xmlns:families", "http://www.cs.cmu.edu/~acme/pub/xAcme/families.xsd");
	    xml.setAttribute("xmlns:constraints", "http://www.cs.cmu.edu/~acme/pub/xAcme/constraints.xsd");
	    xml.setAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink");
	    xml.setAttribute("xsi:schemaLocation", "http://www.w3.org/1999/xlink");
	}
    
       
}
