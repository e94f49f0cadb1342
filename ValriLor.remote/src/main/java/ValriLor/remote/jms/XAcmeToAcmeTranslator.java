/*
 * Applies an XAcme mutation document to an Acme model that is open in the diagram editor, and
 * writes progress and "X>" error lines to a PipedWriter. The document's created, deleted and
 * attached sections are handled in that order; created sections build systems, components,
 * connectors, properties, ports and roles in that order. Each handler reads names, types and
 * references from the XML and builds Acme objects on the calling thread. The model and diagram are
 * changed later on the SWT display thread, through asyncExec runnables that each hold the shared
 * _asynchInProgress lock. All lookups go through _info, which onSystemCreated or setASInfo must
 * fill first.
 */
package ValriLor.remote.jms;

import ValriLor.ValriLorPlugin;
import ValriLor.core.ASContext;
import ValriLor.model.CreateElementCommand;
import ValriLor.model.DeleteElementCommand;
import ValriLor.model.PropertyCommand;
import ValriLor.remote.exception.SetupDesignException;
import ValriLor.remote.exception.TypeNotFoundException;
import ValriLor.remote.impl.ASInfo;
import ValriLor.ui.editors.diagram.actions.SetElementConstraintCommand;
import ValriLor.ui.editors.diagram.figures.AcmeVisElement;
import ValriLor.ui.editors.diagram.figures.SystemView;
import ValriLor.ui.editors.diagram.styles.Location;
import ValriLor.util.ValriLorChangeManager;
import ValriLor.util.Helper;

import acmeLib.core.exceptions.AcmeIllegalNameException;
import acmeLib.core.globals.ConstantTypes;
import acmeLib.elements.AcmeAttachment;
import acmeLib.elements.AcmeComponent;
import acmeLib.elements.AcmeComponentType;
import acmeLib.elements.AcmeConnector;
import acmeLib.elements.AcmeConnectorType;
import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmeElement;
import acmeLib.elements.AcmeOpenedDesignRecord;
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

import java.io.IOException;
import java.io.PipedWriter;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.jface.util.OpenStrategy;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;
import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * This class is responsible for translating XAcme into Acme.
 */

public class XAcmeToAcmeTranslator
{
	/**
	 * Holds the editor, design, system and system view that every lookup and edit reads.
	 * onSystemCreated replaces it and setASInfo sets it. Callers dereference it without null
	 * checks, so one of those two must run before anything else.
	 */
	private ASInfo _info;
	
	/**
	 * Receives every message from pipe(). onComponentCreated also writes to it directly.
	 */
	private final PipedWriter _pipe;
	
	// A lock used by edits to mark that they're not done yet
	private Object _asynchInProgress = new Object();
	
	/** The display to which we do asynch updates */
	private Display _display;
	/** The workbench page on which editors are opened */
	protected IWorkbenchPage _page;


	/** The constructor */
	public XAcmeToAcmeTranslator(PipedWriter pipe)
	{
		_pipe = pipe;
		_display = Display.getDefault();
		// asyncExec only queues the runnable on the UI thread and returns, so _page stays null
		// until that runnable has run. onSystemCreated needs _page to open the editor.
		_display.asyncExec(new Runnable()
		{
			public void run()
			{
				_page = ValriLorPlugin.getActiveWindow().getActivePage();
			};
		});
	}
	
	/**
	 * This is the top-level in ValriLor that handles model mutation
	 * requests.  If debugging in any way, this is a great place to
	 * start.
	 * 
	 * @param xAcmeDoc The XAcme DOM that represents the changes
	 * @throws AcmeIllegalNameException 
	 */
	public void processXAcmeMutation(Document xAcmeDoc) throws AcmeIllegalNameException
	{
		// Only the root element is passed on; the element overload does all the work.
		Element documentElement = xAcmeDoc.getDocumentElement();
		processXAcmeMutation(documentElement);
	}
	

	/**
	 * This is the top-level in ValriLor that handles model mutation
	 * requests.  If debugging in any way, this is a great place to
	 * start.
	 * 
	 * @param documentElement The XAcme DOM that represents the changes
	 */
	public void processXAcmeMutation(Element documentElement) 
	{
		// All three sections are collected first, and then each is processed by its own handler.
		NodeList objectsCreated = XMLImporter.getElementsAtThisLevel(documentElement, "created");
		NodeList objectsDeleted = XMLImporter.getElementsAtThisLevel(documentElement, "deleted");
		NodeList objectsAttached = XMLImporter.getElementsAtThisLevel(documentElement, "attached");
		
		// Most handlers catch and print failures per element. An exception that still escapes
		// skips the stages after it and is printed here, not rethrown.
		try {
			onCreated(objectsCreated);
			onDeleted(objectsDeleted);
			onAttached(objectsAttached);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * @param objectsAttached
	 */
	private void onAttached(NodeList objectsAttached) {
		// An attached section may hold several attachedConnector entries. A failure on one is
		// printed and the loop moves on to the next.
		for (int i=0; i <objectsAttached.getLength(); ++i)
		{
			NodeList newAttachments =
				XMLImporter.getElementsAtThisLevel((Element)objectsAttached.item(i), "attachedConnector");
			
			for (int j=0; j<newAttachments.getLength(); ++j)
			{
				Element newAttachment = (Element)newAttachments.item(j);
				try
				{
					onAttachmentCreated(newAttachment);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Create an attachment.
	 * @param attachment
	 */
	private void onAttachmentCreated(Element attachment)
	{
		try {
			// getRef reads the xlink:href attribute of the portName and roleName children, falling
			// back to href. A missing child yields "".
			String port = getRef(attachment, "portName");
			String role = getRef(attachment, "roleName");
			pipe("attaching "+port+":"+role+"\n");
			// Names go through getNamedElement, so they may be written with or without the system
			// name in front. A name that resolves to some other kind of element throws a
			// ClassCastException, which the catch below handles.
			AcmePort portACME = (AcmePort)getNamedElement(port);
			AcmeRole roleACME = (AcmeRole)getNamedElement(role);
			final AcmeAttachment attach = new AcmeAttachment(portACME, roleACME);
			// The parent is set to the current system before the attachment is queued for the
			// display thread.
			attach.setParent(_info.system());
			final AcmeSystem system = _info.system();
			// The system only changes once the queued runnable runs, so the "Added" message below
			// is written before the attachment really exists.
			createAttachment(system, attach);
			pipe("=> Added '"+attach.getTypeSignature()+"'"+
					" to '"+_info.system().getTypeSignature()+"'"+"\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Create an attachment asynchronously.
	 */
	private void createAttachment(final AcmeSystem system, final AcmeAttachment attach)
	{
		// The attachment is added and the global change manager is told about it in the same
		// locked block on the display thread. The runnable itself is passed as the source of the
		// change.
		_display.asyncExec(new Runnable() {
			public void run() {
				// Like createElement, this must complete entirely while holding the edit lock.
				synchronized(_asynchInProgress){
					system.addAttachment(attach);
					ValriLorChangeManager.globalChangeManager.onAddAttachment(system, attach, this);
				}
			}
		});
	}

	
	/**
	 * Given the object that has been created, add those things below
	 * it in the tree.
	 */
	private void onCreated(NodeList objectsCreated) {
		// Each created section may name a context through the href of its single context child.
		// With zero or several context children, contextName stays null.
		for (int i=0; i <objectsCreated.getLength(); ++i)
		{
			String contextName = null;
			NodeList contextNodesXML =
					XMLImporter.getElementsAtThisLevel((Element)objectsCreated.item(i),
							"context");
			if (contextNodesXML.getLength() == 1) {
				Element contextXML = (Element)contextNodesXML.item(0);
				// DOM getAttribute returns "" when the attribute is absent, so contextName can be
				// empty as well as null.
				contextName = contextXML.getAttribute("href");
			}

			// Systems come first because onSystemCreated replaces _info synchronously, and every
			// later lookup in this section reads _info.
			NodeList newSystems = XMLImporter.getElementsAtThisLevel((Element)objectsCreated.item(i), "newSystem");
			int j;
			//first, create Systems, if any
			for (j=0; j<newSystems.getLength(); ++j)
			{
				Element newSystem = (Element)newSystems.item(j);
				onSystemCreated(newSystem);
			}

			
			NodeList newComponents =
				XMLImporter.getElementsAtThisLevel((Element)objectsCreated.item(i), "newComponent");
			//now create Components, if any
			for (j=0; j<newComponents.getLength(); ++j)
			{
				Element newComponent = (Element)newComponents.item(j);
				
				try {
					AcmeSystem system = _info.system();
					// If the context names a system other than the current one, it is looked up
					// under the current system. For example, system "S" with context "Sub" looks
					// up "S.Sub". If the result is not an AcmeSystem, the current system is used.
					if (contextName != null && !_info.system().getName().equals(contextName))
					{
						Object newSystem = _info.design().lookupQualifiedName(_info.system().getQualifiedName() + "." + contextName);
						if (newSystem instanceof AcmeSystem)
							system = (AcmeSystem)newSystem;
					}
					onComponentCreated(newComponent, system);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			NodeList newConnectors =
				XMLImporter.getElementsAtThisLevel((Element)objectsCreated.item(i), "newConnector");
			//now create Connectors, if any
			for (j=0; j<newConnectors.getLength(); ++j)
			{
				Element newConnector = (Element)newConnectors.item(j);
				
				try {
					AcmeSystem system = _info.system();
					if (contextName != null && !_info.system().getName().equals(contextName))
					{
						Object newSystem = _info.design().lookupQualifiedName(_info.system().getQualifiedName() + "." + contextName);
						if (newSystem instanceof AcmeSystem)
							system = (AcmeSystem)newSystem;
					}
					onConnectorCreated(newConnector, system);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			NodeList newProperties =
				XMLImporter.getElementsAtThisLevel((Element)objectsCreated.item(i), "newProperty");
			//now create Properties, if any
			for (j=0; j<newProperties.getLength(); ++j)
			{
				Element newProperty = (Element)newProperties.item(j);

				try {
					// Properties are attached to the element the context names. If that element
					// can't be found, a message is piped and the property is skipped.
					AcmeElement contextElement = getNamedElement(contextName);
					if (contextElement != null)
					{
						onPropertyCreated(newProperty, contextElement);
					} else
					{
						pipe("X> Unable to find element "+contextName+" to give a property to");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			NodeList newPorts =
				XMLImporter.getElementsAtThisLevel((Element)objectsCreated.item(i), "newPort");
			//now create Ports, if any
			for (j=0; j<newPorts.getLength(); ++j)
			{
				Element newPort = (Element)newPorts.item(j);
				// Without a context no port in this section has an owner, so break abandons the
				// remaining ports of the section.
				if (contextName == null)
				{
					pipe("X> Got a createPort without a component");
					break;
				}
				try {
					AcmeElement contextElement = getNamedElement(contextName);
					// The instanceof test also rejects a null lookup, which gets the "not a
					// component" message.
					if (contextElement instanceof AcmeComponent)
					{
						onPortCreated(newPort, (AcmeComponent)contextElement);
					} else
					{
						pipe("X> Got createPort, but "+contextName+" is not a component!");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			NodeList newRoles =
				XMLImporter.getElementsAtThisLevel((Element)objectsCreated.item(i), "newRole");
			//now create Roles, if any
			for (j=0; j<newRoles.getLength(); ++j)
			{
				Element newRole = (Element)newRoles.item(j);
				// As with ports, a role section without a context is abandoned as a whole.
				if (contextName == null)
				{
					pipe("X> Got a createRole without a connector");
					break;
				}
				
				try {
					AcmeElement contextElement = getNamedElement(contextName);
					if (contextElement instanceof AcmeConnector)
					{
						onRoleCreated(newRole, (AcmeConnector)contextElement);
					} else
					{
						pipe("X> Got a createRole, but "+contextName+" is not a connector!");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}


	/**
	 * Given an element name that may have an extraneous design name attached (system.foo.bar instead
	 * of foo.bar), return the true AcmeElement.
	 * 
	 * @param name
	 * @return
	 */
	private AcmeElement getNamedElement(String name)
	{
		// Example with system "Sys": "Sys.Comp.p" starts with the system name and is looked up as
		// it is, while "Comp.p" becomes "Sys.Comp.p". StringTokenizer.nextToken throws
		// NoSuchElementException for a name with no tokens, such as "".
		name = XAcmeTools.stripHash(name);
		StringTokenizer tokenizer = new StringTokenizer(name, ".");
		String firstToken = tokenizer.nextToken();
		if (firstToken.equals(_info.system().getName()))
			return (AcmeElement)_info.design().lookupQualifiedName(name);
		else
		{
			AcmeElement acmeElement = (AcmeElement)_info.design().lookupQualifiedName(
					_info.system().getName()+"."+name);
			return acmeElement;
		}
	}


	/**
	 * Handle deleted components and connectors.
	 * 
	 * @param objectsDeleted
	 */
	private void onDeleted(NodeList objectsDeleted) {
		// Within each section, components are deleted before connectors. Each deletion catches its
		// own failure, so one bad entry does not stop the others.
		for (int i=0; i <objectsDeleted.getLength(); ++i)
		{
			NodeList deletedComponents =
				XMLImporter.getElementsAtThisLevel((Element)objectsDeleted.item(i), "deletedComponent");

			for (int j=0; j<deletedComponents.getLength(); ++j)
			{
				Element deletedComponent = (Element)deletedComponents.item(j);
				try
				{
					onComponentDeleted(deletedComponent);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			NodeList deletedConnectors =
				XMLImporter.getElementsAtThisLevel((Element)objectsDeleted.item(i), "deletedConnector");

			for (int j=0; j<deletedConnectors.getLength(); ++j)
			{
				Element deletedConnector = (Element)deletedConnectors.item(j);
				try {
					onConnectorDeleted(deletedConnector);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			
		}
	}


	/**
	 * A system has been created.  Open an editor on its file and
	 * record the resolved design and system.
	 * 
	 * @param system
	 */
	private void onSystemCreated(Element system) {
	
		// The system's id yields a name, and its file is that name plus ".acme" at the root of the
		// active project. For example, "Web" looks for "Web.acme".
		String sysName = getName(system);

		IProject proj = null;
		proj= ASContext.current().getActiveProject();
		if (proj == null)
		{
			pipe("X> Unable to find currently active project!");
			return;
		}

		String filename = sysName + ".acme";
		final IFile file = (IFile)proj.findMember(filename);
		if (file == null)
		{
			pipe("X> Unabel to find file "+filename+"!");
			return;
		}
		// _info is replaced before the editor opens, so the earlier context is lost even if
		// opening fails later.
		_info = new ASInfo();
		String absName =  null;
		try {
			// The canonical path is used as the file name, which is also the key for the design
			// record below. If it can't be computed, the location string is used instead.
			absName = file.getLocation().toFile().getCanonicalPath();
		} catch (IOException e) {
			pipe("X> "+e.toString());
			e.printStackTrace();
			absName = file.getLocation().toString();
		}
		_info.setFileName(absName);
		pipe("==> Opening editor on file " + absName);
		
		// syncExec blocks until the editor is open and _info is filled, so the creations that
		// follow in the same section see the new design and system.
		_display.syncExec(new Runnable() {
			public void run() {
				synchronized(_asynchInProgress) {
					try {
						_info.setEditPart(_page.openEditor(new FileEditorInput(file),
								"ValriLor.ui.editors.MultiPageAcmeEditor",
								OpenStrategy.activateOnOpen()));
						// The system view is taken as the figure of the diagram editor's root edit
						// part.
						_info.setSystemView((SystemView)_info.mPAE().getDiagramEditor()
								.getRootEditPart().getFigure());
						// If there is no design record or no resolved design, the fresh _info
						// keeps no design or system, and later lookups on it fail.
						AcmeOpenedDesignRecord rec = AcmeDesign.getDesignRecord(_info.fileName());
						if (rec != null)
						{
							AcmeDesign design = rec.getResolvedDesign();
							if (design != null)
							{
								_info.setDesign(design);
								// Only the first system of the design is used.
								AcmeSystem sys = (AcmeSystem)design.getSystems().getNextItem();
								_info.setSystem(sys);
							}
						}
					} catch (PartInitException e) {
						// PartInitException is checked, so it is wrapped in a RuntimeException to
						// get out of Runnable.run.
						throw new RuntimeException(new SetupDesignException(SetupDesignException.OPEN_FAILED,
								file.toString(), e));
					}
				}
			}
		});
	}


	/**
	 * Create a component from its XML DOM
	 * 
	 * @param comp
	 * @param system
	 */
	private void onComponentCreated(Element comp, final AcmeSystem system) {
		try {

			String compName = this.getName(comp);
			String typeName = this.getType(comp);

			pipe("=>creating component: "+compName+" ofType "+typeName+"\n");
			
			// The type is looked up by name in the target system. A name that resolves to
			// something other than a component type throws a ClassCastException, which the catch
			// below handles.
			AcmeComponentType compTypeACME = (AcmeComponentType)system.lookupName(typeName, true);
				
			// The requested name is passed through Helper.getUniqueName against the system, so the
			// created component's name can differ from the one in the XML.
			String uName = Helper.getUniqueName(system, compName);
			final AcmeComponent compACME = new AcmeComponent(uName, compTypeACME);
			compACME.addInstantiatedType(compTypeACME);
			compACME.addDeclaredType(compTypeACME);
			compACME.instantiateElements();

			// SWT runs asyncExec runnables in the order they were queued. So the component's add
			// runs before the adds for the ports and properties created below, even though those
			// are built against compACME before it is in the system.
			createElement(system, compACME);
			// This write goes straight to _pipe, not through pipe(). An IOException here lands in
			// the catch and skips the ports and properties.
			_pipe.write("=> Added "+compACME.getTypeSignature()+
					" to "+_info.system().getTypeSignature()+"\n");

			// interfaceInstance children become ports of the new component, and property children
			// become its properties.
			NodeList interfacesDOM = XMLImporter.getElementsAtThisLevel(comp, "interfaceInstance");
			int i;
			for(i=0; i<interfacesDOM.getLength(); ++i)
			{
				
				Element interfaceDOM = (Element)interfacesDOM.item(i);
				onPortCreated(interfaceDOM, compACME);
			}
			NodeList propertiesDOM = XMLImporter.getElementsAtThisLevel(comp, "property");
			for(i=0; i<propertiesDOM.getLength(); ++i)
			{
				
				Element propertyDOM = (Element)propertiesDOM.item(i);
				onPropertyCreated(propertyDOM, compACME);
			}
			
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * A component has been deleted.  Remove it from the system.
	 * 
	 * @param compXML
	 */
	private void onComponentDeleted(Element compXML)
	{
		try {
			// The reference comes from xlink:href, or from href when that is empty. It is looked
			// up directly as a qualified name in the design, without getNamedElement's system
			// prefixing, so it must carry the full qualified name.
			String componentName = XAcmeTools.stripHash(compXML.getAttribute("xlink:href"));
			if (componentName.equals(""))
				componentName = XAcmeTools.stripHash(compXML.getAttribute("href"));
			AcmeComponent compACME;

			pipe("deleting component: "+componentName+"\n");
			
			compACME = (AcmeComponent)_info.design().lookupQualifiedName(componentName);
			
			AcmeSystem system = _info.system();
			deleteElement(system, compACME);
			pipe("=> Removed "+compACME.getTypeSignature()
					+"\n");

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Runs a DeleteElementCommand against the design on the display thread while holding the edit
	 * lock, with the runnable passed as the command's source.
	 */
	private void deleteElement(final AcmeElement parent, final AcmeElement child) {
		_display.asyncExec(new Runnable() {
			public void run() {
				synchronized(_asynchInProgress) {
					DeleteElementCommand delete = new DeleteElementCommand(parent, child, this);
					String label = "Delete "+child.getTypeSignature();
					delete.setLabel(label);
					delete.setDebugLabel(label);
					delete.execute(_info.design());
				}
			}
		});
	}

	
	/**
	 * Create a connector from its XML DOM
	 * 
	 * @param conn
	 * @param system
	 */
	private void onConnectorCreated(Element conn, final AcmeSystem system) {
		try {

			// Works like onComponentCreated, except that interfaceInstance children become roles
			// and no "Added" message is written.
			String connName = this.getName(conn);
			String typeName = this.getType(conn);

			pipe("creating connector: "+connName+" ofType "+typeName+"\n");
			
			AcmeConnectorType connTypeACME = (AcmeConnectorType)system.lookupName(typeName, true);
				
			String uName = Helper.getUniqueName(system, connName);
			final AcmeConnector connACME = new AcmeConnector(uName, connTypeACME);
			connACME.addInstantiatedType(connTypeACME);
			connACME.addDeclaredType(connTypeACME);
			connACME.instantiateElements();

			createElement(system, connACME);

			NodeList interfacesDOM = XMLImporter.getElementsAtThisLevel(conn, "interfaceInstance");
			int i;
			for(i=0; i<interfacesDOM.getLength(); ++i)
			{
				
				Element interfaceDOM = (Element)interfacesDOM.item(i);
				onRoleCreated(interfaceDOM, connACME);
			}
			
			NodeList propertiesDOM = XMLImporter.getElementsAtThisLevel(conn, "property");
			for(i=0; i<propertiesDOM.getLength(); ++i)
			{
				
				Element propertyDOM = (Element)propertiesDOM.item(i);
				onPropertyCreated(propertyDOM, connACME);
			}

			
			

		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * A connector has been deleted.  Remove it from the system.
	 * 
	 * @param connXML
	 */
	private void onConnectorDeleted(Element connXML)
	{
		try {
			String connName = XAcmeTools.stripHash(connXML.getAttribute("xlink:href"));
			if (connName.equals(""))
				connName = XAcmeTools.stripHash(connXML.getAttribute("href"));
			final AcmeConnector connACME;

			pipe("deleting component: "+connName+"\n");
			
			// As with components, the reference must be the full qualified name in the design.
			connACME = (AcmeConnector)_info.design().lookupQualifiedName(connName);
			
			AcmeSystem system = _info.system();
			deleteElement(system, connACME);
			pipe("=> Removed "+connACME.getTypeSignature()
					+"\n");

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * 
	 * @param prop
	 * @param hostACME
	 */
	private void onPropertyCreated(Element prop, AcmeElement hostACME) {
		try {
			String propName = this.getName(prop);
			String propValue = "";
			AcmeProperty tempPropACME = null;
			String propType = "";

			// A null host is replaced by the element named by the parent part of the property's
			// id.
			if (hostACME == null)
			{
				hostACME = (AcmeElement)_info.design().lookupQualifiedName(this.getParentFullName(prop));
			}
			// Without a propertyType child, propType stays "", and determinePropVal looks up "" in
			// the system.
			NodeList typeDOM = XMLImporter.getElementsAtThisLevel(prop, "propertyType");
			if (typeDOM.getLength() > 0)
				propType = getPropertyType((Element)typeDOM.item(0));

			NodeList valuesDOM = XMLImporter.getElementsAtThisLevel(prop, "value");
			if (valuesDOM.getLength() > 0)
			{
				// Example: type "int" and value "42", when the system declares no "int", give an
				// AcmeInt of 42 of the built-in int type.
				propValue = this.getPropertyValue((Element)valuesDOM.item(0));
				tempPropACME = determinePropVal(_info.system(), propType, propValue);
			}
			else // no value: only the type is kept, determined with "0", which every type reads
				tempPropACME = new AcmeProperty("_TEMP_", determinePropVal(_info.system(), propType, "0").getType(), null);
			

			// The property is rebuilt under its real name, because determinePropVal always names
			// its result "_TEMP_".
			final AcmeProperty propertyACME = new AcmeProperty(propName, tempPropACME.getType(), tempPropACME.getValue());

			pipe("=> creating property: "+propName+"@"+hostACME.getQualifiedName()+" ofType "+propType+" ofValue "+propValue);

			// The property is added later on the display thread; this method returns once it is
			// queued.
			createProperty(hostACME, propertyACME);
			
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * 
	 * @param hostACME
	 * @param propertyACME
	 */
	private void createProperty(final AcmeElement hostACME, final AcmeProperty propertyACME) {
		// A property whose name starts with "vis-", while the keepVisSeparate preference is on,
		// becomes a move or resize of the host's figure rather than a model property. Every other
		// property goes through a PropertyCommand.
		_display.asyncExec(new Runnable() {
			public void run() {
				synchronized(_asynchInProgress) {
					if (isVisProp(propertyACME) && ValriLorPlugin.getDefault().getPreferenceStore().
						getBoolean("DiagramEditor.keepVisSeparate")) {
									
						SystemView sysView = _info.systemView();
						Point location = sysView.getElementLocation(hostACME);
						Dimension size = Helper.getSize(hostACME);
						// Each vis value must be an AcmeFloat, and it is truncated toward zero by
						// the int cast. For example, vis-x 120.7 moves the figure to x = 120.
						if (propertyACME.getName().equals("vis-x"))
							location.x = (int)((AcmeFloat)propertyACME.getValue()).getValue();
						else if (propertyACME.getName().equals("vis-y"))
							location.y = (int)((AcmeFloat)propertyACME.getValue()).getValue();
						else if (propertyACME.getName().equals("vis-width"))
							size.width = (int)((AcmeFloat)propertyACME.getValue()).getValue();
						else if (propertyACME.getName().equals("vis-height"))
							size.height = (int)((AcmeFloat)propertyACME.getValue()).getValue();
						
						
						
						// pretend to do a move
						EditPart editPart = _info.mPAE().getDiagramEditor().getEditPart(hostACME);
						// If the host has no edit part in the diagram editor, the location or size
						// change is dropped.
						if (editPart != null) {

							// Create the move/resize command and execute it.
							final SetElementConstraintCommand command =
								new SetElementConstraintCommand((GraphicalEditPart) editPart);
							command.setSystemView(sysView);
							command.setElement(hostACME);
							command.setLocation(new Rectangle(location, size));
							command.setLabel("Change location/size (remote)");
							command.setDebugLabel("Change location or size (done by remote control)");
							
							command.execute();
							
						}
					} else
					{
						// This is the model path: it adds the property to the host through a
						// command executed against the design.
						PropertyCommand propCmd = new PropertyCommand("$AddProp$", hostACME, propertyACME, this);
						String label = "Add property "+propertyACME.getQualifiedName();
						propCmd.setLabel(label);
						propCmd.setDebugLabel(label);
						propCmd.execute(_info.design());
					}
				}
			}

			private boolean isVisProp(final AcmeProperty propertyACME) {
				return propertyACME.getName().startsWith("vis-");
			}
		});
	}


	/**
	 * Create the port, throw it in the component.
	 * 
	 * @param port
	 * @param componentACME
	 */
	private void onPortCreated(Element port, AcmeComponent componentACME)
	{
		// The port type is looked up in _info.system(), not in the component's own system, even
		// when the component sits in a nested context system.
		try {
			String portName = this.getName(port);
			String portType = this.getType(port);

			pipe("creating port: "+portName+"@"+componentACME.getQualifiedName()+" ofType "+portType+"\n");
			
			AcmePortType portT = (AcmePortType)_info.system().lookupName(portType, true);
				
			// The port name is made unique among the component's children.
			String uName = Helper.getUniqueName(componentACME, portName);
			final AcmePort portACME = new AcmePort(uName, portT);
			portACME.addInstantiatedType(portT);
			portACME.addDeclaredType(portT);
			portACME.instantiateElements();
			
			createElement(componentACME, portACME);


		}catch (Exception e)
		{
			e.printStackTrace();
		}		
	}


	/**
	 * 
	 * @param roleDOM
	 * @param connACME
	 */
	private void onRoleCreated(Element roleDOM, AcmeConnector connACME) 
	{
		// Mirrors onPortCreated: the role type comes from _info.system() and the name is made
		// unique within the connector.
		try {
			String roleName = this.getName(roleDOM);
			String roleType = this.getType(roleDOM);

			pipe("creating role: "+roleName+"@"+connACME.getQualifiedName()+" ofType "+roleType+"\n");
			
			AcmeRoleType roleTypeACME = (AcmeRoleType)_info.system().lookupName(roleType, true);
				
			String uName = Helper.getUniqueName(connACME, roleName);
			final AcmeRole roleACME = new AcmeRole(uName, roleTypeACME);
			roleACME.addInstantiatedType(roleTypeACME);
			roleACME.addDeclaredType(roleTypeACME);
			roleACME.instantiateElements();
			
			createElement(connACME, roleACME);
			

		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Do the asynchronous version of AddElementCommand
	 * 
	 * @param parent
	 * @param child
	 */
	private void createElement(final AcmeElement parent, final AcmeElement child) {
		// Adds the child to the model and diagram on the display thread, through a
		// CreateElementCommand executed against the design under the edit lock.
		_display.asyncExec(new Runnable() {
			public void run() {
				synchronized(_asynchInProgress) {

					try {
						SystemView sysView = _info.systemView();
						// The origin is the location used whenever Helper.getSize gives no size
						// for the child.
						Point location = new Point(0,0);
						CreateElementCommand create = new CreateElementCommand(parent, child,
							location, this);
						// The parent figure is handed to the command only when it is an
						// AcmeVisElement.
						Figure parentVis = (Figure)_info.mPAE().getDiagramEditor().getFigure(parent);
						if (parentVis instanceof AcmeVisElement)
							create.setParentVis((AcmeVisElement)parentVis);
						create.setSystemView(sysView);
						
						// Get the size. If it's available, get the computed location.
						Dimension size = Helper.getSize(child);
						if (size != null) {
							sysView.updateElement(child, new Rectangle(location, size));
							sysView.computeChildLocations();
							Location newL = null;
							if ((newL = sysView.getCalculatedLocation(child)) != null)
								location = newL.getRectangle().getLocation();
							create.setLocation(location);
						}

						String label = "Create "+child.getTypeSignature();
						create.setLabel(label);
						create.setDebugLabel(label);
						create.execute(_info.design());
					} finally {
						// Threads waiting on _asynchInProgress are woken after every element
						// creation, whether or not the command succeeded.
						_asynchInProgress.notifyAll();
					}
				}
			}
		});
	}



	/**
	 * Get the fully qualified name of the XML element
	 * 
	 * @param elem
	 * @return
	 */
	private String getFullName(Element elem) {
		// Returns the element's id after XAcmeTools.removeColon, or "" if that throws.
		String name = "";
		try {
			name = XAcmeTools.removeColon(elem.getAttribute("id"));
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return name;
	}
	
	/**
	 * Get the fully qualified name of the XML element.  Remove the
	 * design name from the fully-qualified part.
	 * 
	 * @param elem
	 * @return
	 */
	private String getName(Element elem) {
		// Any exception is printed and swallowed, so callers get "" and go on with an empty name.
		String name = "";
		try {
			name = XAcmeTools.decomposeName(elem.getAttribute("id"));
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return name;
	}
	

	/**
	 * Get the fully qualified type name of this element from the
	 * XAcme DOM
	 * 
	 * @param elem
	 * @return
	 */
	private String getType(Element elem) {
		// Reads the first type child's xlink:href, or href when that is empty. Without a type
		// child, or on any exception, the result is "".
		String typeName = "";
		
		try {
			NodeList typesDOM = XMLImporter.getElementsAtThisLevel(elem, "type");
			if (typesDOM.getLength() > 0)
			{
				Element typeDOM = (Element)typesDOM.item(0);
				typeName = XAcmeTools.stripHash(typeDOM.getAttribute("xlink:href"));
				if (typeName == null || typeName.equals(""))
					typeName = XAcmeTools.stripHash(typeDOM.getAttribute("href"));
			}
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return typeName;
		
	}

	/**
	 * Get the fully qualified name of the parent.
	 * 
	 * @param elem
	 * @return
	 */
	private String getParentFullName(Element elem) {
		// The result comes from XAcmeTools.getParentFullName applied to the id, or "" on failure.
		String name = "";
		
		try {
			name = XAcmeTools.getParentFullName(elem.getAttribute("id"));

		} catch(Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	
	/**
	 * Given a type and a value as string, construct the appropriate
	 * Acme value
	 * 
	 * @param sys
	 * @param type
	 * @param val
	 * @return
	 * @throws NumberFormatException
	 * @throws TypeNotFoundException
	 */
	protected AcmeProperty determinePropVal(AcmeSystem sys, String type, String val)
		throws NumberFormatException, TypeNotFoundException
	{
		// A type the system declares takes precedence; the cast fails if the name resolves to some
		// other kind of element. Otherwise built-in names are matched ignoring case. set, sequence
		// and record give a type with no value, and unknown names give UNSPECIFIED_TYPE with a
		// string value. For example, "Float" with "2.5" gives FLOAT_TYPE and 2.5. Bad numbers
		// throw NumberFormatException to the caller.
		AcmePropertyType t = (AcmePropertyType) sys.lookupName(type, true);
		AcmePropertyValue o = null;
			if (t == null)
		{
			if (type.equalsIgnoreCase("int"))
			{
				t = ConstantTypes.INT_TYPE;
				o= new AcmeInt((IntType) t, Integer.parseInt(val));
			}
			else if (type.equalsIgnoreCase("float"))
			{
				t = ConstantTypes.FLOAT_TYPE;
				o = new AcmeFloat((FloatType) t, Float.parseFloat(val));
			}
			else if (type.equalsIgnoreCase("boolean"))
			{
				t = ConstantTypes.BOOLEAN_TYPE;
				o = new AcmeBoolean((BooleanType) t, Boolean.parseBoolean(val));
			}
			else if (type.equalsIgnoreCase("string"))
			{
				t = ConstantTypes.STRING_TYPE;
				o = new AcmeString((StringType) t, val);
			}
			else if (type.equalsIgnoreCase("enum"))
			{
				t = ConstantTypes.EMPTY_ENUM_TYPE;
				o = new AcmeEnum((EnumType) t, val);
			}
			else if (type.equalsIgnoreCase("set"))
			{
				t = ConstantTypes.ANY_SET_TYPE;
			}
			else if (type.equalsIgnoreCase("sequence"))
			{
				t = ConstantTypes.ANY_SEQUENCE_TYPE;
			}
			else if (type.equalsIgnoreCase("record"))
			{
				t = ConstantTypes.ANY_RECORD_TYPE;
			}
			else if (type.equalsIgnoreCase("any"))
			{
				t = ConstantTypes.EXPLICIT_ANY_TYPE;
				// Both "any" and unknown names keep the raw text as an untyped AcmeString.
				o = new AcmeString(val);
			}
			else
			{
				t = ConstantTypes.UNSPECIFIED_TYPE;
				o = new AcmeString(val);
			}
		}
		else if (t instanceof IntType)
			o = new AcmeInt((IntType) t, Integer.parseInt(val));
		else if (t instanceof FloatType)
			o = new AcmeFloat((FloatType) t, Float.parseFloat(val));
		else if (t instanceof BooleanType)
			o = new AcmeBoolean((BooleanType) t, Boolean.parseBoolean(val));
		else if (t instanceof StringType)
			o = new AcmeString((StringType) t, val);
		else if (t instanceof EnumType)
			o = new AcmeEnum((EnumType) t, val);

		if (t == null){
			pipe("X> Unable to determine AcmePropertyType for "+type+"!");
		}
		// The name is always "_TEMP_"; callers that keep the property rename it.
		final AcmeProperty prop = new AcmeProperty("_TEMP_",t, o);
		return prop;
	}
	
	/**
	 * Speak out to the pipe, telling it the current state of affairs
	 * 
	 * @param string
	 */
	private void pipe(String string)
	{
		try {
			// A newline is always appended, so messages that already end in "\n" produce a blank
			// line. IOException is ignored, so a closed pipe never stops the translation.
			_pipe.write(string+"\n");
		} catch (IOException e) {}
	}

	/**
	 * 
	 * @param valueDOM
	 * @return
	 */
	private String getPropertyValue(Element valueDOM)
	{
		String value = "";
		// Only a propertyPrimitiveValue yields text, taken from its first child as CharacterData,
		// which must exist. Any other value kind gives "".
		Element actualValueDOM = XMLImporter.findFirstElement(valueDOM);
		if (actualValueDOM.getNodeName().equals("propertyPrimitiveValue"))
		{
			CharacterData cvalue = (CharacterData) actualValueDOM.getFirstChild();
			value = cvalue.getData();
		}

		return value;
	}


	/**
	 * 
	 * @param propertyTypeDOM
	 * @return
	 */
	private String getPropertyType(Element propertyTypeDOM)
	{
		String type = "";
		// The check guards against being handed some other element. A mismatch is reported on
		// stderr and gives "".
		if (!propertyTypeDOM.getNodeName().equals("propertyType"))
		{
			System.err.println("property type tag does not match");
			return type;
		}
		Element typeDetailDOM = XMLImporter.findFirstElement(propertyTypeDOM);

		if (typeDetailDOM.getNodeName().equals("propertyPrimitiveType"))
		{
			NamedNodeMap pType = typeDetailDOM.getAttributes();
			Attr typeAttr = (Attr)pType.getNamedItem("type");
			if (typeAttr == null)
				typeAttr = (Attr)pType.getNamedItem("name");
			// The type attribute is used, or the name attribute when it is absent, and is
			// lower-cased. For example, "Int" becomes "int", which then matches the built-in names
			// in determinePropVal.
			type = typeAttr.getValue().toLowerCase();
		}

		return type;
	}


	/**
	 * 
	 * @param elem
	 * @param tag
	 * @return
	 */
	private String getRef(Element elem, String tag) {
		// Same scheme as getType, but for a tag the caller chooses: xlink:href, then href, else
		// "".
		String ref = "";
		try {
			NodeList refsDOM = XMLImporter.getElementsAtThisLevel(elem, tag);
			if (refsDOM.getLength() > 0)
			{
				Element refDOM = (Element)refsDOM.item(0);
				ref = XAcmeTools.stripHash(refDOM.getAttribute("xlink:href"));
				if (ref == null || ref.equals(""))
					ref = XAcmeTools.stripHash(refDOM.getAttribute("href"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ref;
	}


	/**
	 * Lets a caller supply the editor and design context without a newSystem element in the
	 * document.
	 */
	public void setASInfo(ASInfo info) {
		this._info = info;
	}
}
