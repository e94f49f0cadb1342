/*
 * Remote operations on one opened design handle, as returned by IValriLor.setupDesign, grouped
 * into information queries, type assignment and modifiers that add or remove elements. Every
 * element, type, family, gauge and rule is addressed by a name string rather than an object
 * reference, which keeps the arguments serializable. Each method declares RemoteException, and
 * each also declares ElementNotFoundException for names the design does not hold. Several also
 * declare TypeNotFoundException. Lists come back as raw List, so this interface does not fix their
 * element type.
 */
package ValriLor.remote;

import ValriLor.remote.exception.ElementNotFoundException;
import ValriLor.remote.exception.TypeNotFoundException;

import java.rmi.RemoteException;
import java.util.List;

public interface IValriLorDesign extends
										   IValriLorRemoteControl
{
	/**
	 * Declared only with RemoteException, unlike every other method here, which also declares
	 * ElementNotFoundException.
	 */
	public void close () throws RemoteException;

	// Information
	public String getSystem () throws RemoteException, ElementNotFoundException;
	/**
	 * Overload taking a system name; the no-argument form above takes none, so which system it
	 * reports is decided by the implementation.
	 */
	public String getSystem (String systemName)
							throws RemoteException, ElementNotFoundException;
	/**
	 * Returns a raw List keyed by component name; the typed variant below narrows by a type name
	 * and may also fail with TypeNotFoundException.
	 */
	public List getPorts (String compName)
							throws RemoteException, ElementNotFoundException;
	public List getPortsOfType (String compName, String typeName)
							throws RemoteException, ElementNotFoundException, TypeNotFoundException;
	/**
	 * Counterpart of getPorts for connectors, with the same raw List return and the same typed
	 * variant below.
	 */
	public List getRoles (String connName)
							throws RemoteException, ElementNotFoundException;
	public List getRolesOfType (String connName, String typeName)
							throws RemoteException, ElementNotFoundException, TypeNotFoundException;
	/**
	 * Answers with a boolean for a port name; an unknown name is reported by exception rather than
	 * by false.
	 */
	public boolean isPortAvailable (String portName)
							throws RemoteException, ElementNotFoundException;
	/**
	 * Same pattern as isPortAvailable, for a role name.
	 */
	public boolean isRoleAvailable (String roleName)
							throws RemoteException, ElementNotFoundException;

	// Design Type Assignment
	public void assignFamily (String elementName, String famName)
							throws RemoteException, ElementNotFoundException, TypeNotFoundException;
	/**
	 * Paired with unassignType below, which declares the same exceptions.
	 */
	public void assignType (String elementName, String typeName)
							throws RemoteException, ElementNotFoundException, TypeNotFoundException;

	// Modifiers
	public String addComponent (String sysName, String compName, String compType)
							throws RemoteException, ElementNotFoundException, TypeNotFoundException;
	/**
	 * Each add method returns a String and takes the owning element's name first, then the new
	 * element's name and type.
	 */
	public String addConnector (String sysName, String connName, String connType)
							throws RemoteException, ElementNotFoundException, TypeNotFoundException;
	public String addPort (String compName, String portName, String portType)
							throws RemoteException, ElementNotFoundException, TypeNotFoundException;
	public String addRole (String connectorName, String roleName, String roleType)
							throws RemoteException, ElementNotFoundException, TypeNotFoundException;
	/**
	 * Takes names only, no type, so unlike addComponent or addPort it declares no
	 * TypeNotFoundException.
	 */
	public String addAttachment (String portName, String roleName, String sysName)
							throws RemoteException, ElementNotFoundException;
	public String addRepresentation (String sysName, String name, String family)
							throws RemoteException, ElementNotFoundException, TypeNotFoundException;
	/**
	 * Like addAttachment, names only and no TypeNotFoundException.
	 */
	public String addBinding (String innerPort, String outerPort)
							throws RemoteException, ElementNotFoundException;
	/**
	 * Declares TypeNotFoundException although its third argument is a description string, not a
	 * type name.
	 */
	public String addGauge (String elementName, String gaugeName, String gaugeDesc)
							throws RemoteException, ElementNotFoundException, TypeNotFoundException;

	/**
	 * Remove methods return nothing and declare only ElementNotFoundException beyond
	 * RemoteException.
	 */
	public void removeComponent (String sysName, String compName)
							throws RemoteException, ElementNotFoundException;
	public void removeConnector (String sysName, String connName)
							throws RemoteException, ElementNotFoundException;
	public void removePort (String portName)
							throws RemoteException, ElementNotFoundException;
	public void removeRole (String roleName)
							throws RemoteException, ElementNotFoundException;
	public void removeAttachment (String portName, String roleName)
							throws RemoteException, ElementNotFoundException;
	public void removeRepresentation (String sysName)
							throws RemoteException, ElementNotFoundException;
	public void removeBinding (String innerPort, String outerPort)
							throws RemoteException, ElementNotFoundException;
	public void removeGauge (String elementName)
							throws RemoteException, ElementNotFoundException;

	/**
	 * Returns a String and takes a config file name; declares no TypeNotFoundException despite
	 * taking a gauge type name.
	 */
	public String attachGauge (String elementName, String gaugeTypeName, String configFile)
							throws RemoteException, ElementNotFoundException;
	public String detachGauge (String elementName, String gaugeTypeName)
							throws RemoteException, ElementNotFoundException;

	/**
	 * Value and type are both passed as strings; an unknown type name surfaces as
	 * TypeNotFoundException.
	 */
	public String setProperty (String elementName, String propName, String value, String type)
							throws RemoteException, ElementNotFoundException, TypeNotFoundException;
	public String addArmaniRule (String elementName, String rule)
							throws RemoteException, ElementNotFoundException;

	public void removeProperty (String elementName, String propName)
							throws RemoteException, ElementNotFoundException;
	public void removeArmaniRule (String elementName, String rule)
							throws RemoteException, ElementNotFoundException;
	/**
	 * Mirrors assignFamily with the same three exceptions.
	 */
	public void unassignFamily (String elementName, String familyName)
							throws RemoteException, ElementNotFoundException, TypeNotFoundException;
	public void unassignType (String elementName, String typeName)
							throws RemoteException, ElementNotFoundException, TypeNotFoundException;
}
