/*
 * Runs the remote control end to end over RMI: a client stub from the registry calls setupDesign,
 * and the returned design handle adds, queries and removes elements of System1.acme. Results are
 * checked against the host's own resolved design through element, which looks up a qualified name
 * and gives null when the element is gone. The design persists across tests, so each test adds
 * elements under names of its own. Failures thrown on the server are checked through
 * assertFailure.
 */
package ValriLor.remote.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ValriLor.ValriLorPlugin;
import ValriLor.remote.Host;
import ValriLor.remote.IValriLor;
import ValriLor.remote.IValriLorDesign;
import ValriLor.remote.exception.ElementNotFoundException;
import ValriLor.remote.exception.SetupDesignException;
import ValriLor.remote.exception.TypeNotFoundException;
import ValriLor.ui.editors.diagram.AcmeDiagramEditor;
import ValriLor.util.ValriLorChangeManager;

import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmeElement;
import acmeLib.properties.AcmeInt;
import acmeLib.properties.AcmeProperty;

import java.io.File;
import java.nio.file.Files;
import java.rmi.Naming;
import java.rmi.ServerException;
import java.util.Arrays;
import java.util.Collections;

import org.eclipse.draw2d.geometry.Rectangle;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The remote control over RMI: a client's calls through the registry, RemoteControlUnicast,
 * RemoteControlServer, RemoteDesignUnicast and RemoteDesign into the host's design.
 */
public class RemoteControlRmiTest
{
	private static IValriLor server;

	@BeforeClass
	public static void bind () throws Exception {
		server = Host.remoteControl ();
		// Waits at most 50 polls of 100 ms, about 5 seconds, for the server to report ready.
		for (int i = 0; i < 50 && !server.serverReady (); i++) Thread.sleep (100);
	}

	private static AcmeDesign design () throws Exception {
		// Resolves the design record for the same canonical path the host opened, so edits made
		// over RMI are visible here.
		return AcmeDesign.getDesignRecord (new File ("../example/workspace/Test/System1.acme").getCanonicalPath ()).getResolvedDesign ();
	}

	private static AcmeElement element (String name) throws Exception {
		return (AcmeElement) design ().lookupQualifiedName (name);
	}

	/** RMI hands a RemoteException thrown by the server to the client inside a ServerException. */
	private static void assertFailure (Class<?> type, String message, ServerException e) {
		// The cause is the exception object the server threw, so its class and message can be
		// compared exactly.
		assertEquals (type, e.getCause ().getClass ());
		assertEquals (message, e.getCause ().getMessage ());
	}

	@Test
	public void setupDesignOpensTheDesignAndNamesItsSystem () throws Exception {
		assertTrue (server.serverReady ());
		// setupDesign takes the file name first and the project second.
		IValriLorDesign d = server.setupDesign ("System1.acme", "Test");
		assertEquals ("System1", d.getSystem ());
		assertNotNull (element ("System1.grep.stdout"));
	}

	@Test
	public void queriesAnswerFromTheDesign () throws Exception {
		IValriLorDesign d = server.setupDesign ("System1.acme", "Test");
		// Ports and roles come back as qualified names, in the order the element lists them.
		assertEquals (Arrays.asList ("System1.grep.stdin", "System1.grep.stdout"), d.getPorts ("System1.grep"));
		assertEquals (Arrays.asList ("System1.pipe1.source", "System1.pipe1.sink"), d.getRoles ("System1.pipe1"));
		// A port that is already attached, such as grep's stdout, is not available.
		assertFalse (d.isPortAvailable ("System1.grep.stdout"));
		assertTrue (d.isPortAvailable ("System1.grep.stdin"));
		assertFalse (d.isRoleAvailable ("System1.pipe1.sink"));
		// the attached port of the type is skipped; only the first available match is answered
		String comp = d.addComponent ("System1", "tee", "Filter");
		d.addPort (comp, "out1", "outputT");
		d.addPort (comp, "out2", "outputT");
		assertEquals (Collections.singletonList ("System1.tee.out1"), d.getPortsOfType (comp, "outputT"));
		// grep's only outputT port is attached, so no match remains.
		assertEquals (Collections.emptyList (), d.getPortsOfType ("System1.grep", "outputT"));
		String conn = d.addConnector ("System1", "fan", "Pipe");
		// A connector of type Pipe gets its source role from the type, so it can be found by the
		// role type.
		assertEquals (Collections.singletonList ("System1.fan.source"), d.getRolesOfType (conn, "sourceT"));
	}

	@Test
	public void editsAddAndRemoveElementsByTheNamesReturned () throws Exception {
		IValriLorDesign d = server.setupDesign ("System1.acme", "Test");
		String sys = d.getSystem ();
		String comp = d.addComponent (sys, "uniq", "Filter");
		assertEquals ("System1.uniq", comp);
		// Adding a second component under a taken name gives a numbered name, uniq then uniq1.
		assertEquals ("System1.uniq1", d.addComponent (sys, "uniq", "Filter"));
		String port = d.addPort (comp, "p", "outputT");
		String conn = d.addConnector (sys, "c", "Pipe");
		String role = d.addRole (conn, "extra", "sourceT");
		String attach = d.addAttachment (sys, port, role);
		assertNotNull (element (attach));
		assertFalse (d.isPortAvailable (port));
		// The attachment is removed before its role and port, then the connector before its
		// component.
		d.removeAttachment (port, role);
		assertTrue (d.isPortAvailable (port));
		d.removeRole (role);
		d.removePort (port);
		assertEquals (Collections.emptyList (), d.getPorts (comp));
		d.removeConnector (sys, conn);
		d.removeComponent (sys, comp);
		// Once removed, the component cannot be named in any call, which the server reports as
		// ElementNotFoundException.
		try {
			d.getPorts (comp);
			fail ("removed component still found");
		} catch (ServerException e) {
			assertFailure (ElementNotFoundException.class, "Unable to find AcmeComponent specified: System1.uniq", e);
		}
	}

	@Test
	public void representationsAndBindings () throws Exception {
		IValriLorDesign d = server.setupDesign ("System1.acme", "Test");
		// The representation's qualified name is the component's name followed by the new name.
		String rep = d.addRepresentation ("System1.sort", "inside", "PipeFam");
		assertEquals ("System1.sort.inside", rep);
		// getSystem with a representation name answers the system inside it, which takes the new
		// component.
		String inner = d.getSystem (rep);
		String innerComp = d.addComponent (inner, "worker", "Filter");
		String innerPort = d.addPort (innerComp, "in", "inputT");
		// Binds the outer component's port to the port inside the representation.
		String binding = d.addBinding ("System1.sort.stdin", innerPort);
		assertNotNull (element (binding));
		d.removeBinding ("System1.sort.stdin", innerPort);
		assertEquals (null, element (binding));
		d.removeRepresentation (rep);
		assertEquals (null, element (rep));
	}

	@Test
	public void propertiesAreCreatedChangedAndRemoved () throws Exception {
		IValriLorDesign d = server.setupDesign ("System1.acme", "Test");
		String prop = d.setProperty ("System1.sort", "buffer", "int", "5");
		assertEquals ("System1.sort.buffer", prop);
		// Setting the same property again keeps its qualified name and replaces its value, 5 with
		// 7.
		assertEquals (prop, d.setProperty ("System1.sort", "buffer", "int", "7"));
		assertEquals (7, ((AcmeInt) ((AcmeProperty) element (prop)).getValue ()).getValue ());
		d.removeProperty ("System1.sort", "buffer");
		assertEquals (null, element (prop));
		// a property type declared in the family gives the value its kind
		String depth = d.setProperty ("System1.sort", "depth", "level", "4");
		assertEquals (4, ((AcmeInt) ((AcmeProperty) element (depth)).getValue ()).getValue ());
	}

	@Test
	public void visPropertiesMoveTheElementInTheDiagram () throws Exception {
		IValriLorDesign d = server.setupDesign ("System1.acme", "Test");
		// With vis properties kept separate, vis-* values move the diagram element instead of
		// creating properties.
		ValriLorPlugin.getDefault ().getPreferenceStore ().setValue ("DiagramEditor.keepVisSeparate", true);
		try {
			// The bare property name comes back, not a qualified one, since no property element is
			// created.
			assertEquals ("vis-x", d.setProperty ("System1.grep", "vis-x", "float", "321.7"));
			d.setProperty ("System1.grep", "vis-height", "float", "77");
			Rectangle bounds = null;
			// Takes the bounds from the first diagram that has any, whichever order the diagrams
			// come in.
			for (AcmeDiagramEditor diagram : ValriLorChangeManager.globalChangeManager.getDiagrams ()) {
				if (bounds == null) bounds = diagram.getSystemView ().getElementBounds (element ("System1.grep"));
			}
			// The float 321.7 is truncated to the integer 321 in the diagram bounds.
			assertEquals (321, bounds.x);
			assertEquals (77, bounds.height);
			assertEquals (null, element ("System1.grep.vis-x"));
		} finally {
			// The preference is reset even when an assertion fails, so later tests see the
			// default.
			ValriLorPlugin.getDefault ().getPreferenceStore ().setValue ("DiagramEditor.keepVisSeparate", false);
		}
	}

	@Test
	public void typesAndFamiliesAreAssignedAndUnassigned () throws Exception {
		IValriLorDesign d = server.setupDesign ("System1.acme", "Test");
		String conn = d.addConnector ("System1", "bare", "Pipe");
		// Removing the type leaves only the element's name in its signature; assigning it again
		// gives bare : Pipe.
		d.unassignType (conn, "Pipe");
		assertEquals ("bare", element (conn).getTypeSignature ());
		d.assignType (conn, "Pipe");
		assertEquals ("bare : Pipe", element (conn).getTypeSignature ());
		// The family is tested on the system inside a new representation of grep.
		String inner = d.getSystem (d.addRepresentation ("System1.grep", "fam", "PipeFam"));
		d.unassignFamily (inner, "PipeFam");
		assertEquals ("fam", element (inner).getTypeSignature ());
		d.assignFamily (inner, "PipeFam");
		assertEquals ("fam : PipeFam", element (inner).getTypeSignature ());
		try {
			d.assignType (conn, "NoSuchType");
			fail ("unknown type assigned");
		} catch (ServerException e) {
			assertFailure (TypeNotFoundException.class, "Unable to find the AcmeElementType specified: NoSuchType", e);
		}
	}

	@Test
	public void closeUnbindsTheHandle () throws Exception {
		// Counts the names bound in the registry on the default port before and after the handle
		// is opened and closed.
		int bound = Naming.list ("//localhost:1099").length;
		IValriLorDesign d = server.setupDesign ("System1.acme", "Test");
		// setupDesign binds one new name for its handle, and close unbinds it.
		assertEquals (bound + 1, Naming.list ("//localhost:1099").length);
		d.close ();
		assertEquals (bound, Naming.list ("//localhost:1099").length);
	}

	@Test
	public void unknownProjectOrFileIsASetupDesignException () throws Exception {
		try {
			server.setupDesign ("Missing.acme", "Test");
			fail ("missing file opened");
		} catch (ServerException e) {
			assertFailure (SetupDesignException.class, "Cannot find file in project: Missing.acme", e);
		}
		try {
			// A missing project gives the same message as a missing file, naming only the file.
			server.setupDesign ("Other.acme", "NoSuchProject");
			fail ("file of a missing project opened");
		} catch (ServerException e) {
			assertFailure (SetupDesignException.class, "Cannot find file in project: Other.acme", e);
		}
		File broken = new File ("../example/workspace/Test/Broken.acme");
		// A file holding only the word System is an unreadable design; the finally block deletes
		// it even when the test fails.
		Files.write (broken.toPath (), "System".getBytes ());
		try {
			server.setupDesign ("Broken.acme", "Test");
			fail ("unreadable design opened");
		} catch (ServerException e) {
			// The message names the file as a workspace resource.
			assertFailure (SetupDesignException.class, "Open editor failed!: L/Test/Broken.acme", e);
		} finally {
			broken.delete ();
		}
	}

	@Test
	public void unknownElementOrTypeIsReported () throws Exception {
		IValriLorDesign d = server.setupDesign ("System1.acme", "Test");
		try {
			// A component that does not exist and a type that does not exist are reported with
			// different exceptions.
			d.addPort ("System1.nobody", "p", "inputT");
			fail ("port added to a missing component");
		} catch (ServerException e) {
			assertFailure (ElementNotFoundException.class, "Unable to find AcmeComponent specified: System1.nobody", e);
		}
		try {
			d.addComponent ("System1", "x", "NoFilter");
			fail ("component of a missing type added");
		} catch (ServerException e) {
			assertFailure (TypeNotFoundException.class, "Unable to find the AcmeComponentType specified: NoFilter", e);
		}
	}
}
