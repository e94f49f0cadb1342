/*
 * Receives JMS messages, parses their XML text and passes the root element to an
 * XAcmeToAcmeTranslator, echoing progress lines to a PipedWriter. getPipe must be called before
 * any message arrives, because it creates both the pipe and the translator that onMessage and pipe
 * use; each later call replaces both. setUpDesign resolves a project and file from a message's
 * attributes, then opens an editor on the UI thread and collects the editor, diagram figure,
 * design and first system into an ASInfo.
 */
package ValriLor.remote.jms;

import ValriLor.ValriLorPlugin;
import ValriLor.core.ASContext;
import ValriLor.remote.exception.SetupDesignException;
import ValriLor.remote.impl.ASInfo;
import ValriLor.ui.editors.diagram.figures.SystemView;

import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmeOpenedDesignRecord;
import acmeLib.elements.AcmeSystem;

import java.io.IOException;
import java.io.PipedWriter;
import java.io.StringReader;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.util.OpenStrategy;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class JMSListener implements MessageListener {

	/**
	 * Log sink shared by pipe and the translator; stays null until getPipe runs.
	 */
	private PipedWriter _pipe;
	/**
	 * Always rebuilt together with _pipe so translator output goes to the current writer.
	 */
	XAcmeToAcmeTranslator _xAcmeTranslator;
	private static DocumentBuilder docBuilder;
	static {

		// Runs once per class load, so every listener instance shares one parser; if configuration
		// throws, the error is printed and docBuilder stays null.
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// incoming messages must not pull in external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			docBuilder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
		}

	}

	public void onMessage(Message msg) {
		String msgTxt = null;

		// Non-text messages, or a getText failure, leave msgTxt null and the message is skipped.
		if (msg instanceof TextMessage) {
			TextMessage tmsg = (TextMessage) msg;
			try {
				msgTxt = tmsg.getText();
			} catch (JMSException e) {
				e.printStackTrace();
			}
		}
		if (msgTxt != null) {
			InputSource msgIS = new InputSource(new StringReader(msgTxt));

			// The raw text is logged before parsing, so a payload that fails to parse still shows
			// up in the pipe output.
			pipe("=>Received " + msgTxt);

			Document doc;
			try {
				doc = docBuilder.parse(msgIS);
				// The cast requires the document's first child node to be the root element.
				Element msgXML = (Element) doc.getFirstChild();
				_xAcmeTranslator.processXAcmeMutation(msgXML);
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * The project is taken from the "project" attribute, then the active project, then the first
	 * workspace project. Returns null if the file is not a member of that project. The editor
	 * opens before this returns, so a failure to open it is reported here.
	 */
	private ASInfo setUpDesign(Element msgXML) {
		String projName = msgXML.getAttribute("project");
		String fileName = msgXML.getAttribute("file");
		IProject proj = null;
		// getAttribute gives an empty string when the attribute is absent, so the named lookup is
		// skipped and proj stays null for the fallback below.
		if (projName.length() > 0) {
			pipe("Received call to setup design for file '" + fileName
					+ "' under project '" + projName + "'.");
			proj = ValriLorPlugin.getRoot().getProject(projName);
		}
		if (proj == null || !proj.exists()) {
			pipe("X> Unable to find project named " + projName + "!");
			proj = ASContext.current().getActiveProject();
		}
		if (proj == null) {
			pipe("X> Unable to find currently active project!");
			proj = ValriLorPlugin.getRoot().getProjects()[0];
		}

		if (proj == null) {
			pipe("X> Unable to find any project!!");
		}

		// fileName is resolved relative to the chosen project.
		IFile file = (IFile) (proj.findMember(fileName));
		if (file == null) {
			return null;
		}

		ASInfo info = new ASInfo();
		String absName = null;
		try {
			// The canonical path resolves links and relative segments; on IOException the plain
			// location string is used instead.
			absName = file.getLocation().toFile().getCanonicalPath();
		} catch (IOException e1) {
			pipe("X> " + e1.toString());
			e1.printStackTrace();
			absName = file.getLocation().toString();
		}
		info.setFileName(absName);
		pipe("=> Opening editor on file '" + absName + "'");

		try {
			// syncExec blocks until run finishes on the UI thread, so info is fully filled, or the
			// failure is known, when this returns.
			Display.getCurrent().syncExec(new Runnable()
			{
			    public void run() {
				try {
					IWorkbenchPage page = ValriLorPlugin.getActiveWindow().getActivePage();
					info.setEditPart(page.openEditor(
						new FileEditorInput(file),
						"ValriLor.ui.editors.MultiPageAcmeEditor", OpenStrategy
							.activateOnOpen()));
					// The system view is the root figure of the diagram editor inside the opened
					// multi-page editor.
					info.setSystemView((SystemView) info.mPAE().getDiagramEditor()
						.getRootEditPart().getFigure());
					// The design record is keyed by the absolute file name set above; only the
					// first system of the resolved design is kept.
					AcmeOpenedDesignRecord rec = AcmeDesign
						.getDesignRecord(info.fileName());
					if (rec != null) {
					    AcmeDesign design = rec.getResolvedDesign();
					    if (design != null) {
						info.setDesign(design);
						AcmeSystem sys = (AcmeSystem) design
							.getSystems().getNextItem();
						info.setSystem(sys);
					    }
					}
				    } catch (PartInitException e) {
					// run cannot throw the checked PartInitException, so it is wrapped and
					// unwrapped again in the outer catch.
					throw new RuntimeException(new SetupDesignException(
						SetupDesignException.OPEN_FAILED, file.toString(), e));
				    }
				}
			});
		} catch (RuntimeException re) {
			if (!(re.getCause() instanceof SetupDesignException))
			    	throw re; // not able to handle the exception
			// After a failed open, info is still returned with only its file name set.
			pipe("X> Open editor failed for file " + file.toString() + "!");
		}
		return info;
	}

	/**
	 * Appends a newline to each message; write errors are printed and not passed to the caller.
	 */
	private void pipe(String string) {
		try {
			_pipe.write(string + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call returns a new writer for the caller to connect a reader to; a previous writer is
	 * flushed and closed first, and close errors are ignored.
	 */
	public PipedWriter getPipe() {
		if (_pipe == null) {
			_pipe = new PipedWriter();
			_xAcmeTranslator = new XAcmeToAcmeTranslator(_pipe);
		} else {
			try {
				_pipe.flush();
				_pipe.close();
			} catch (IOException e1) {
				// do nothing
			}
			_pipe = new PipedWriter();
			_xAcmeTranslator = new XAcmeToAcmeTranslator(_pipe);
		}
		return _pipe;
	}
}
