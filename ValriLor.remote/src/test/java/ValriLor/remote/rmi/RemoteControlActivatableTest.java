/*
 * Starts the host and an RMI registry, has SetupRemote register and bind the activatable remote
 * control with classes from target/classes, then looks it up by its class name and opens a design
 * through it as a client would.
 */
package ValriLor.remote.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ValriLor.remote.Host;
import ValriLor.remote.IValriLor;
import ValriLor.remote.utils.SetupRemote;

import java.rmi.Naming;

import org.junit.Test;

/**
 * The activatable remote control, registered and bound by SetupRemote.setupActivatable.
 */
public class RemoteControlActivatableTest
{
	@Test
	public void aClientDrivesTheActivatableRemoteControl () throws Exception {
		Host.start ();
		SetupRemote.startRegistry ();
		SetupRemote.setupActivatable ("file:target/classes/", "ValriLor.remote.rmi.RemoteControlActivatable");
		IValriLor server = (IValriLor) Naming.lookup ("rmi://localhost/ValriLor.remote.rmi.RemoteControlActivatable");
		// Polls up to 50 times, 100 ms apart.
		for (int i = 0; i < 50 && !server.serverReady (); i++) Thread.sleep (100);
		assertTrue (server.serverReady ());
		assertEquals ("System1", server.setupDesign ("System1.acme", "Test").getSystem ());
	}
}
