package ValriLor.example;

import ValriLor.HostObjects;
import ValriLor.remote.ValriLorRemotePlugin;
import ValriLor.remote.ui.views.RemoteControlView;

import java.io.File;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Does the host's part for the remote control plug-in: starts the plug-in with its bundle rooted
 * at the folder given as argument, opens the Remote Control view in a shell and runs the event
 * loop, reporting an exception from a runnable as a workbench does.
 */
public class ValriLorHost
{
	public static void main (String[] args) throws Exception {
		Display display = Display.getDefault ();
		Shell shell = new Shell (display);
		shell.setText ("ValriLor - Remote Control");
		shell.setLayout (new FillLayout ());
		// The plug-in is started before the view is created. The bundle folder is relative to the
		// working directory.
		new ValriLorRemotePlugin ().start (HostObjects.bundleContext (new File (args.length > 0 ? args[0] : "ValriLor.remote")));
		RemoteControlView view = new RemoteControlView ();
		view.init (HostObjects.viewSite (shell));
		view.createPartControl (shell);
		shell.setSize (820, 520);
		shell.open ();
		while (!shell.isDisposed ()) {
			try {
				if (!display.readAndDispatch ()) display.sleep ();
			} catch (RuntimeException e) {
				System.err.println ("Unhandled event loop exception:");
				e.printStackTrace ();
			}
		}
		view.dispose ();
		display.dispose ();
		// Ends the VM even if other non-daemon threads are still running.
		System.exit (0);
	}
}
