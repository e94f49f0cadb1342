/*
 * Reads an Acme file, given as the first argument or else a default path relative to the working
 * directory. With one exporter, it writes its first system's components, then connectors, then
 * attachments into a single xArch document and prints that document, indented, to standard output.
 */
package ValriLor.example;

import ValriLor.remote.jms.XAcmeChangeExporter;
import ValriLor.ui.editors.AcmeTextReader;

import acmeLib.core.container.AcmeEnumeration;
import acmeLib.elements.AcmeAttachment;
import acmeLib.elements.AcmeComponent;
import acmeLib.elements.AcmeConnector;
import acmeLib.elements.AcmeSystem;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Exports the components, connectors and attachments of a design's system as XAcme and prints it.
 */
public class ExportExample
{
	public static void main (String[] args) throws Exception {
		File file = new File (args.length > 0 ? args[0] : "example/workspace/Test/System1.acme");
		AcmeSystem system = (AcmeSystem) AcmeTextReader.read (file).getSystems ().getNextItem ();
		Document doc = DocumentBuilderFactory.newInstance ().newDocumentBuilder ().newDocument ();
		Element root = doc.createElement ("xArch");
		doc.appendChild (root);
		// Puts the header that declares the prefixes on root before anything is exported.
		XAcmeChangeExporter.outputHeader (root);
		XAcmeChangeExporter exporter = new XAcmeChangeExporter (doc);
		for (AcmeEnumeration e = system.getComponents (); e.moreItems ();) exporter.exportComponent (root, (AcmeComponent) e.getNextItem ());
		for (AcmeEnumeration e = system.getConnectors (); e.moreItems ();) exporter.exportConnector (root, (AcmeConnector) e.getNextItem ());
		// Attachments come last, after the ports and roles whose ids their anchors refer to have
		// been exported.
		for (AcmeEnumeration e = system.getAttachments (); e.moreItems ();) exporter.exportAttachment (root, (AcmeAttachment) e.getNextItem ());
		Transformer out = TransformerFactory.newInstance ().newTransformer ();
		out.setOutputProperty (OutputKeys.INDENT, "yes");
		out.transform (new DOMSource (doc), new StreamResult (System.out));
	}
}
