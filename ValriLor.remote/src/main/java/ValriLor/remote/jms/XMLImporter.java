/*
 * Helpers for reading DOM trees and for moving the contents of one Acme system into another. The
 * DOM helpers look only at direct children of a node and skip text and comment nodes, and
 * transferSystem walks each enumeration of the source system and adds its items to the target.
 */
package ValriLor.remote.jms;

import acmeLib.core.container.AcmeEnumeration;
import acmeLib.core.exceptions.AcmeIllegalNameException;
import acmeLib.elements.AcmeAttachment;
import acmeLib.elements.AcmeComponent;
import acmeLib.elements.AcmeConnector;
import acmeLib.elements.AcmeSystem;
import acmeLib.properties.AcmeProperty;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLImporter {
	/**
	 * A plain NodeList over a Vector: it holds the nodes added to it and does not track later
	 * changes to the tree.
	 */
	protected static class DOMNodeList implements NodeList {
		private Vector elements = new Vector();

		public DOMNodeList() {
			super();
		}

		public int getLength() {
			return elements.size();
		}

		public Node item(int index) {
			return (Node) elements.elementAt(index);
		}

		public void addElement(Node n) {
			elements.addElement(n);
		}
	}

	protected String PROPERTY_TAG;

	/**
	 * Returns the first child that is an element, skipping text and comments, or null when there
	 * is none.
	 */
	public static Element findFirstElement(Element parent) {
		Element el = null;
		NodeList children = parent.getChildNodes();
		boolean found = false;
		for (int i = 0; i < children.getLength() && !found; i++) {
			Node candidate = children.item(i);
			if (candidate.getNodeType() == Node.ELEMENT_NODE) {
				found = true;
				el = (Element) candidate;
			}
		}
		return el;
	}

	/**
	 * Unlike getElementsByTagName, only direct children are checked, and names must match exactly.
	 */
	public static NodeList getElementsAtThisLevel(Node parent, String tagName) {
		DOMNodeList elements = new DOMNodeList();
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node candidate = children.item(i);
			if (candidate.getNodeType() == Node.ELEMENT_NODE
					&& candidate.getNodeName().equals(tagName)) {
				elements.addElement(candidate);
			}
		}
		return elements;
	}

	/**
	 * Properties, components, connectors and attachments are added in that order; an
	 * AcmeIllegalNameException stops the transfer with the items already added left in the target.
	 */
	protected void transferSystem(AcmeSystem from, AcmeSystem to)
			throws AcmeIllegalNameException {
		AcmeEnumeration properties = from.getProperties();
		while (properties.moreItems()) {
			AcmeProperty property = (AcmeProperty) properties.getNextItem();
			to.addProperty(property);
		}
		AcmeEnumeration components = from.getComponents();
		while (components.moreItems()) {
			AcmeComponent comp = (AcmeComponent) components.getNextItem();
			to.addComponent(comp);
		}
		AcmeEnumeration connectors = from.getConnectors();
		while (connectors.moreItems()) {
			AcmeConnector conn = (AcmeConnector) connectors.getNextItem();
			to.addConnector(conn);
		}
		AcmeEnumeration attachments = from.getAttachments();
		while (attachments.moreItems()) {
			AcmeAttachment att = (AcmeAttachment) attachments.getNextItem();
			to.addAttachment(att);
		}
	}
}
