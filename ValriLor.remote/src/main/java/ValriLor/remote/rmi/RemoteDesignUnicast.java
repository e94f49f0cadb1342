package ValriLor.remote.rmi;

import ValriLor.remote.IValriLorDesign;
import ValriLor.remote.exception.ElementNotFoundException;
import ValriLor.remote.exception.TypeNotFoundException;
import ValriLor.remote.impl.RemoteDesign;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

/**
 * Unicast RemoteDesign wrapper.
 */
public class RemoteDesignUnicast extends UnicastRemoteObject implements IValriLorDesign
{
    /**
     * Every remote call is forwarded to this design; the constructor stores what it is given
     * without a null check, so a null design fails on the first call.
     */
    private RemoteDesign _design = null;

    /**
     * Constructor.
     */

    public RemoteDesignUnicast(RemoteDesign design) throws RemoteException
    {
        // The object is already exported by the superclass constructor, so a remote call could
        // arrive before this assignment completes.
        _design = design;
    }

    /**
     * Closes this design from further editing.
     */

    public void close() throws RemoteException {
        // After close, later calls still reach the same design object; what they do then is up to
        // the design.
        _design.close();
    }

    /**
	 * Queries the current design for the identity of its system.
	 */
	public String getSystem() throws RemoteException
	{
        return _design.getSystem();
    }

	/**
     * Queries the current design for the identity of its system that implements
     * or represents a particular element
     * 
     * @param repName
     *            The name of the element in the parent system
     */
    public String getSystem(String repName) throws RemoteException {
        return _design.getSystem(repName);
    }

    /**
     * Gets the identifiers of all of the ports declared on the specified
     * component.
     * 
     * @param compName
     *            The name of the component in the design
     * @return A list of all port identifiers for this component
     */

    public List getPorts(String compName) throws RemoteException, ElementNotFoundException {
        return _design.getPorts(compName);
    }

    /**
     * Gets the identifiers of all of the available ports on the specified
     * component that can accept a port of the provided type.
     * 
     * @param compName
     *            The name of the component in the design
     * @param type
     *            The optional type that the port must satisfy. This value may
     *            be null.
     * @return A list of available port identifiers
     */

    public List getPortsOfType(String compName, String type)
            throws RemoteException {
        // Unlike getPorts, this declares no ElementNotFoundException, so a missing component must
        // surface some other way.
        return _design.getPortsOfType(compName, type);
    }

    /**
     * Gets the identifiers of all of the roles declared on the specified
     * connector.
     * 
     * @param connName
     *            The name of the connector in the design
     * @return A list of all role identifiers for this connector
     */

    public List getRoles(String connName) throws RemoteException, ElementNotFoundException {
        return _design.getRoles(connName);
    }

    /**
     * Gets the identifiers of all of the available roles on the specified
     * connector that can accept a role of the provided type.
     * 
     * @param connName
     *            The name of the connector in the design
     * @param type
     *            The optional type that the role must satisfy. This value may
     *            be null.
     * @return A list of available role identifiers
     */

    public List getRolesOfType(String connName, String type)
            throws RemoteException {
        // As with getPortsOfType, the type may be null and no ElementNotFoundException is
        // declared.
        return _design.getRolesOfType(connName, type);
    }

    /**
     * Determine if a port is available. That is, if it is not yet attached.
     * 
     * @param portName
     *            The qualified name of the port.
     */

    public boolean isPortAvailable(String portName) throws RemoteException, ElementNotFoundException {
        return _design.isPortAvailable(portName);
    }

    /**
     * Determine if a role is available. That is, if it is not yet attached.
     * 
     * @param roleName
     *            The qualified name of the role.
     */

    public boolean isRoleAvailable(String roleName) throws RemoteException, ElementNotFoundException {
        return _design.isRoleAvailable(roleName);
    }

    // add our various re-exported method calls:

    public String addComponent(String sysName, String compName, String type)
            throws RemoteException {
        // Each add method returns the identifier the design assigns, which callers pass to later
        // calls instead of the name they supplied.
        return _design.addComponent(sysName, compName, type);
    }

    public String addConnector(String sysName, String connName, String type)
            throws RemoteException {
        return _design.addConnector(sysName, connName, type);
    }

    public String addPort(String compName, String portName, String type)
            throws RemoteException {
        return _design.addPort(compName, portName, type);
    }

    public String addRole(String connName, String roleName, String type)
            throws RemoteException {
        return _design.addRole(connName, roleName, type);
    }

    public String addAttachment(String sysName, String portName, String roleName)
            throws RemoteException {
        // The port and role arguments are identifiers returned earlier by addPort and addRole.
        return _design.addAttachment(sysName, portName, roleName);
    }

  public String addRepresentation(String element, String name, String fam) throws RemoteException {
    return _design.addRepresentation(element, name, fam);
  }
    
    public String addBinding(String extPort, String intPort)
            throws RemoteException {
        return _design.addBinding(extPort, intPort);
    }
    
    public String addGauge(String elemName, String gaugeName, String type)
            throws RemoteException, ElementNotFoundException, TypeNotFoundException {
        // Only gauge calls declare the checked not-found exceptions, so callers must handle them
        // for these methods alone.
        return _design.addGauge(elemName, gaugeName, type);
    }
    
    public void removeComponent(String sysName, String compName)
            throws RemoteException {
        _design.removeComponent(sysName, compName);
    }

    public void removeConnector(String sysName, String connName)
            throws RemoteException {
        _design.removeConnector(sysName, connName);
    }

    /**
     * Ports and roles are removed by identifier alone, without their owning component or
     * connector.
     */
    public void removePort(String portName) throws RemoteException {
        _design.removePort(portName);
    }

    public void removeRole(String roleName) throws RemoteException {
        _design.removeRole(roleName);
    }

    public void removeAttachment(String portName, String roleName)
            throws RemoteException {
        _design.removeAttachment(portName, roleName);
    }

  public void removeRepresentation(String name) throws RemoteException {
    _design.removeRepresentation(name);
  }
  
    public void removeBinding(String extPort, String intPort)
            throws RemoteException {
        _design.removeBinding(extPort, intPort);
    }
    
    public void removeGauge(String gaugeName)
            throws RemoteException, ElementNotFoundException {
        _design.removeGauge(gaugeName);
    }

    public String attachGauge(String propName, String gaugeName, String mapping)
            throws RemoteException, ElementNotFoundException {
        return _design.attachGauge(propName, gaugeName, mapping);
    }

    public String detachGauge(String propName, String gaugeName)
            throws RemoteException, ElementNotFoundException {
        return _design.detachGauge(propName, gaugeName);
    }

    public String setProperty(String elementName, String propName, String type,
            String val) throws RemoteException {
        // The value is passed as a string together with its type name, so the design parses it.
        return _design.setProperty(elementName, propName, type, val);
    }

    public String addArmaniRule(String elementName, String rule)
            throws RemoteException {
        return _design.addArmaniRule(elementName, rule);
    }

    public void removeProperty(String name, String prop) throws RemoteException {
        _design.removeProperty(name, prop);
    }

    public void removeArmaniRule(String elementName, String rule)
            throws RemoteException {
        _design.removeArmaniRule(elementName, rule);
    }

    public void assignFamily(String sys, String fam) throws RemoteException {
        _design.assignFamily(sys, fam);
    }

    public void assignType(String target, String type) throws RemoteException {
        _design.assignType(target, type);
    }

    public void unassignFamily(String sys, String fam) throws RemoteException {
        _design.unassignFamily(sys, fam);
    }
    public void unassignType(String target, String type) throws RemoteException {
        _design.unassignType(target, type);
    }
}
