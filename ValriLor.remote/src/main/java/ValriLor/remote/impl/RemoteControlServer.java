/*
 * Singleton RMI server that opens design files in the workbench and exports each one as a remote
 * design object. getInstance creates the server lazily, and its constructor schedules a lookup of
 * the active workbench page on the UI thread. serverReady reports true only once that page is set.
 * setupDesign resolves the project and file, then opens the editor synchronously on the display
 * thread. It collects the editor, diagram figure, design and first system into an ASInfo, wraps
 * that in a RemoteDesign stored in a map keyed by design, binds a unicast wrapper under a
 * generated RMI name and returns its stub. Progress messages go to a piped writer that a client
 * may read.
 */
package ValriLor.remote.impl;

import ValriLor.ValriLorPlugin;
import ValriLor.core.ASContext;
import ValriLor.remote.IValriLor;
import ValriLor.remote.IValriLorDesign;
import ValriLor.remote.exception.SetupDesignException;
import ValriLor.remote.rmi.RemoteDesignUnicast;
import ValriLor.remote.utils.SetupRemote;
import ValriLor.ui.editors.diagram.figures.SystemView;

import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmeOpenedDesignRecord;
import acmeLib.elements.AcmeSystem;

import java.io.IOException;
import java.io.PipedWriter;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.util.OpenStrategy;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;

public class RemoteControlServer implements IValriLor
{
	/**
	 * Polling interval in milliseconds used by waitAsync.
	 */
	protected static final int WAIT_ASYNC_TIME = 400;
	/**
	 * Pause in milliseconds after each message written by pipe.
	 */
	protected static final int WAIT_PIPE_TIME = 200;

	private static RemoteControlServer _server = null;

	private Display _display = null;
	private IWorkbenchPage _page = null;
	private PipedWriter _pipe = null;
	/**
	 * Volatile because it is cleared on the UI thread inside the runnable and read on the calling
	 * thread in waitAsync.
	 */
	private volatile boolean _asyncInProgress = false;

	/**
	 * Maps AcmeDesign to RemoteDesign; if no design record resolved, the key is null, which
	 * HashMap accepts.
	 */
	private Map _map = null;
	private ASInfo _info = null;

	public static RemoteControlServer getInstance () {
		if (_server == null) {
			_server = new RemoteControlServer ();
		}
		return _server;
	}

	protected RemoteControlServer () {
		_display = Display.getDefault ();
		// Runs later on the UI thread, so _page stays null, and serverReady false, until this
		// runnable executes.
		_display.asyncExec (new Runnable () {
			public void run () {
				_page = ValriLorPlugin.getActiveWindow ().getActivePage ();
			}});
		_map = new HashMap ();
	}

	protected void finalize () throws Throwable {
		if (_pipe != null) {
			try { _pipe.close (); } catch (IOException e) {}
			_pipe = null;
		}
		super.finalize ();
	}
	
	/**
	 * Flush serves as a liveness probe: if it throws, the old writer is closed and a fresh
	 * unconnected one is returned.
	 */
	public PipedWriter getPipe () {
		if (_pipe == null) {
			_pipe = new PipedWriter ();
		} else {
			try {
				_pipe.flush ();
			} catch (IOException e) {
				// Most likely the pipe is broken,
				// so close the old, and return a new pipe.
				try { _pipe.close (); } catch (IOException e2) {}
				_pipe = new PipedWriter ();
			}
		}
		return _pipe;
	}


	// interface implementation

	/**
	 * Synchronous signal that the server is ready.
	 */
	public boolean serverReady () throws RemoteException
	{
		if (_page != null) return true;
		else return false;
	}

	/**
	 * Opens the design file in an editor and exports a remote handle to it.
	 */
	public IValriLorDesign setupDesign (String fileName, String projName)
															throws RemoteException
	{
		IProject proj = null;

		// Project fallback order: the named project, then the active project, then the first
		// workspace project. With projName null, the lookup is skipped and the fallbacks apply at
		// once.
		if (projName != null) {
			pipe ("Received call to setup design for file '" + fileName
					+ "' under project '" + projName + "'.");
			proj = ValriLorPlugin.getRoot ().getProject (projName);
		}
		if (proj == null || !proj.exists ()) {
			pipe ("X> Unable to find project named " + projName + "!");
			proj = ASContext.current().getActiveProject();
			if (proj == null) {
				pipe ("X> Unable to find currently active project!");
				IProject[] projects = ValriLorPlugin.getRoot ().getProjects ();
				proj = projects.length > 0 ? projects[0] : null;
				if (proj == null) {
					pipe ("X> Unable to find any project!!");
					throw new SetupDesignException (SetupDesignException.PROJECT_NOT_FOUND, projName);
				}
			}
		}

		// Resolves fileName relative to the chosen project; a null result raises FILE_NOT_FOUND.
		IFile file = (IFile)proj.findMember (fileName);
		if (file == null) throw new SetupDesignException (SetupDesignException.FILE_NOT_FOUND, fileName);

		ASInfo info = new ASInfo ();
		String absName = null;
		try {
			// The canonical path is also the key passed to AcmeDesign.getDesignRecord below; if
			// canonicalizing fails, the raw location string is used.
			absName = file.getLocation ().toFile ().getCanonicalPath ();
		} catch (IOException e) {
			pipe ("X> " + e.toString ());
			e.printStackTrace ();
			absName = file.getLocation ().toString ();
		}
		info.setFileName (absName);

		pipe ("=> Opening editor on file '" + absName + "'");
		
		// Must be set before syncExec so that waitAsync cannot see false before the runnable has
		// run.
		setAsyncInProgress (true);
		try {
			// Run and waited for, so that a failure to open the editor reaches the catch below.
			_display.syncExec (new Runnable () {
				public void run () {
					try {
						// Opens the multi-page editor by its editor id; opening may throw
						// PartInitException.
						info.setEditPart (_page.openEditor (new FileEditorInput (file),
														"ValriLor.ui.editors.MultiPageAcmeEditor",
														OpenStrategy.activateOnOpen ()));
						info.setSystemView ((SystemView)info.mPAE ().getDiagramEditor ().getRootEditPart ().getFigure ());
						
						AcmeOpenedDesignRecord rec = AcmeDesign.getDesignRecord (info.fileName ()); 
						if (rec != null) {
							AcmeDesign design = rec.getResolvedDesign ();
							if (design != null) {
								info.setDesign (design);
								// Takes only the first system returned by the design.
								AcmeSystem sys = (AcmeSystem)design.getSystems ().getNextItem ();
								info.setSystem (sys);
							}
						}
					} catch (PartInitException e) {
						// Runnable.run cannot throw checked exceptions, so the
						// SetupDesignException travels wrapped in a RuntimeException.
						throw new RuntimeException (
								new SetupDesignException (SetupDesignException.OPEN_FAILED, file.toString (), e));
					} finally {
						// Cleared in finally so that waitAsync cannot spin forever when opening
						// fails.
						setAsyncInProgress (false);
					}
				}});
		} catch (RuntimeException e) {
			// From another thread, syncExec hands on the runnable's exception inside an SWTException.
			Throwable cause = e.getCause () instanceof RuntimeException ? e.getCause ().getCause () : e.getCause ();
			// Called off the UI thread, the chain is SWTException, then RuntimeException, then
			// SetupDesignException, so cause.getCause is taken; on the UI thread e is the
			// RuntimeException itself and its cause is used directly.
			if (cause instanceof SetupDesignException) {
				pipe ("X> Open editor failed for file " + file.toString () + "!");
				throw (SetupDesignException)cause;
			} else {
				throw e;
			}
		}

		// syncExec has already returned and the runnable's finally cleared the flag, so this loop
		// normally exits at once.
		waitAsync ();

		RemoteDesign rDesign = new RemoteDesign (info);
		_map.put (info.design (), rDesign);

		Remote remote = new RemoteDesignUnicast (rDesign);
		// String.valueOf forces string concatenation for the leading SEP values; appending the
		// class name and current millis gives each setup a distinct name unless two fall in the
		// same millisecond.
		String rmiName = String.valueOf (SetupRemote.SEP) + SetupRemote.SEP + SetupRemote.HOST
										 + SetupRemote.PORT_SEP + SetupRemote.RMI_PORT + SetupRemote.SEP
										 + remote.getClass ().getName ()
										 + System.currentTimeMillis ();
		
		// The name is recorded on the design before binding, whether or not binding succeeds.
		rDesign.setRMI (rmiName);
		
		try {
			// rebind replaces any existing binding under this name; failures are only printed, and
			// a stub is still returned.
			Naming.rebind (rmiName, remote);
		} catch (RemoteException e) {
			e.printStackTrace ();
		} catch (MalformedURLException e) {
			e.printStackTrace ();
		}

		return (IValriLorDesign)RemoteDesignUnicast.toStub (remote);
	}


	protected void setInfo (ASInfo info) { _info = info; }
	protected ASInfo getInfo () { return _info; }
	/**
	 * Each message gets a newline, a flush and a WAIT_PIPE_TIME sleep; an IOException is ignored,
	 * so an unconnected pipe drops messages silently.
	 */
	protected static void pipe (String msg) {
		PipedWriter pipe = RemoteControlServer.getInstance ().getPipe ();
				if (pipe == null) return;
		try {
			pipe.write (msg);
			pipe.write ("\n");
			pipe.flush ();
			try {
				Thread.sleep (WAIT_PIPE_TIME);
			} catch (InterruptedException e) {}
		} catch (IOException e) {
			// Client not listening - ignore
		}
	}

	protected void setAsyncInProgress (boolean s) { _asyncInProgress = s; }
	/**
	 * Busy-waits in WAIT_ASYNC_TIME steps until setAsyncInProgress(false) is called, swallowing
	 * interrupts.
	 */
	protected void waitAsync () {
		while (_asyncInProgress) {
			try {
				Thread.sleep (WAIT_ASYNC_TIME);
			} catch (InterruptedException e) {}
		}
	}
	protected Display getDisplay () { return _display; }
}
