package ValriLor.remote.rmi;

import ValriLor.remote.IValriLor;
import ValriLor.remote.IValriLorDesign;
import ValriLor.remote.impl.RemoteControlServer;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * RMI Unicast-based RemoteControl implementation.
 */
public class RemoteControlUnicast extends UnicastRemoteObject implements IValriLor
{
    private RemoteControlServer _server = null;

    /**
     * Create a new RemoteControlUnicast object.
     */

    public RemoteControlUnicast() throws RemoteException
    {
        // The superclass constructor has already exported this object on an anonymous port before
        // the shared server is fetched.
        _server = RemoteControlServer.getInstance();
    }

    /**
	 * Determine if the remote control server has been configured and is ready
	 * to be invoked.
	 */
	
	public boolean serverReady() throws RemoteException
	{
		// Delegates to the shared server, so both RMI front ends report the same readiness.
		return _server.serverReady();
	}
	
	
    /**
     * Creates a {@link RemoteDesignUnicast} exported object and returns it to
     * the caller.
     * 
     * @param fileName
     *            The name of the file containing the Acme representation
     *            currently loaded
     * @param projName
     *            The ValriLor project name containing the design
     */

    public IValriLorDesign setupDesign(String fileName, String projName)
            throws RemoteException
    {
        // Each call may hand back a new remote design object; the caller owns closing it.
        return _server.setupDesign(fileName, projName);
    }
}
