package ValriLor.remote;

import ValriLor.HostObjects;
import ValriLor.remote.utils.SetupRemote;

import java.io.File;
import java.rmi.Naming;
import java.util.concurrent.CountDownLatch;

import org.eclipse.swt.widgets.Display;

/**
 * Does the host's part for the tests: the display with its event loop on a UI thread, the sample
 * workspace, the plug-in started with its bundle rooted at this module.
 */
public final class Host
{
	public static final String REMOTE_CONTROL = "ValriLor.remote.rmi.RemoteControlUnicast";
	private static Display display;
	private static String rmiName;

	private Host () { }

	/**
	 * Later calls return the same display, so every test class can call this first.
	 */
	public static synchronized Display start () throws Exception {
		if (display != null) return display;
		// Must be set before the plug-in starts below, which reads the workspace from it.
		System.setProperty ("ValriLor.workspace", new File ("../example/workspace").getCanonicalPath ());
		final CountDownLatch ready = new CountDownLatch (1);
		Thread ui = new Thread (() -> {
			display = Display.getDefault ();
			// The latch releases only after display is assigned, so the caller never sees it null.
			ready.countDown ();
			while (!display.isDisposed ()) {
				try {
					if (!display.readAndDispatch ()) display.sleep ();
				} catch (RuntimeException e) {
					e.printStackTrace ();
				}
			}
		}, "UI");
		// As a daemon thread the endless loop does not keep the JVM alive after the tests.
		ui.setDaemon (true);
		ui.start ();
		ready.await ();
		new ValriLorRemotePlugin ().start (HostObjects.bundleContext (new File (".")));
		return display;
	}

	/** The registry started and the remote control bound as the view's Start button does it. */
	public static synchronized IValriLor remoteControl () throws Exception {
		start ();
		// The registry is started once per JVM, because a second createRegistry on port 1099 would
		// throw.
		if (rmiName == null) {
			SetupRemote.startRegistry ();
			rmiName = SetupRemote.setupUnicast ("file:target/classes/", "localhost", REMOTE_CONTROL);
		}
		// With no port in the URL the lookup goes to 1099, the port setupUnicast binds on.
		return (IValriLor) Naming.lookup ("rmi://localhost/" + REMOTE_CONTROL);
	}

	/** Waits until the UI thread has run everything posted before. */
	public static void flush () {
		// An empty syncExec returns only after the UI thread has run the runnables queued before
		// it.
		display.syncExec (() -> { });
	}
}
