package ValriLor.remote.rmi;

import ValriLor.remote.IValriLor;
import ValriLor.remote.IValriLorDesign;
import ValriLor.remote.impl.RemoteControlServer;

import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.rmi.activation.Activatable;
import java.rmi.activation.ActivationID;

/**
 * RMI Activatable-based RemoteControl implementation.
 */
public class RemoteControlActivatable extends Activatable implements IValriLor
{
    private RemoteControlServer _server = null;

    /**
     * Create a new RemoteControlActivatable object.
     */

    public RemoteControlActivatable(ActivationID id, MarshalledObject data) throws RemoteException
    {
        // Port 0 lets the RMI runtime pick any free port when the activation system exports this
        // object.
        super(id, 0);
        // Every instance delegates to the one shared server from getInstance, so state is shared
        // across activations.
        _server = RemoteControlServer.getInstance();
    }

    /**
	 * Determine if the remote control server has been configured and is ready
	 * to be invoked.
	 */
	
	public boolean serverReady() throws RemoteException
	{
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
        // The returned design object comes from the shared server; this class adds no state of its
        // own.
        return _server.setupDesign(fileName, projName);
    }
}
