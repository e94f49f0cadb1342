/*
 * Drives the generated RMI skeletons directly, with no network, to check how they dispatch calls
 * to the remote control and design implementations. Each call goes through dispatch, which
 * marshals the arguments into a StreamCall, lets the skeleton unmarshal them and invoke the
 * target, then rereads what the skeleton wrote to the result stream. A skeleton is addressed in
 * two ways: operation number -1 with a method hash computed by hash, or an operation number with
 * the skeleton's own interface hash read by interfaceHash. The remote objects are built once in
 * host and shared by all tests, so elements added by one test stay in the open design.
 */
package ValriLor.remote.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ValriLor.ValriLorPlugin;
import ValriLor.remote.Host;
import ValriLor.remote.IValriLor;
import ValriLor.remote.IValriLorDesign;
import ValriLor.remote.impl.ASInfo;
import ValriLor.remote.impl.RemoteDesign;
import ValriLor.remote.utils.SetupRemote;
import ValriLor.ui.editors.MultiPageAcmeEditor;

import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmeSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The RMI skeletons dispatching marshalled calls, given by operation number or by method
 * hash, to the remote control's implementations.
 */
@SuppressWarnings("deprecation")
public class SkeletonTest
{
	/** A call whose arguments and result travel over object streams. */
	private static class StreamCall implements RemoteCall
	{
		/**
		 * Holds the marshalled arguments, which the skeleton reads in the order they were written.
		 */
		private final ObjectInputStream in;
		private final ByteArrayOutputStream resultBytes = new ByteArrayOutputStream ();
		private ObjectOutputStream result;

		/**
		 * Writes every argument with one stream and closes it before reading starts, so the reader
		 * sees a complete stream header and each object in order; with no arguments it holds only
		 * the header.
		 */
		StreamCall (Object... args) throws Exception {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream ();
			ObjectOutputStream out = new ObjectOutputStream (bytes);
			for (Object arg : args) out.writeObject (arg);
			out.close ();
			in = new ObjectInputStream (new ByteArrayInputStream (bytes.toByteArray ()));
		}

		public ObjectInput getInputStream () { return in; }
		public void releaseInputStream () { }
		/**
		 * Asserting success makes a call whose implementation threw fail here, instead of
		 * marshalling the exception as a result.
		 */
		public ObjectOutput getResultStream (boolean success) throws java.io.IOException {
			assertTrue (success);
			return result = new ObjectOutputStream (resultBytes);
		}
		/**
		 * Only the server side of a call is exercised, so the client-side operations are never
		 * expected.
		 */
		public ObjectOutput getOutputStream () { throw new UnsupportedOperationException (); }
		public void releaseOutputStream () { }
		public void executeCall () { throw new UnsupportedOperationException (); }
		public void done () { }

		/**
		 * The flush pushes buffered data into resultBytes before they are reread; result stays
		 * null until the skeleton has asked for a result stream.
		 */
		ObjectInputStream result () throws Exception {
			result.flush ();
			return new ObjectInputStream (new ByteArrayInputStream (resultBytes.toByteArray ()));
		}
	}

	private static RemoteControlUnicast unicast;
	private static RemoteDesignUnicast design;

	@BeforeClass
	public static void host () throws Exception {
		Host.start ();
		SetupRemote.startRegistry ();
		unicast = new RemoteControlUnicast ();
		// Waits at most 50 polls of 100 ms, about 5 seconds, for the server to report ready.
		for (int i = 0; i < 50 && !unicast.serverReady (); i++) Thread.sleep (100);
		String path = new File ("../example/workspace/Test/System1.acme").getCanonicalPath ();
		ASInfo info = new ASInfo ();
		AtomicReference<MultiPageAcmeEditor> editor = new AtomicReference<MultiPageAcmeEditor> ();
		// The editor must be opened on the UI thread; the AtomicReference carries it out of the
		// lambda, and a checked failure is rethrown unchecked because the runnable cannot throw
		// it.
		Host.start ().syncExec (() -> {
			try {
				editor.set ((MultiPageAcmeEditor) ValriLorPlugin.getActiveWindow ().getActivePage ().openEditor (
						new FileEditorInput ((IFile) ValriLorPlugin.getRoot ().getProject ("Test").findMember ("System1.acme")),
						"ValriLor.ui.editors.MultiPageAcmeEditor", true));
			} catch (Exception e) {
				throw new RuntimeException (e);
			}
		});
		info.setFileName (path);
		info.setEditPart (editor.get ());
		info.setSystemView (editor.get ().getDiagramEditor ().getSystemView ());
		// The ASInfo gets the same resolved design that the opened editor shows, and its first
		// system becomes the design handle's system.
		AcmeDesign d = AcmeDesign.getDesignRecord (path).getResolvedDesign ();
		info.setDesign (d);
		info.setSystem ((AcmeSystem) d.getSystems ().getNextItem ());
		design = new RemoteDesignUnicast (new RemoteDesign (info));
	}

	/** The RMI method hash: the first 8 bytes, little-endian, of the SHA-1 of the method's name and descriptor. */
	private static long hash (Class<?> type, String name, int args) throws Exception {
		// Takes the first public method with this name and argument count and ignores any other
		// overload.
		for (Method m : type.getMethods ()) {
			if (!m.getName ().equals (name) || m.getParameterCount () != args) continue;
			StringBuilder desc = new StringBuilder (name).append ('(');
			// Every parameter is written as a String descriptor, so the hash matches only methods
			// whose parameters are all strings.
			for (int i = 0; i < args; i++) desc.append ("Ljava/lang/String;");
			// A void return gives V and a boolean gives Z; any other return type is written as a
			// class descriptor such as Ljava/lang/String;.
			desc.append (')').append (m.getReturnType () == void.class ? "V" : m.getReturnType () == boolean.class ? "Z"
					: "L" + m.getReturnType ().getName ().replace ('.', '/') + ";");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream ();
			new DataOutputStream (bytes).writeUTF (desc.toString ());
			byte[] sha = MessageDigest.getInstance ("SHA").digest (bytes.toByteArray ());
			long h = 0;
			// Byte i fills bits 8i to 8i+7, so sha[0] becomes the lowest byte and sha[7] the
			// highest.
			for (int i = 0; i < 8; i++) h += (long) (sha[i] & 0xFF) << (i * 8);
			return h;
		}
		throw new AssertionError ("no method " + name);
	}

	private static long interfaceHash (Skeleton skel) throws Exception {
		// getLong(null) reads the field as static, so each skeleton class declares its interface
		// hash once.
		Field f = skel.getClass ().getDeclaredField ("interfaceHash");
		f.setAccessible (true);
		return f.getLong (null);
	}

	private static ObjectInputStream dispatch (Skeleton skel, Remote obj, int opnum, long hash, Object... args) throws Exception {
		StreamCall call = new StreamCall (args);
		skel.dispatch (obj, call, opnum, hash);
		return call.result ();
	}

	@Test
	public void remoteControlSkeletonsDispatchByHashAndByNumber () throws Exception {
		RemoteControlActivatable activatable = new RemoteControlActivatable (null, null);
		Skeleton[] skels = { new RemoteControlUnicast_Skel (), new RemoteControlActivatable_Skel () };
		Remote[] objs = { unicast, activatable };
		for (int i = 0; i < skels.length; i++) {
			// Operation -1 makes the skeleton look up the method by its hash; serverReady returns
			// a boolean, which is read back as a primitive.
			assertTrue (dispatch (skels[i], objs[i], -1, hash (IValriLor.class, "serverReady", 0)).readBoolean ());
			// A non-negative operation number is accepted only with the skeleton's interface hash;
			// here operation 1 opens the design by file and project name.
			IValriLorDesign d = (IValriLorDesign) dispatch (skels[i], objs[i], 1, interfaceHash (skels[i]), "System1.acme", "Test").readObject ();
			assertEquals ("System1", d.getSystem ());
			d = (IValriLorDesign) dispatch (skels[i], objs[i], -1, hash (IValriLor.class, "setupDesign", 2), "System1.acme", "Test").readObject ();
			assertEquals ("System1", d.getSystem ());
		}
	}

	@Test
	public void designSkeletonDispatchesEveryOperationByItsHash () throws Exception {
		RemoteDesignUnicast_Skel skel = new RemoteDesignUnicast_Skel ();
		// Every interface method is dispatched by hash with no arguments, so only a hash the
		// skeleton does not know reaches an error other than the unmarshalling one.
		for (Method m : IValriLorDesign.class.getMethods ()) {
			String op = m.getName () + "/" + m.getParameterCount ();
			try {
				skel.dispatch (design, new StreamCall (), -1, hash (IValriLorDesign.class, m.getName (), m.getParameterCount ()));
				// Reached only when the call needed no arguments, so any operation that takes
				// arguments and still succeeds fails here.
				assertEquals (op, 0, m.getParameterCount ());
			} catch (UnmarshalException e) {
				// known hash: the operation went on to read its missing arguments
				assertTrue (op + ": " + e.getMessage (), e.getMessage ().startsWith ("error unmarshalling arguments"));
			}
		}
	}

	@Test
	public void designSkeletonMarshalsResults () throws Exception {
		RemoteDesignUnicast_Skel skel = new RemoteDesignUnicast_Skel ();
		// Operation numbers index the skeleton's operation table, so 18, 6 and 14 depend on its
		// order; 18 answers the system name.
		assertEquals ("System1", dispatch (skel, design, 18, interfaceHash (skel)).readObject ());
		String comp = (String) dispatch (skel, design, -1, hash (IValriLorDesign.class, "addComponent", 3), "System1", "skel", "Filter").readObject ();
		assertEquals ("System1.skel", comp);
		// The result of adding port in to the new component is not read; operation 14 then lists
		// it as System1.skel.in.
		dispatch (skel, design, 6, interfaceHash (skel), comp, "in", "inputT");
		assertEquals (Arrays.asList ("System1.skel.in"), dispatch (skel, design, 14, interfaceHash (skel), comp).readObject ());
		assertTrue (dispatch (skel, design, -1, hash (IValriLorDesign.class, "isPortAvailable", 1), "System1.skel.in").readBoolean ());
	}

	@Test
	public void skeletonsRejectWhatTheyCannotDispatch () throws Exception {
		Skeleton[] skels = { new RemoteControlUnicast_Skel (), new RemoteControlActivatable_Skel (), new RemoteDesignUnicast_Skel () };
		Remote[] objs = { unicast, new RemoteControlActivatable (null, null), design };
		// For each skeleton, the number of an operation whose arguments are strings, used to send
		// integers where strings are expected.
		int[] stringOps = { 1, 1, 3 };
		for (int i = 0; i < skels.length; i++) {
			try {
				// An unknown method hash with operation -1 is refused before any argument is read.
				dispatch (skels[i], objs[i], -1, 42L);
				fail ("unknown hash dispatched");
			} catch (UnmarshalException e) {
				assertEquals ("invalid method hash", e.getMessage ());
			}
			try {
				// An operation number with a hash other than the interface hash is a skeleton
				// mismatch, not an unknown method.
				dispatch (skels[i], objs[i], 0, 42L);
				fail ("interface hash mismatch dispatched");
			} catch (SkeletonMismatchException e) {
				assertEquals ("interface hash mismatch", e.getMessage ());
			}
			try {
				// The operation count is one past the last valid number, so it is the smallest
				// number that is out of range.
				dispatch (skels[i], objs[i], skels[i].getOperations ().length, interfaceHash (skels[i]));
				fail ("operation number out of range dispatched");
			} catch (UnmarshalException e) {
				assertEquals ("invalid method number", e.getMessage ());
			}
			try {
				// Integers are unmarshalled but do not fit the String parameters, so unmarshalling
				// reports the failure.
				dispatch (skels[i], objs[i], stringOps[i], interfaceHash (skels[i]), 1, 2, 3);
				fail ("arguments that are not strings dispatched");
			} catch (UnmarshalException e) {
				assertTrue (e.getMessage (), e.getMessage ().startsWith ("error unmarshalling arguments"));
			}
		}
	}
}
