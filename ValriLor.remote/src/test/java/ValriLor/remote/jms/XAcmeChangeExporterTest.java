/*
 * Checks that XAcmeChangeExporter turns Acme components, connectors, attachments and properties
 * into XAcme DOM elements. Before each test, a new document gets an xArch root that carries the
 * header from outputHeader, and a new exporter is bound to that document. Tests export into the
 * root, serialize it with xml() and compare strings. Ids are a qualified name plus '::' and a
 * counter that grows with each exported element, as 'S.a::0' through '::5' show, so the order of
 * export calls fixes every id.
 */
package ValriLor.remote.jms;

import static org.junit.Assert.assertEquals;

import ValriLor.ui.editors.AcmeTextReader;

import acmeLib.core.globals.ConstantTypes;
import acmeLib.elements.AcmeAttachment;
import acmeLib.elements.AcmeComponent;
import acmeLib.elements.AcmeConnector;
import acmeLib.elements.AcmePort;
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
import acmeLib.properties.EnumType;
import acmeLib.properties.RecordType;
import acmeLib.properties.SequenceType;
import acmeLib.properties.SetType;
import acmeLib.representations.AcmeBinding;
import acmeLib.representations.AcmeBindingsMap;
import acmeLib.representations.AcmeRepresentation;

import java.io.File;
import java.io.StringWriter;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * XAcmeChangeExporter writing design elements as XAcme DOM elements.
 */
public class XAcmeChangeExporterTest
{
	/**
	 * Owns every node the exporter creates; xml() serializes this whole document.
	 */
	private Document doc;
	/**
	 * The xArch element that every export is appended under.
	 */
	private Element root;
	/**
	 * Built on doc so its elements can go under root; a new one for each test gives ids from '::0'
	 * again, as the first expected id 'S.a::0' shows.
	 */
	private XAcmeChangeExporter exporter;

	@Before
	public void document () throws Exception {
		doc = DocumentBuilderFactory.newInstance ().newDocumentBuilder ().newDocument ();
		root = doc.createElement ("xArch");
		doc.appendChild (root);
		// Adds to root the header that xml() strips again: the declarations for the prefixes, such
		// as xsi, xlink and families, used in the expected strings.
		XAcmeChangeExporter.outputHeader (root);
		exporter = new XAcmeChangeExporter (doc);
	}

	/** What was exported under the root, without the header that declares the prefixes. */
	private String xml () throws Exception {
		Transformer t = TransformerFactory.newInstance ().newTransformer ();
		t.setOutputProperty (OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter out = new StringWriter ();
		t.transform (new DOMSource (doc), new StreamResult (out));
		// Removes the opening xArch tag with its header attributes and the closing tag, leaving
		// only the exported children, e.g. '<xArch …><property …/></xArch>' becomes '<property
		// …/>'.
		return out.toString ().replaceAll ("^<xArch[^>]*>|</xArch>$", "");
	}

	/**
	 * Gives the index-th element with this tag at any depth below parent, in document order; when
	 * there are fewer matches, item gives null and so does this method.
	 */
	private static Element child (Element parent, String tag, int index) {
		return (Element) parent.getElementsByTagName (tag).item (index);
	}

	@Test
	public void aDesignReadFromAFileIsExportedAsXAcme () throws Exception {
		// Takes the first system of the test design and exports its first component, connector and
		// attachment, in that order.
		AcmeSystem sys = (AcmeSystem) AcmeTextReader.read (new File ("src/test/resources/export.acme")).getSystems ().getNextItem ();
		exporter.exportComponent (root, (AcmeComponent) sys.getComponents ().getNextItem ());
		exporter.exportConnector (root, (AcmeConnector) sys.getConnectors ().getNextItem ());
		exporter.exportAttachment (root, (AcmeAttachment) sys.getAttachments ().getNextItem ());
		// Each instance holds an empty description, its interfaces and properties, then type and
		// instanceOf links to its type, e.g. component a of type C links to '#C'. The link
		// instance anchors at the ids its port and role got above.
		assertEquals ("<componentInstance id=\"S.a::0\" name=\"a\" xsi:type=\"families:TypedComponentInstance\"><description/>"
				+ "<interfaceInstance id=\"S.a.p::1\" name=\"p\" xsi:type=\"families:TypedInterfaceInstance\"><description/>"
				+ "<type xlink:href=\"#pT\" xlink:type=\"simple\"/><instanceOf xlink:href=\"#pT\" xlink:type=\"simple\"/></interfaceInstance>"
				+ "<property id=\"S.a.n::2\" name=\"n\"><value xsi:type=\"acmeProperties:PropertyValue\"><propertyPrimitiveValue><intValue>1</intValue>"
				+ "</propertyPrimitiveValue></value><propertyType xsi:type=\"acmeProperties:PropertyType\"><propertyPrimitiveType type=\"int\"/>"
				+ "</propertyType></property><type xlink:href=\"#C\" xlink:type=\"simple\"/><instanceOf xlink:href=\"#C\" xlink:type=\"simple\"/>"
				+ "</componentInstance>"
				+ "<connectorInstance id=\"S.k::3\" name=\"k\" xsi:type=\"families:TypedConnectorInstance\"><description/>"
				+ "<interfaceInstance id=\"S.k.r::4\" name=\"r\" xsi:type=\"families:TypedInterfaceInstance\"><description/>"
				+ "<type xlink:href=\"#rT\" xlink:type=\"simple\"/><instanceOf xlink:href=\"#rT\" xlink:type=\"simple\"/></interfaceInstance>"
				+ "<type xlink:href=\"#K\" xlink:type=\"simple\"/><instanceOf xlink:href=\"#K\" xlink:type=\"simple\"/></connectorInstance>"
				+ "<linkInstance id=\"::5\"><description/><point><anchorInterface xlink:href=\"#S.a.p::1\" xlink:type=\"simple\"/></point>"
				+ "<point><anchorInterface xlink:href=\"#S.k.r::4\" xlink:type=\"simple\"/></point></linkInstance>",
				xml ());
	}

	/**
	 * Exports one property, set on a throwaway component h, into an emptied root and returns its
	 * XML without id and xsi:type attributes, so the expected strings show only names, nesting and
	 * values.
	 */
	private String exportedProperty (String name, AcmePropertyType type, AcmePropertyValue value) throws Exception {
		AcmeComponent host = new AcmeComponent ("h", null);
		AcmeProperty prop = new AcmeProperty (name, type, value);
		host.addProperty (prop);
		while (root.hasChildNodes ()) root.removeChild (root.getFirstChild ());
		exporter.exportProperty (root, prop);
		// The leading space in the pattern means only whole attributes named id or xsi:type are
		// dropped and xlink:type stays; e.g. '<property id="…" name="f">' becomes '<property
		// name="f">'.
		return xml ().replaceAll (" (id|xsi:type)=\"[^\"]*\"", "");
	}

	@Test
	public void valuesAndTypesOfEveryKind () throws Exception {
		// A primitive value is wrapped in propertyPrimitiveValue with an element named after its
		// kind, here floatValue 1.5, and its type is a propertyPrimitiveType whose type attribute
		// names that kind.
		assertEquals ("<property name=\"f\"><value><propertyPrimitiveValue><floatValue>1.5</floatValue></propertyPrimitiveValue></value>"
				+ "<propertyType><propertyPrimitiveType type=\"float\"/></propertyType></property>",
				exportedProperty ("f", ConstantTypes.FLOAT_TYPE, new AcmeFloat (ConstantTypes.FLOAT_TYPE, 1.5f)));
		assertEquals ("<property name=\"b\"><value><propertyPrimitiveValue><booleanValue>true</booleanValue></propertyPrimitiveValue></value>"
				+ "<propertyType><propertyPrimitiveType type=\"boolean\"/></propertyType></property>",
				exportedProperty ("b", ConstantTypes.BOOLEAN_TYPE, new AcmeBoolean (ConstantTypes.BOOLEAN_TYPE, true)));
		assertEquals ("<property name=\"s\"><value><propertyPrimitiveValue><stringValue>x y</stringValue></propertyPrimitiveValue></value>"
				+ "<propertyType><propertyPrimitiveType type=\"string\"/></propertyType></property>",
				exportedProperty ("s", ConstantTypes.STRING_TYPE, new AcmeString (ConstantTypes.STRING_TYPE, "x y")));
		// For the enum, the expected value element is empty, while the type lists the literals in
		// declaration order: low, then high.
		EnumType level = new EnumType ("level", Arrays.asList ("low", "high"));
		assertEquals ("<property name=\"e\"><value/><propertyType><propertyEnumType><value>low</value><value>high</value></propertyEnumType>"
				+ "</propertyType></property>", exportedProperty ("e", level, new AcmeEnum (level, "high")));
		// The same two ints serve the set and the sequence, so both expect each element in its own
		// value element, 1 before 2.
		AcmeInt one = new AcmeInt (ConstantTypes.INT_TYPE, 1), two = new AcmeInt (ConstantTypes.INT_TYPE, 2);
		String ints = "<value><propertyPrimitiveValue><intValue>1</intValue></propertyPrimitiveValue></value>"
				+ "<value><propertyPrimitiveValue><intValue>2</intValue></propertyPrimitiveValue></value>";
		String intType = "<propertyType><propertyPrimitiveType type=\"int\"/></propertyType>";
		assertEquals ("<property name=\"set\"><value><propertySetValue>" + ints + "</propertySetValue></value>"
				+ "<propertyType><propertySetType>" + intType + "</propertySetType></propertyType></property>",
				exportedProperty ("set", new SetType ("ints", ConstantTypes.INT_TYPE), new AcmeSet (Arrays.asList (one, two))));
		assertEquals ("<property name=\"seq\"><value><propertySequenceValue>" + ints + "</propertySequenceValue></value>"
				+ "<propertyType><propertySequenceType>" + intType + "</propertySequenceType></propertyType></property>",
				exportedProperty ("seq", new SequenceType ("ints", ConstantTypes.INT_TYPE), new AcmeSequence (Arrays.asList (one, two))));
		// One field object serves as both the type's declaration and the value's field, so both
		// sides expect the name count.
		AcmeRecordField field = new AcmeRecordField ("count", ConstantTypes.INT_TYPE, one);
		assertEquals ("<property name=\"rec\"><value><propertyRecordValue><propertyFieldValue fieldName=\"count\">"
				+ "<value><propertyPrimitiveValue><intValue>1</intValue></propertyPrimitiveValue></value></propertyFieldValue>"
				+ "</propertyRecordValue></value><propertyType><propertyRecordType><propertyFieldDeclaration name=\"count\">" + intType
				+ "</propertyFieldDeclaration></propertyRecordType></propertyType></property>",
				exportedProperty ("rec", new RecordType ("r", Arrays.asList (field)), new AcmeRecord (Arrays.asList (field))));
	}

	/**
	 * Gives component a a representation whose inner system holds worker with port in, binds a's
	 * port p to in, and checks that binding and attachment hrefs point at the ids given to those
	 * interfaces.
	 */
	@Test
	public void referencesPointAtTheIdsOfTheExportedInterfaces () throws Exception {
		AcmeSystem sys = (AcmeSystem) AcmeTextReader.read (new File ("src/test/resources/export.acme")).getSystems ().getNextItem ();
		AcmeComponent a = (AcmeComponent) sys.getMember ("a");
		AcmeSystem inner = new AcmeSystem ("inner");
		AcmeComponent worker = new AcmeComponent ("worker", null);
		AcmePort in = new AcmePort ("in", null);
		worker.addPort (in);
		inner.addComponent (worker);
		AcmeBindingsMap bindings = new AcmeBindingsMap ();
		a.addRepresentation (new AcmeRepresentation (inner, a, bindings, "rep"));
		// The binding enters the map after the representation took that map, and the export still
		// contains it.
		bindings.addBinding (new AcmeBinding ((AcmePort) a.getMember ("p"), in));
		exporter.exportComponent (root, a);
		exporter.exportConnector (root, (AcmeConnector) sys.getMember ("k"));
		exporter.exportAttachment (root, (AcmeAttachment) sys.getAttachments ().getNextItem ());
		// Document order puts port p first, then the inner port written inside a's representation,
		// then role r of connector k.
		NodeList interfaces = root.getElementsByTagName ("interfaceInstance");
		String outerPort = ((Element) interfaces.item (0)).getAttribute ("id");
		String innerPort = ((Element) interfaces.item (1)).getAttribute ("id");
		String role = ((Element) interfaces.item (2)).getAttribute ("id");
		assertEquals ("S.a.rep.inner.worker.in::4", innerPort);
		assertEquals ("#" + outerPort, child (root, "outerInterfaceInstance", 0).getAttribute ("xlink:href"));
		assertEquals ("#" + innerPort, child (root, "innerInterfaceInstance", 0).getAttribute ("xlink:href"));
		assertEquals ("#" + outerPort, child (root, "anchorInterface", 0).getAttribute ("xlink:href"));
		assertEquals ("#" + role, child (root, "anchorInterface", 1).getAttribute ("xlink:href"));
	}
}
