/*
 * Remote entry point: clients check serverReady, then call setupDesign to open a design file and
 * get a remote handle on it.
 */
package ValriLor.remote;

import ValriLor.remote.exception.SetupDesignException;

import java.rmi.RemoteException;

public interface IValriLor extends
										 IValriLorRemoteControl
{
	public boolean serverReady () throws RemoteException;
	public IValriLorDesign setupDesign (String fileName, String projName)
												throws RemoteException, SetupDesignException;
}
