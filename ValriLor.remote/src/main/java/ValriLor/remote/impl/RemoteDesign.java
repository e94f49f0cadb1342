/*
 * Serves an Acme architecture design to remote callers over Java RMI, letting them query and edit
 * the model by qualified name. Every public operation first resolves its string arguments through
 * the find helpers, which pass a message to pipe and throw ElementNotFoundException or
 * TypeNotFoundException when a name does not resolve. New elements are built and typed off-model,
 * then handed to a protected helper that queues a command on the display thread and then calls
 * waitAsync. The design, system, system view and diagram editor all come from the ASInfo set in
 * the constructor and read back through getInfo. close unregisters the object only if setRMI
 * recorded its registry name first.
 */
package ValriLor.remote.impl;

import ValriLor.ValriLorPlugin;
import ValriLor.model.ChangePropertyCommand;
import ValriLor.model.CreateElementCommand;
import ValriLor.model.DeleteElementCommand;
import ValriLor.model.ModelHelper;
import ValriLor.model.PropertyCommand;
import ValriLor.model.RepresentationCommand;
import ValriLor.model.TypeAssignmentCommand;
import ValriLor.remote.IValriLorDesign;
import ValriLor.remote.exception.ElementNotFoundException;
import ValriLor.remote.exception.TypeNotFoundException;
import ValriLor.ui.editors.diagram.actions.SetElementConstraintCommand;
import ValriLor.ui.editors.diagram.figures.AcmeVisElement;
import ValriLor.ui.editors.diagram.figures.SystemView;
import ValriLor.ui.editors.diagram.styles.Location;
import ValriLor.util.ValriLorChangeManager;
import ValriLor.util.Helper;

import acmeLib.core.container.AcmeEnumeration;
import acmeLib.core.exceptions.AcmeIllegalNameException;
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
import acmeLib.representations.AcmeBinding;
import acmeLib.representations.AcmeBindingsMap;
import acmeLib.representations.AcmeRepresentation;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;

/**
 * This class contains the implementation for a remote design.
 * 
 *  
 */
public class RemoteDesign extends RemoteControlServer implements
		IValriLorDesign {

	/** Used to store design name (used in server display) */
	private String designName = null;

	/** stores the RMI name for unbinding */
	private String _rmiName = null;

	/**
	 * Constructor for RemoteDesign.
	 */
	public RemoteDesign(ASInfo info) {
		// The ASInfo stored here is what every later call reads back through getInfo. The design's
		// qualified name is copied once into designName and used only in log messages, so those
		// messages keep the name as it was at construction.
		super();
		setInfo(info);
		designName = info.design().getQualifiedName();
	}

	/**
	 * Method setRMI.
	 * 
	 * @param rmiName
	 */
	public void setRMI(String rmiName) {
		// Until this is called _rmiName stays null and close does nothing, so the registry name
		// must be recorded here for close to remove the binding.
		_rmiName = rmiName;
	}

	/**
	 * Shutdown the remote design.
	 */
	public void close() throws RemoteException {
		// A null name means setRMI was never called, so there is no registry entry to remove.
		if (_rmiName != null) {
			try {
				// Naming.lookup throws NotBoundException when nothing is bound under the name,
				// which skips the unbind. Every caught failure is printed and swallowed, so close
				// returns normally even when the name is malformed or the registry cannot be
				// reached.
				Naming.lookup(_rmiName);
				Naming.unbind(_rmiName);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (NotBoundException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Implements the getSystem method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#getSystem()
	 */
	public String getSystem() throws RemoteException {
		pipe("Received call to get System name in design '" + designName + "'");
		ASInfo info = getInfo();
		// The name is read straight from the system held in ASInfo, with no lookup, so this call
		// cannot fail on an unknown name.
		return info.system().getQualifiedName();
	}

	/**
	 * Implements the getSystem method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#getSystem(String)
	 */
	public String getSystem(String repName) throws RemoteException {
		pipe("Received call to get System name in Representation '" + repName
				+ "'");
		ASInfo info = getInfo();
		// findRep throws ElementNotFoundException when repName does not resolve, so rep is never
		// null when its inner system is asked for its name.
		AcmeRepresentation rep = findRep(info.design(), repName);
		return rep.getSystem().getQualifiedName();
	}

	/**
	 * Implements getPorts method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#getPorts(String)
	 */
	public java.util.List getPorts(String compName) throws RemoteException {
		// A null type selects the branch of getPortsOfType that lists every port of the component
		// with no availability check.
		return getPortsOfType(compName, null);
	}

	/**
	 * Implements getPortsOfType method.
	 * 
	 */
	public java.util.List getPortsOfType(String compName, String type)
			throws RemoteException {
		pipe("Received call to find Ports of type '" + type
				+ "' in Component '" + compName + "'");
		java.util.List retPorts = new ArrayList();
		ASInfo info = getInfo();
		// The component is resolved by qualified name across the whole design. An unknown name
		// ends the call with ElementNotFoundException before any port is read.
		AcmeComponent comp = findComp(info.design(), compName);
		// With no type filter, every port's qualified name is returned in enumeration order,
		// whether or not the port is available.
		if (type == null) {
			AcmeEnumeration ports = comp.getPorts();
			while (ports.moreItems()) {
				AcmePort port = (AcmePort) ports.getNextItem();
				retPorts.add(port.getQualifiedName());
			}
		} else {
			// fails if the type is unknown
			findPortType(info.system(), type);
			AcmeEnumeration ports = comp.getPorts();
			portLoop: while (ports.moreItems()) {
				AcmePort port = (AcmePort) ports.getNextItem();
				AcmeEnumeration ptEnum = port.getDeclaredTypes();
				// Declared and instantiated types are joined through concatenate, so a port
				// matches whichever way the type was attached to it.
				ptEnum.concatenate(port.getInstantiatedTypes());
				while (ptEnum.moreItems()) {
					AcmeElementType pType = (AcmeElementType) ptEnum
							.getNextItem();
					// Names are compared case-insensitively. Example: for type "http", port p1 of
					// type "HTTP" that is taken fails the availability test and the scan moves on;
					// port p2 of type "Http" that is free is added, and p3 is never examined.
					if (pType.getTypeName().equalsIgnoreCase(type)) {
						if (ModelHelper.isAvailablePort(port)) {
							retPorts.add(port.getQualifiedName());
							// The labelled break leaves both loops at once, so the filtered result
							// holds at most one name: the first available port of the type, or an
							// empty list when none is found.
							break portLoop; // We found one so stop searching
						}
					}
				}
			}
		}
		return retPorts;
	}

	/**
	 * Implements the getRoles method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#getRoles(String)
	 */
	public java.util.List getRoles(String connName) throws RemoteException {
		// A null type lists every role of the connector, with no availability check.
		return getRolesOfType(connName, null);
	}

	/**
	 * Implements the getRolesOfType method.
	 * 
	 */
	public java.util.List getRolesOfType(String connName, String type)
			throws RemoteException {
		pipe("Received call to find Roles of type '" + type
				+ "' in Connector '" + connName + "'");
		java.util.List retRoles = new ArrayList();
		ASInfo info = getInfo();
		AcmeConnector conn = findConn(info.design(), connName);
		if (type == null) {
			AcmeEnumeration roles = conn.getRoles();
			while (roles.moreItems()) {
				AcmeRole role = (AcmeRole) roles.getNextItem();
				retRoles.add(role.getQualifiedName());
			}
		} else {
			// fails if the type is unknown
			findRoleType(info.system(), type);
			AcmeEnumeration roles = conn.getRoles();
			roleLoop: while (roles.moreItems()) {
				AcmeRole role = (AcmeRole) roles.getNextItem();
				AcmeEnumeration rtEnum = role.getDeclaredTypes();
				// As with ports, declared and instantiated types are both checked, and names are
				// compared case-insensitively.
				rtEnum.concatenate(role.getInstantiatedTypes());
				while (rtEnum.moreItems()) {
					AcmeElementType rType = (AcmeElementType) rtEnum
							.getNextItem();
					if (rType.getTypeName().equalsIgnoreCase(type)) {
						if (ModelHelper.isAvailableRole(role)) {
							retRoles.add(role.getQualifiedName());
							// Leaving both loops here means a filtered call returns at most one
							// role: the first available one of the type.
							break roleLoop; // We found one so stop searching
						}
					}
				}
			}
		}
		return retRoles;
	}

	/**
	 * Implements the isPortAvailable method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#isPortAvailable(String)
	 */
	public boolean isPortAvailable(String portName) throws RemoteException {
		pipe("Received call to determine if Port '" + portName
				+ "' in available'");
		ASInfo info = getInfo();
		AcmePort port = findPort(info.design(), portName);
		// Availability is decided entirely by ModelHelper; this method only resolves the name, so
		// an unknown port throws ElementNotFoundException.
		return ModelHelper.isAvailablePort(port);
	}

	/**
	 * Implements the isRoleAvailable method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#isRoleAvailable(String)
	 */
	public boolean isRoleAvailable(String roleName) throws RemoteException {
		pipe("Received call to determine if Role '" + roleName
				+ "' in available'");
		ASInfo info = getInfo();
		AcmeRole role = findRole(info.design(), roleName);
		return ModelHelper.isAvailableRole(role);
	}

	/**
	 * Implements the addComponent method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#addComponent(String, String,
	 *      String)
	 */
	public String addComponent(String sysName, String compName, String type)
			throws RemoteException {
		pipe("Received call to add Component '" + compName + "' of type '"
				+ type + "' to sys '" + sysName + "'");
		ASInfo info = getInfo();
		AcmeSystem sys = findSystem(info.design(), sysName);
		// The component type is found with lookupName(type, true) on the target system. A type
		// that system cannot see throws TypeNotFoundException before anything is built.
		AcmeComponentType compT = findCompType(sys, type);
		// The requested name is made unique among sys's children. The caller must use the returned
		// qualified name, which can differ from compName when that name is already taken.
		String uName = Helper.getUniqueName(sys, compName);
		AcmeComponent comp = new AcmeComponent(uName, compT);
		// The new component is typed and its elements are instantiated while it is still outside
		// the model. It joins sys only when createElement runs the create command on the display
		// thread.
		comp.addInstantiatedType(compT);
		comp.instantiateElements();
		createElement(info, sys, comp);
		pipe("=> Added '" + comp.getTypeSignature() + "' to '"
				+ sys.getTypeSignature() + "'");
		return comp.getQualifiedName();
	}

	/**
	 * Implements the addConnector method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#addConnector(String, String,
	 *      String)
	 */
	public String addConnector(String sysName, String connName, String type)
			throws RemoteException {
		pipe("Received call to add Connector '" + connName + "' of type '"
				+ type + "' to sys '" + sysName + "'");
		ASInfo info = getInfo();
		AcmeSystem sys = findSystem(info.design(), sysName);
		// Same steps as addComponent: the type is resolved in the target system, and the name is
		// made unique among that system's children.
		AcmeConnectorType connT = findConnType(sys, type);
		String uName = Helper.getUniqueName(sys, connName);
		AcmeConnector conn = new AcmeConnector(uName, connT);
		conn.addInstantiatedType(connT);
		conn.instantiateElements();
		// createElement also places the connector's figure, using Helper.getSize and the system
		// view's computed layout.
		createElement(info, sys, conn);
		pipe("=> Added '" + conn.getTypeSignature() + "' to '"
				+ sys.getTypeSignature() + "'");
		return conn.getQualifiedName();
	}

	/**
	 * Implements the addPort method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#addPort(String, String, String)
	 */
	public String addPort(String compName, String portName, String type)
			throws RemoteException {
		pipe("Received call to add Port '" + portName + "' of type '" + type
				+ "' to Component '" + compName + "' of sys '" + designName
				+ "'");
		ASInfo info = getInfo();
		AcmeComponent comp = findComp(info.design(), compName);
		// The port type is resolved in info.system(), not in the system that holds the component.
		// The name is made unique among the component's own children.
		AcmePortType portT = findPortType(info.system(), type);
		String uName = Helper.getUniqueName(comp, portName);
		AcmePort port = new AcmePort(uName, portT);
		port.addInstantiatedType(portT);
		port.instantiateElements();
		createElement(info, comp, port);
		pipe("=> Added '" + port.getTypeSignature() + "' to '"
				+ comp.getTypeSignature() + "'");
		return port.getQualifiedName();
	}

	/**
	 * Implements the addRole method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#addRole(String, String, String)
	 */
	public String addRole(String connName, String roleName, String type)
			throws RemoteException {
		pipe("Received call to add Role '" + roleName + "' of type '" + type
				+ "' to Connector'" + connName + "' of sys '" + designName
				+ "'");
		ASInfo info = getInfo();
		AcmeConnector conn = findConn(info.design(), connName);
		// The role type is resolved in info.system(), and the name is made unique only among the
		// connector's roles.
		AcmeRoleType roleT = findRoleType(info.system(), type);
		String uName = Helper.getUniqueName(conn, roleName);
		AcmeRole role = new AcmeRole(uName, roleT);
		role.addInstantiatedType(roleT);
		role.instantiateElements();
		createElement(info, conn, role);
		pipe("=> Added '" + role.getTypeSignature() + "' to '"
				+ conn.getTypeSignature() + "'");
		return role.getQualifiedName();
	}

	/**
	 * Implements the addAttachment method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#addAttachment(String, String,
	 *      String)
	 */
	public String addAttachment(String sysName, String portName, String roleName)
			throws RemoteException {
		pipe("Received call to attach port '" + portName + "' to role '"
				+ roleName + "' in sys '" + sysName + "'");
		ASInfo info = getInfo();
		AcmeSystem sys = findSystem(info.design(), sysName);
		// Port and role are resolved anywhere in the design; nothing here checks that they belong
		// to sys.
		AcmePort port = findPort(info.design(), portName);
		AcmeRole role = findRole(info.design(), roleName);
		AcmeAttachment attach = new AcmeAttachment(port, role);
		// The parent is set before the attachment is handed to the display thread, so the
		// attachment already refers to sys when it is added there.
		attach.setParent(sys);
		createAttachment(info, sys, attach);
		pipe("=> Added '" + attach.getTypeSignature() + "' to '"
				+ sys.getTypeSignature() + "'");
		return attach.getQualifiedName();
	}

	/**
	 * Implements the addRepresentation method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#addRepresentation(String,
	 *      String, String)
	 */
	public String addRepresentation(String elementName, String name, String fam)
			throws RemoteException {
		pipe("Received call to add Representation '" + name
				+ "' of family '" + fam + "' to element '" + elementName
				+ "' in sys '" + designName + "'");
		ASInfo info = getInfo();
		AcmeElement acmeE = findElement(info.design(), elementName);
		AcmeFamily famT = findFamily(info.design(), fam);
		// The unique name is computed among acmeE's children and is given to the inner system. The
		// representation itself keeps the requested name.
		String uName = Helper.getUniqueName(acmeE, name);
		AcmeSystem sys = new AcmeSystem(uName);
		// The family is both declared and instantiated on the new system before
		// instantiateElements, so the family's elements are available to the new system.
		sys.addDeclaredType(famT);
		sys.addInstantiatedType(famT);
		sys.instantiateElements();
		// The inner system is tied to the current design before it is wrapped in the
		// representation.
		sys.setParentDesign(info.design());
		// The bindings map starts empty; addBinding and removeBinding later work on it through the
		// representation's abstraction map.
		AcmeBindingsMap bindMap = new AcmeBindingsMap();
		AcmeRepresentation rep = new AcmeRepresentation(sys, acmeE, bindMap,
				name);
		rep.instantiateElements();
		createRepresentation(info, acmeE, rep);
		pipe("=> Added '" + sys.getTypeSignature() + "' to '"
				+ acmeE.getTypeSignature() + "'");

		return rep.getQualifiedName();
	}

	public String addBinding(String extName, String intName)
			throws RemoteException {
		pipe("Received call to bind external port '" + extName
				+ "' to internal port '" + intName + "' in sys '" + designName
				+ "'");
		ASInfo info = getInfo();
		AcmePort extPort = findPort(info.design(), extName);
		AcmePort intPort = findPort(info.design(), intName);
		AcmeBinding binding = new AcmeBinding(extPort, intPort);
		// The binding belongs to the representation that contains the internal port, so intName
		// must name a port inside a representation.
		binding.setParentRep(intPort.getParentRepresentation());
		try {
			// Example: external port "p" and internal port "q" give the name "Binding_p_q". If
			// setName rejects the name, the failure is only logged and the binding is still
			// created.
			binding.setName("Binding_" + extPort.getName() + "_"
					+ intPort.getName());
		} catch (AcmeIllegalNameException e) {
			pipe("X> Setting binding name failed!");
		}
		// The parent is null: in createElement, getFigure is asked about null, the instanceof test
		// fails and no parent figure is set.
		createElement(info, null, binding);
		pipe("=> Added '" + binding.getTypeSignature() + "' to '"
				+ info.system().getTypeSignature() + "'");

		return binding.getQualifiedName();
	}

	/**
	 * Implements the addGauge method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#addGauge(String, String,
	 *      String)
	 */
	public String addGauge(String elemName, String gaugeName, String type)
			throws RemoteException, ElementNotFoundException,
			TypeNotFoundException {
		pipe("Received call to add Gauge '" + gaugeName + "' of type '" + type
				+ "' to element '" + elemName + "'");

		// TODO: Implement me

		return null;
	}

	/**
	 * Implements the removeComponent method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#removeComponent(String, String)
	 */
	public void removeComponent(String sysName, String compName)
			throws RemoteException {
		pipe("Received call to remove Component '" + compName + "' from sys '"
				+ sysName + "'");
		ASInfo info = getInfo();
		AcmeSystem sys = findSystem(info.design(), sysName);
		// The component is resolved across the whole design and passed to the delete command with
		// sys as its parent.
		AcmeComponent comp = findComp(info.design(), compName);
		deleteElement(info, sys, comp);
		// The deleted component is still referenced here, so its type signature can be logged
		// after removal.
		pipe("=> Removed '" + comp.getTypeSignature() + "' from '"
				+ sys.getTypeSignature() + "'");
	}

	/**
	 * Implements the removeConnector method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#removeConnector(String, String)
	 */
	public void removeConnector(String sysName, String connName)
			throws RemoteException {
		pipe("Received call to remove Connector '" + connName + "' from sys '"
				+ sysName + "'");
		ASInfo info = getInfo();
		AcmeSystem sys = findSystem(info.design(), sysName);
		AcmeConnector conn = findConn(info.design(), connName);
		deleteElement(info, sys, conn);
		pipe("=> Removed '" + conn.getTypeSignature() + "' from '"
				+ sys.getTypeSignature() + "'");
	}

	/**
	 * Implements the removePort method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#removePort(String)
	 */
	public void removePort(String portName) throws RemoteException {
		pipe("Received call to remove Port '" + portName + "' from sys '"
				+ designName + "'");
		ASInfo info = getInfo();
		AcmePort port = findPort(info.design(), portName);
		// The parent is taken from the port itself, so callers only need the port's qualified
		// name.
		deleteElement(info, port.getParent(), port);
		pipe("=> Removed '" + port.getTypeSignature() + "' from '"
				+ info.system().getTypeSignature() + "'");
	}

	/**
	 * Implements the removeRole method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#removeRole(String)
	 */
	public void removeRole(String roleName) throws RemoteException {
		pipe("Received call to remove Role '" + roleName + "' from sys '"
				+ designName + "'");
		ASInfo info = getInfo();
		AcmeRole role = findRole(info.design(), roleName);
		// As with ports, the role's own parent is passed to the delete command.
		deleteElement(info, role.getParent(), role);
		pipe("=> Removed '" + role.getTypeSignature() + "' from '"
				+ info.system().getTypeSignature() + "'");
	}

	/**
	 * Implements the removeAttachment method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#removeAttachment(String,
	 *      String)
	 */
	public void removeAttachment(String portName, String roleName)
			throws RemoteException {
		pipe("Received call to detach port '" + portName + "' from role '"
				+ roleName + "' in sys '" + designName + "'");
		ASInfo info = getInfo();
		AcmePort port = findPort(info.design(), portName);
		AcmeRole role = findRole(info.design(), roleName);
		// The attachment is searched for only in info.system(). A missing attachment is reported
		// with the NO_ATTACH code, through the RemoteException the method declares.
		AcmeAttachment attach = info.system().getAttachment(port, role);
		if (attach == null) {
			pipe("X> Unable to find AcmeAttachment between port " + portName
					+ " & role " + roleName);
			throw new ElementNotFoundException(
					ElementNotFoundException.NO_ATTACH, "Between port "
							+ portName + " & role " + roleName);
		} else {
			deleteElement(info, attach.getParent(), attach);
			pipe("=> Removed '" + attach.getTypeSignature() + "' from '"
					+ info.system().getTypeSignature() + "'");
		}
	}

	/**
	 * Implements the removeRepresentation method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#removeRepresentation(String)
	 */
	public void removeRepresentation(String name) throws RemoteException {
		pipe("Received call to remove Representation '" + name + "' from sys '"
				+ designName + "'");
		ASInfo info = getInfo();
		AcmeRepresentation rep = findRep(info.design(), name);
		deleteRepresentation(info, rep);
		pipe("=> Removed '" + name + "' from '"
				+ info.system().getTypeSignature() + "'");
	}

	/**
	 * Implements the removeBinding method.
	 */
	public void removeBinding(String extName, String intName)
			throws RemoteException {
		pipe("Received call to unbind external port '" + extName
				+ "' from internal port '" + intName + "' in sys '" + designName
				+ "'");
		ASInfo info = getInfo();
		AcmePort extPort = findPort(info.design(), extName);
		AcmePort intPort = findPort(info.design(), intName);
		// The representation is found from the internal port. A port outside any representation
		// throws ElementNotFoundException with the NO_REP code.
		AcmeRepresentation rep = intPort.getParentRepresentation();
		if (rep == null) {
			pipe("X> Unable to find AcmeRepresentation containing the interior port "
					+ intName);
			throw new ElementNotFoundException(
					ElementNotFoundException.NO_REP,
					"Representation containing the interior port " + intName);
		}
		// The abstraction map is cast to AcmeBindingsMap. When it is null, the call only logs and
		// returns normally.
		AcmeBindingsMap bm = (AcmeBindingsMap) rep.getAbstractionMap();
		if (bm == null) {
			pipe("X> No bindings map in the representation "
					+ rep.getQualifiedName());
		} else {
			// Both ports must match an existing binding. When none matches, this form of the
			// exception is raised with a message and the pair of names.
			AcmeBinding binding = bm.getBinding(extPort, intPort);
			if (binding == null) {
				pipe("X> Unable to find AcmeBinding of " + extName + " to " + intName + "!");
				throw new ElementNotFoundException(
						"Unable to find the AcmeBinding specified", extName + " to " + intName);
			}
			// The binding is deleted with a null parent, as it was created in addBinding.
			deleteElement(info, null, binding);
			pipe("=> Removed '" + binding.getTypeSignature() + "' from '"
					+ info.system().getTypeSignature() + "'");
		}
	}

	/**
	 * Implements the removeGauge method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#removeGauge(String)
	 */
	public void removeGauge(String gaugeName) throws RemoteException,
			ElementNotFoundException {
		pipe("Received call to remove Gauge '" + gaugeName + "'");

	}

	/**
	 * Implements the attachGauge method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#attachGauge(String, String,
	 *      String)
	 */
	public String attachGauge(String propName, String gaugeName, String mapping)
			throws RemoteException, ElementNotFoundException {
		pipe("Received call to attach Gauge '" + gaugeName + "' of mapping '"
				+ mapping + "' to property '" + propName + "'");

		// TODO: Implement me

		return null;
	}

	/**
	 * Implements the detachGauge method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#detachGauge(String, String)
	 */
	public String detachGauge(String propName, String gaugeName)
			throws RemoteException, ElementNotFoundException {
		pipe("Received call to detach Gauge '" + gaugeName
				+ "' from property '" + propName + "'");

		// TODO: Implement me

		return null;
	}

	/**
	 * Implements the setProperty method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#setProperty(String, String,
	 *      String, String)
	 */
	public String setProperty(String elementName, String propName,
			String type, String val) throws RemoteException {
		pipe("Received call to set Property '" + propName + "' of type '"
				+ type + "' in '" + elementName + "' to value '" + val + "'");
		ASInfo info = getInfo();
		AcmeElement element = findElement(info.design(), elementName);
		AcmeProperty prop = null;

		// Check to see if its a vis prop.
		if (propName.startsWith("vis-")
				&& ValriLorPlugin.getDefault().getPreferenceStore().getBoolean(
						"DiagramEditor.keepVisSeparate")) {
			// A temporary property carries the value, so no property is created or looked up in
			// the model on this path.
			// Vis values are coordinates, read as a float whatever type is given.
			AcmeProperty tempProp = determinePropVal(info.system(), "float", val);

			// Set the name of the property; this is a special-case hack
			// to make work properly with setProperty().
			try {
				// Renaming the temporary "_TEMP_" property to propName is what lets the helper
				// setProperty recognise it through isVisProp and choose which coordinate to
				// change.
				tempProp.setName(propName);
			} catch (AcmeIllegalNameException e) {
				e.printStackTrace();
			}
			// Example: "vis-x" with value "37.8" is parsed as float 37.8, and the helper sets the
			// figure's x to 37. No model property exists on this path, so propName itself is
			// returned instead of a qualified name.
			setProperty(info, element, tempProp, tempProp.getValue());
			pipe("=> Set property " + tempProp.getQualifiedName()
					+ " to value '" + val + "'");
			return propName;
		}

		try {
			// findProperty searches the element and then the design. If it throws
			// ElementNotFoundException, the catch below creates the property instead. A
			// TypeNotFoundException or NumberFormatException from determinePropVal is not caught
			// and reaches the caller.
			prop = findProperty(info.design(), element, propName);
			// The new value's type comes from the type argument, not from the existing property's
			// type.
			AcmeProperty tempProp = determinePropVal(info.system(), type, val);
			setProperty(info, element, prop, tempProp.getValue());
			pipe("=> Set property '" + prop.getQualifiedName()
					+ "' to new value '" + val + "'");
		} catch (ElementNotFoundException e) {
			// Example: setting "load" of type "int" to "5" on an element with no such property
			// makes an INT_TYPE property with value 5, under a name made unique within the
			// element, and adds it through createProperty.
			AcmeProperty tempProp = determinePropVal(info.system(), type, val);
			String uName = Helper.getUniqueName(element, propName);
			prop = new AcmeProperty(uName, tempProp.getType(), tempProp
					.getValue());
			createProperty(info, element, prop);
			pipe("=> Added new property '" + prop.getQualifiedName()
					+ "' of value '" + val + "' to '"
					+ element.getTypeSignature() + "'");
		}
		return prop.getQualifiedName();
	}

	public String addArmaniRule(String elementName, String rule)
			throws RemoteException {
		pipe("Received call to add Armani Rule '" + rule
				+ "' to element '" + elementName + "' in sys '" + designName
				+ "'");
		// TODO: Implement me
		return null;
	}

	/**
	 * Implements the removeProperty method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#removeProperty(String, String)
	 */
	public void removeProperty(String name, String propName)
			throws RemoteException {
		pipe("Received call to remove Property '" + propName + "' from '"
				+ name + "' in sys '" + designName + "'");
		ASInfo info = getInfo();
		AcmeElement element = findElement(info.design(), name);
		// The property is searched for first in the element, then as a qualified name in the
		// design. A failure throws ElementNotFoundException before anything is deleted.
		AcmeProperty prop = findProperty(info.design(), element, propName);
		deleteProperty(info, element, prop);
		pipe("=> Removed '" + prop.getQualifiedName() + "' from '"
				+ element.getTypeSignature() + "'");
	}

	public void removeArmaniRule(String elementName, String rule)
			throws RemoteException {
		// TODO: Implement me

	}

	/**
	 * Implements the assignFamily method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#assignFamily(String, String)
	 */
	public void assignFamily(String sysName, String fam) throws RemoteException {
		pipe("Received call to assign Family '" + fam + "' to System '"
				+ sysName + "' in design '" + designName + "'");
		ASInfo info = getInfo();
		AcmeSystem sys = findSystem(info.design(), sysName);
		AcmeFamily famT = findFamily(info.design(), fam);
		// The family is resolved with lookupName on the whole design; the system is resolved by
		// qualified name.
		assignFamily(info, sys, famT);
		pipe("=> Assigned family '" + fam + "' to '" + sys.getTypeSignature()
				+ "'");
	}

	/**
	 * Implements the assignType method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#assignType(String, String)
	 */
	public void assignType(String target, String type) throws RemoteException {
		pipe("Received call to assign type '" + type + "' to element '"
				+ target + "' in design '" + designName + "'");
		ASInfo info = getInfo();
		AcmeElement acmeE = findElement(info.design(), target);
		// The element type is resolved with lookupName(type, true) in info.system(), whichever
		// system the target element belongs to.
		AcmeElementType elementT = findElementType(info.system(), type);
		assignType(info, acmeE, elementT);
		pipe("=> Assigned type '" + type + "' to '" + acmeE.getTypeSignature()
				+ "'");
	}

	/**
	 * Implements the unassignFamily method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#unassignFamily(String,
	 *      String)
	 */
	public void unassignFamily(String sysName, String fam)
			throws RemoteException {
		pipe("Received call to unassign Family '" + fam + "' from System '"
				+ sysName + "' in design '" + designName + "'");
		ASInfo info = getInfo();
		AcmeSystem sys = findSystem(info.design(), sysName);
		AcmeFamily famT = findFamily(info.design(), fam);
		// Uses the same lookups as assignFamily, but the command is selected by the unassign
		// string.
		unassignFamily(info, sys, famT);
		pipe("=> Unassigned family '" + fam + "' from '"
				+ sys.getTypeSignature() + "'");
	}

	/**
	 * Implements the unassignType method.
	 * 
	 * @see ValriLor.remote.IValriLorDesign#unassignType(String, String)
	 */
	public void unassignType(String target, String type)
			throws RemoteException {
		pipe("Received call to unassign type '" + type + "' from element '"
				+ target + "' in design '" + designName + "'");
		ASInfo info = getInfo();
		AcmeElement acmeE = findElement(info.design(), target);
		AcmeElementType elementT = findElementType(info.system(), type);
		unassignType(info, acmeE, elementT);
		pipe("=> Unassigned type '" + type + "' from '"
				+ acmeE.getTypeSignature() + "'");
	}

	// ==========================Helper methods======================//
	/**
	 * Method createRepresentation.
	 * 
	 * @param rep
	 */
	protected void createRepresentation(final ASInfo info,
			final AcmeElement parent, final AcmeRepresentation rep) {
		// Every change helper follows this pattern: raise the in-progress flag, queue a Runnable
		// on the display thread with asyncExec, clear the flag in a finally block so a throwing
		// command still resets it, then call waitAsync. Inside the Runnable, this is the anonymous
		// Runnable, not the RemoteDesign, and it is what the command receives.
		setAsyncInProgress(true);
		getDisplay().asyncExec(new Runnable() {
			public void run() {
				try {
					RepresentationCommand repCmd = 
						new RepresentationCommand(
							RepresentationCommand.ADD_REP, rep, parent, this);
					String label = "Add representation "
							+ rep.getQualifiedName();
					repCmd.setLabel(label);
					repCmd.setDebugLabel(label);
					repCmd.execute(info.design());
				} finally {
					setAsyncInProgress(false);
				}
			}
		});
		waitAsync();
	}

	/**
	 * Method deleteRepresentation.
	 * 
	 * @param rep
	 */
	protected void deleteRepresentation(final ASInfo info,
			final AcmeRepresentation rep) {
		// The parent is read on the calling thread, before the Runnable is queued, and passed to
		// the remove command along with the representation.
		final AcmeElement parent = rep.getParent();
		setAsyncInProgress(true);
		getDisplay().asyncExec(new Runnable() {
			public void run() {
				try {
					RepresentationCommand repCmd = new RepresentationCommand(
							RepresentationCommand.REMOVE_REP, rep, parent, this);
					String label = "Remove representation "
							+ rep.getQualifiedName();
					repCmd.setLabel(label);
					repCmd.setDebugLabel(label);
					repCmd.execute(info.design());
				} finally {
					setAsyncInProgress(false);
				}
			}
		});
		waitAsync();
	}

	/**
	 * Creates the given element in the specified parent element
	 * 
	 * @param parent
	 * @param child
	 */
	protected void createElement(final ASInfo info, final AcmeElement parent,
			final AcmeElement child) {
		setAsyncInProgress(true);
		getDisplay().asyncExec(new Runnable() {
			public void run() {
				try {
					SystemView sysView = info.systemView();
					// The element is placed at the origin unless a size and a computed location
					// are found below.
					Point location = new Point(0, 0);
					CreateElementCommand create = new CreateElementCommand(
							parent, child, location, this);
				
					// If the parent's figure is an AcmeVisElement, the create command is given it
					// as the parent figure. Otherwise, including for a null parent, no parent
					// figure is set.
					Figure parentVis = (Figure) info.mPAE()
							.getDiagramEditor().getFigure(parent);
				
					if (parentVis instanceof AcmeVisElement) {
						create.setParentVis((AcmeVisElement) parentVis);
					}
				
					create.setSystemView(sysView);
				
					// Find size for element
					Dimension size = Helper.getSize(child);
					// Without a known size the system view is left untouched and the element is
					// created at (0, 0).
					if (size != null) {
						// update system view to calculate locations
						sysView.updateElement(child, new Rectangle(location,
								size));
						sysView.computeChildLocations();
				
						// see if we can find location for new element
						Location newL = null;
						if ((newL = sysView.getCalculatedLocation(child)) != null) {
							location = newL.getRectangle().getLocation();
						}
						create.setLocation(location);
					}
					
					String label = "Create " + child.getTypeSignature();
					create.setLabel(label);
					create.setDebugLabel(label);
					// The command runs against info.design() on the display thread.
					create.execute(info.design());
				} finally {
					setAsyncInProgress(false);
				}
			}
		});
		waitAsync();
	}

	/**
	 * Create the given attachment in the specified sys.
	 * 
	 * @param info
	 * @param sys
	 * @param attach
	 */
	private void createAttachment(final ASInfo info, final AcmeSystem sys,
			final AcmeAttachment attach) {
		setAsyncInProgress(true);
		getDisplay().asyncExec(new Runnable() {
			public void run() {
				try {
					// The attachment is added directly to the system rather than through a
					// command. The global change manager is then notified, with the Runnable as
					// the source.
					sys.addAttachment(attach);
					ValriLorChangeManager.globalChangeManager.onAddAttachment(
							sys, attach, this);

				} finally {
					setAsyncInProgress(false);
				}
			}
		});
		waitAsync();
	}

	/**
	 * Delete the given element from the specified parent
	 * 
	 * @param parent
	 * @param child
	 */
	protected void deleteElement(final ASInfo info, final AcmeElement parent,
			final AcmeElement child) {
		setAsyncInProgress(true);
		getDisplay().asyncExec(new Runnable() {
			public void run() {
				try {
					// The parent may be null, as it is for bindings.
					DeleteElementCommand delete =
						new DeleteElementCommand(parent, child, this);
					String label = "Delete " + child.getTypeSignature();
					delete.setLabel(label);
					delete.setDebugLabel(label);
					delete.execute(info.design());
				} finally {
					setAsyncInProgress(false);
				}
			}
		});
		waitAsync();
	}

	/**
	 * Add the given property to the given element.
	 * 
	 * @param info
	 * @param element
	 * @param prop
	 */
	protected void createProperty(final ASInfo info, final AcmeElement element,
			final AcmeProperty prop) {
		setAsyncInProgress(true);
		getDisplay().asyncExec(new Runnable() {
			public void run() {
				try {
					// The "$AddProp$" string selects the add operation of PropertyCommand;
					// deleteProperty passes "$DelProp$" to the same class.
					PropertyCommand propCmd = new PropertyCommand(
							"$AddProp$", element, prop, this);
					String label = "Add property " + prop.getQualifiedName();
					propCmd.setLabel(label);
					propCmd.setDebugLabel(label);
					propCmd.execute(info.design());
				} finally {
					setAsyncInProgress(false);
				}
			}
		});
		waitAsync();
	}

	/**
	 * Set the value of the property with the specified name from the given
	 * element.
	 * 
	 * @param info
	 * @param element
	 * @param prop
	 * @param val
	 */
	protected void setProperty(final ASInfo info, final AcmeElement element,
			final AcmeProperty prop, final AcmePropertyValue val) {
		setAsyncInProgress(true);
		getDisplay().asyncExec(new Runnable() {
			public void run() {
				try {
					// A vis- property goes to the diagram only when the keepVisSeparate preference
					// is set. Any other property goes through ChangePropertyCommand with val.
					if (isVisProp(prop)
							&& ValriLorPlugin.getDefault()
									.getPreferenceStore().getBoolean(
											"DiagramEditor.keepVisSeparate")) {
						SystemView sysView = info.systemView();
						// The current location and size are read first, so one call changes a
						// single coordinate and keeps the other three.
						Point location = sysView.getElementLocation(element);
						Dimension size = Helper.getSize(element);
				
						if (prop.getName().equals("vis-x")) {
							// The value must be an AcmeFloat, as determinePropVal builds it for
							// the float type. The cast to int drops the fraction, so 12.9 becomes
							// 12.
							location.x = (int) ((AcmeFloat) prop.getValue())
									.getValue();
						} else if (prop.getName().equals("vis-y")) {
							location.y = (int) ((AcmeFloat) prop.getValue())
									.getValue();
						} else if (prop.getName().equals("vis-width")) {
							size.width = (int) ((AcmeFloat) prop.getValue())
									.getValue();
						} else if (prop.getName().equals("vis-height")) {
							// Any other vis- name changes no coordinate, but the constraint
							// command below still runs with the current bounds.
							size.height = (int) ((AcmeFloat) prop.getValue())
									.getValue();
						}
						// try find the editpart representing the element
						EditPart editPart = info.mPAE()
								.getDiagramEditor().getEditPart(element);
				
						// With no edit part for the element, nothing is changed, in the diagram or
						// in the model.
						if (editPart != null) {
							SetElementConstraintCommand command = new SetElementConstraintCommand(
									(GraphicalEditPart) editPart);
				
							command.setSystemView(sysView);
							command.setElement(element);
							command.setLocation(new Rectangle(location, size));
							command.setLabel("Change location/size (remote)");
							command.setDebugLabel("Change location or size (done by remote control)");
				
							// and execute the command
							command.execute();
						}
				
					} else {
						ChangePropertyCommand propCmd = 
							new ChangePropertyCommand();
						propCmd.setTarget(element);
						propCmd.setProperty(prop);
						// On this branch the new value is val, not the value held in prop.
						propCmd.setNewValue(val);
						String label = "Change property "
								+ prop.getQualifiedName();
						propCmd.setLabel(label);
						propCmd.setDebugLabel(label);
						propCmd.execute(info.design());
					}
				} finally {
					setAsyncInProgress(false);
				}
			}
		});
		waitAsync();
	}

	private boolean isVisProp(AcmeProperty prop) {
		// The test is case-sensitive: "Vis-x" is treated as an ordinary property.
		return prop.getName().startsWith("vis-");

	}

	protected void deleteProperty(final ASInfo info, final AcmeElement element,
			final AcmeProperty prop) {
		setAsyncInProgress(true);
		getDisplay().asyncExec(new Runnable() {
			public void run() {
				try {
					PropertyCommand propCmd = new PropertyCommand(
							"$DelProp$", element, prop, this);
					String label = "Remove property "
							+ prop.getQualifiedName();
					propCmd.setLabel(label);
					propCmd.setDebugLabel(label);
					propCmd.execute(info.design());
				} finally {
					setAsyncInProgress(false);
				}
			}
		});
		waitAsync();
	}

	protected void assignFamily(final ASInfo info, final AcmeSystem sys,
			final AcmeFamily fam) {
		setAsyncInProgress(true);
		getDisplay().asyncExec(new Runnable() {
			public void run() {
				try {
					// The "$AssignFamily$" and "$UnAssignFamily$" strings select the operation of
					// the same TypeAssignmentCommand class.
					TypeAssignmentCommand assignCmd = 
						new TypeAssignmentCommand(
							"$AssignFamily$", sys, fam,
							this);
					String label = "Assign family " + fam.getName();
					assignCmd.setLabel(label);
					assignCmd.setDebugLabel(label);
					assignCmd.execute(info.design());
				} finally {
					setAsyncInProgress(false);
				}
			}
		});
		waitAsync();
	}

	protected void unassignFamily(final ASInfo info, final AcmeSystem sys,
			final AcmeFamily fam) {
		setAsyncInProgress(true);
		getDisplay().asyncExec(new Runnable() {
			public void run() {
				try {
					TypeAssignmentCommand assignCmd = 
						new TypeAssignmentCommand(
							"$UnAssignFamily$", sys, fam, 
							this);
					String label = "Unassign family " + fam.getName();
					assignCmd.setLabel(label);
					assignCmd.setDebugLabel(label);
					assignCmd.execute(info.design());
				} finally {
					setAsyncInProgress(false);
				}
			}
		});
		waitAsync();
	}

	protected void assignType(final ASInfo info, final AcmeElement element,
			final AcmeElementType type) {
		setAsyncInProgress(true);
		getDisplay().asyncExec(new Runnable() {
			public void run() {
				try {
					// Type assignment uses the form of the constructor that takes an extra
					// boolean, which is true here and in unassignType.
					TypeAssignmentCommand assignCmd = 
						new TypeAssignmentCommand(
							"$AssignType$", element, type,
							true, this);
					String label = "Assign type " + type.getTypeName();
					assignCmd.setLabel(label);
					assignCmd.setDebugLabel(label);
					assignCmd.execute(info.design());
				} finally {
					setAsyncInProgress(false);
				}
			}
		});
		waitAsync();
	}

	protected void unassignType(final ASInfo info, final AcmeElement element,
			final AcmeElementType type) {
		setAsyncInProgress(true);
		getDisplay().asyncExec(new Runnable() {
			public void run() {
				try {
					TypeAssignmentCommand assignCmd = 
						new TypeAssignmentCommand(
							"$UnAssignType$", element, type,
							true, this);
					String label = "Unassign type " + type.getTypeName();
					assignCmd.setLabel(label);
					assignCmd.setDebugLabel(label);
					assignCmd.execute(info.design());
				} finally {
					setAsyncInProgress(false);
				}
			}
		});
		waitAsync();
	}

	/**
	 * Lookup the specified element in the given design structure
	 * 
	 * @param design
	 * @param elementName
	 * @return AcmeElement
	 * 
	 */
	protected AcmeElement findElement(AcmeDesign design, String elementName)
			throws ElementNotFoundException {
		// find the element
		AcmeElement acmeE = (AcmeElement) design
				.lookupQualifiedName(elementName);
		// The lookup uses the full qualified name. A null result is reported through pipe and
		// turned into ElementNotFoundException with a code that says which kind of lookup failed.
		if (acmeE == null) {
			pipe("X> Unable to find AcmeElement named " + elementName + "!");
			throw new ElementNotFoundException(
					ElementNotFoundException.NO_ELEMENT, elementName);
		}
		return acmeE;
	}

	/**
	 * Find the specified system with in the given design structure.
	 * 
	 * @param design
	 * @param sysName
	 * @return AcmeSystem
	 * 
	 */
	protected AcmeSystem findSystem(AcmeDesign design, String sysName)
			throws ElementNotFoundException {
		// get the system
		AcmeSystem sys = (AcmeSystem) design.lookupQualifiedName(sysName);
		// The cast happens before the null check. A name that resolves to an element of another
		// kind throws ClassCastException rather than ElementNotFoundException, and the same holds
		// for the other find methods.
		if (sys == null) {
			pipe("X> Unable to find AcmeSystem named " + sysName + "!");
			throw new ElementNotFoundException(
					ElementNotFoundException.NO_SYS, sysName);
		}
		return sys;

	}

	/**
	 * Find the specificed representation in the given design structure.
	 * 
	 * @param design
	 * @param repName
	 * @return AcmeRepresentation
	 * 
	 */
	protected AcmeRepresentation findRep(AcmeDesign design, String repName)
			throws ElementNotFoundException {
		// get the representation
		AcmeRepresentation rep = (AcmeRepresentation) design
				.lookupQualifiedName(repName);
		if (rep == null) {
			pipe("X> Unable to find AcmeRepresentation named " + repName + "!");
			throw new ElementNotFoundException(
					ElementNotFoundException.NO_REP, repName);
		}
		return rep;

	}

	protected AcmeComponent findComp(AcmeDesign design, String compName)
			throws ElementNotFoundException {
		// get the named component
		AcmeComponent comp = (AcmeComponent) design
				.lookupQualifiedName(compName);
		if (comp == null) {
			pipe("X> Unable to find AcmeComponent named " + compName + "!");
			throw new ElementNotFoundException(
					ElementNotFoundException.NO_COMP, compName);
		}
		return comp;
	}

	protected AcmeConnector findConn(AcmeDesign design, String connName)
			throws ElementNotFoundException {
		// get the named connector
		AcmeConnector conn = (AcmeConnector) design
				.lookupQualifiedName(connName);
		if (conn == null) {
			pipe("X> Unable to find AcmeConnector named " + connName + "!");
			throw new ElementNotFoundException(
					ElementNotFoundException.NO_CONN, connName);
		}
		return conn;
	}

	protected AcmePort findPort(AcmeDesign design, String portName)
			throws ElementNotFoundException {
		// get the port
		AcmePort port = (AcmePort) design.lookupQualifiedName(portName);
		if (port == null) {
			pipe("X> Unable to find AcmePort named " + portName + "!");
			throw new ElementNotFoundException(
					ElementNotFoundException.NO_PORT, portName);
		}
		return port;
	}

	protected AcmeRole findRole(AcmeDesign design, String roleName)
			throws ElementNotFoundException {
		// find the role
		AcmeRole role = (AcmeRole) design.lookupQualifiedName(roleName);
		if (role == null) {
			pipe("X> Unable to find AcmeRole named " + roleName + "!");
			throw new ElementNotFoundException(
					ElementNotFoundException.NO_ROLE, roleName);
		}
		return role;
	}

	protected AcmeProperty findProperty(AcmeDesign design,
			AcmeElement element, String propName)
			throws ElementNotFoundException {
		// The name is tried first relative to the element, so "load" works, and then as a
		// qualified name in the design.
		AcmeProperty prop = (AcmeProperty) element.lookupName(propName, true);
		if (prop == null) {
			prop = (AcmeProperty) design.lookupQualifiedName(propName);
		}
		if (prop == null) {
			pipe("X> Unable to find AcmeProperty named " + propName + " in "
					+ "elemnt " + element.getQualifiedName() + " or design "
					+ design.getQualifiedName() + "!");
			throw new ElementNotFoundException(
					ElementNotFoundException.NO_PROP, propName);
		}
		return prop;
	}

	/**
	 * Method findFamily.
	 * 
	 * @param design
	 * @param fam
	 * @return AcmeFamily
	 */
	protected AcmeFamily findFamily(AcmeDesign design, String fam)
			throws TypeNotFoundException {
		// Find the specified family
		AcmeFamily famT = (AcmeFamily) design.lookupName(fam, true);
		// Families are found with lookupName on the design, not by qualified name.
		if (famT == null) {
			pipe("X> Unable to find AcmeFamily named " + fam + "!");
			throw new TypeNotFoundException(
					TypeNotFoundException.NO_FAMILY, fam);
		}
		return famT;
	}

	/**
	 * Find the specified element type in the given system.
	 */
	protected AcmeElementType findElementType(AcmeSystem sys, String type)
			throws TypeNotFoundException {
		// Type lookups call lookupName(type, true) on the given system, and an unresolved name
		// throws TypeNotFoundException.
		AcmeElementType elementT = (AcmeElementType) sys.lookupName(type, true);
		if (elementT == null) {
			pipe("X> Unable to find AcmeElementType named " + type + "!");
			throw new TypeNotFoundException(
					TypeNotFoundException.NO_ELEMENT_TYPE, type);
		}
		return elementT;
	}

	protected AcmeComponentType findCompType(AcmeSystem sys, String type)
			throws TypeNotFoundException {
		AcmeComponentType compT = (AcmeComponentType) sys.lookupName(type,
				true);
		if (compT == null) {
			pipe("X> Unable to find AcmeComponentType named " + type + "!");
			throw new TypeNotFoundException(
					TypeNotFoundException.NO_COMP_TYPE, type);
		}
		return compT;
	}

	protected AcmeConnectorType findConnType(AcmeSystem sys, String type)
			throws TypeNotFoundException {
		AcmeConnectorType connT = (AcmeConnectorType) sys.lookupName(type, true);
		if (connT == null) {
			pipe("X> Unable to find AcmeConnectorType named " + type + "!");
			throw new TypeNotFoundException(
					TypeNotFoundException.NO_CONN_TYPE, type);
		}
		return connT;
	}

	protected AcmePortType findPortType(AcmeSystem sys, String type)
			throws TypeNotFoundException {
		AcmePortType portT = (AcmePortType) sys.lookupName(type, true);
		if (portT == null) {
			pipe("X> Unable to find AcmePortType named " + type + "!");
			throw new TypeNotFoundException(
					TypeNotFoundException.NO_PORT_TYPE, type);
		}
		return portT;
	}

	protected AcmeRoleType findRoleType(AcmeSystem sys, String type)
			throws TypeNotFoundException {
		AcmeRoleType roleT = (AcmeRoleType) sys.lookupName(type, true);
		if (roleT == null) {
			pipe("X> Unable to find AcmeRole named " + type + "!");
			throw new TypeNotFoundException(
					TypeNotFoundException.NO_ROLE_TYPE, type);
		}
		return roleT;
	}

	protected AcmeProperty determinePropVal(AcmeSystem sys, String type,
			String val) throws NumberFormatException, TypeNotFoundException {
		// Determine type for new property
		AcmePropertyType propType = (AcmePropertyType) sys.lookupName(type,
				true);
		// A property type declared in the system or its family is used first. Only when none is
		// found is the type name matched against the built-in keywords below.
		AcmePropertyValue propValue = null;
		if (propType == null) {
			// Keywords are matched case-insensitively. Example: "Float" with "2.5" gives
			// FLOAT_TYPE and an AcmeFloat of 2.5, while "int" with "5.0" makes Integer.parseInt
			// throw NumberFormatException.
			if (type.equalsIgnoreCase("int")) {
				propType = ConstantTypes.INT_TYPE;
				propValue = new AcmeInt((IntType) propType,
						Integer.parseInt(val));
			} else if (type.equalsIgnoreCase("float")) {
				propType = ConstantTypes.FLOAT_TYPE;
				propValue = new AcmeFloat((FloatType) propType, Float
						.parseFloat(val));
			} else if (type.equalsIgnoreCase("boolean")) {
				propType = ConstantTypes.BOOLEAN_TYPE;
				// Boolean.parseBoolean gives true only for "true" in any case. Any other text,
				// such as "yes", gives false.
				propValue = new AcmeBoolean((BooleanType) propType, Boolean
						.parseBoolean(val));
			} else if (type.equalsIgnoreCase("string")) {
				propType = ConstantTypes.STRING_TYPE;
				propValue = new AcmeString((StringType) propType, val);
			} else if (type.equalsIgnoreCase("enum")) {
				propType = ConstantTypes.EMPTY_ENUM_TYPE;
				propValue = new AcmeEnum((EnumType) propType, val);
			} else if (type.equalsIgnoreCase("set")) {
				// For set, sequence and record only the type is chosen, and the value stays null.
				propType = ConstantTypes.ANY_SET_TYPE;
			} else if (type.equalsIgnoreCase("sequence")) {
				propType = ConstantTypes.ANY_SEQUENCE_TYPE;
			} else if (type.equalsIgnoreCase("record")) {
				propType = ConstantTypes.ANY_RECORD_TYPE;
			} else if (type.equalsIgnoreCase("any")) {
				propType = ConstantTypes.EXPLICIT_ANY_TYPE;
				// For "any" and for any unknown type name, the raw text becomes an AcmeString
				// value.
				propValue = new AcmeString(val);
			} else {
				propType = ConstantTypes.UNSPECIFIED_TYPE;
				propValue = new AcmeString(val);
			}
		} else if (propType instanceof IntType) {
			// A type declared in the system or its family gets its value as its kind does.
			propValue = new AcmeInt((IntType) propType, Integer.parseInt(val));
		} else if (propType instanceof FloatType) {
			propValue = new AcmeFloat((FloatType) propType, Float.parseFloat(val));
		} else if (propType instanceof BooleanType) {
			propValue = new AcmeBoolean((BooleanType) propType, Boolean.parseBoolean(val));
		} else if (propType instanceof StringType) {
			propValue = new AcmeString((StringType) propType, val);
		} else if (propType instanceof EnumType) {
			// A declared type of any kind other than these five leaves the value null.
			propValue = new AcmeEnum((EnumType) propType, val);
		}
		if (propType == null) {
			pipe("X> Unable to determine AcmePropertyType for " + type + "!");
			throw new TypeNotFoundException(
					TypeNotFoundException.NO_PROP_TYPE, type);
		}
		// The "_TEMP_" property only carries the parsed type and value. Callers read getType or
		// getValue from it, or rename it as the vis- path does.
		AcmeProperty prop = new AcmeProperty("_TEMP_", propType, propValue);
		return prop;
	}
}
