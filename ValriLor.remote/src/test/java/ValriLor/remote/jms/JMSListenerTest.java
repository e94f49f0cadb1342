/*
 * Hands XAcme change messages straight to a JMSListener, as its topic subscriber would, and checks
 * the design the host opens. The listener's log pipe is drained into a shared buffer on its own
 * thread, so messages that only log can be checked with awaitLog. send waits for the UI thread
 * before returning, and element then looks up the result in the resolved design of System1.acme.
 * The first message, sent once before any test, opens System1, and the elements the tests add stay
 * in that design.
 */
package ValriLor.remote.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ValriLor.model.ModelHelper;
import ValriLor.remote.Host;

import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmeElement;
import acmeLib.elements.AcmePort;
import acmeLib.elements.AcmeRole;
import acmeLib.properties.AcmeFloat;
import acmeLib.properties.AcmeInt;
import acmeLib.properties.AcmeProperty;

import java.io.File;
import java.io.IOException;
import java.io.PipedReader;

import org.apache.activemq.command.ActiveMQBytesMessage;
import org.apache.activemq.command.ActiveMQTextMessage;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * XAcme change messages handed to JMSListener as the topic subscriber hands them, applied to the
 * design that the host has open.
 */
public class JMSListenerTest
{
	private static final JMSListener listener = new JMSListener ();
	/**
	 * StringBuffer is synchronized, so the drain thread can append while a test reads.
	 */
	private static final StringBuffer log = new StringBuffer ();

	@BeforeClass
	public static void listen () throws Exception {
		Host.start ();
		// The reader is connected to the listener's pipe before any message is sent, so no log
		// output is lost.
		final PipedReader reader = new PipedReader (listener.getPipe ());
		Thread drain = new Thread (() -> {
			char[] buf = new char[1024];
			while (true) {
				try {
					int n = reader.read (buf);
					if (n > 0) log.append (buf, 0, n);
				} catch (IOException e) {
					// A read error does not end the drain thread: it waits 50 ms and tries again,
					// and only an interrupt makes it return.
					try { Thread.sleep (50); } catch (InterruptedException e2) { return; }
				}
			}
		}, "drain");
		// As a daemon thread it does not keep the JVM running after the tests.
		drain.setDaemon (true);
		drain.start ();
		// Opens System1 so that every test has its design open.
		send ("<xAcme><created><newSystem id=\"System1\"/></created></xAcme>");
	}

	private static void send (String xml) throws Exception {
		ActiveMQTextMessage msg = new ActiveMQTextMessage ();
		msg.setText (xml);
		listener.onMessage (msg);
		// Waits until the UI thread has run what was posted before, so changes the listener handed
		// to it are applied before the assertions.
		Host.flush ();
	}

	private static void awaitLog (String expected) throws InterruptedException {
		// Polls at most 50 times 100 ms, about 5 seconds, and shows the whole log if the text
		// never appears.
		for (int i = 0; i < 50 && log.indexOf (expected) < 0; i++) Thread.sleep (100);
		assertTrue (log.toString (), log.indexOf (expected) >= 0);
	}

	private static AcmeElement element (String name) throws Exception {
		// Resolves the design record for the same canonical path the listener opened.
		AcmeDesign design = AcmeDesign.getDesignRecord (new File ("../example/workspace/Test/System1.acme").getCanonicalPath ()).getResolvedDesign ();
		return (AcmeElement) design.lookupQualifiedName (name);
	}

	@Test
	public void newSystemOpensItsFileInTheActiveProject () throws Exception {
		// The log line shows that the newSystem message opened the file from the Test project.
		awaitLog ("==> Opening editor on file " + new File ("../example/workspace/Test/System1.acme").getCanonicalPath ());
		assertTrue (element ("System1.grep") != null);
	}

	@Test
	public void newComponentComesWithItsPortsAndProperties () throws Exception {
		// The component comes with a port and three properties: an int with value 3, one of the
		// family type level with value 4, and an int with no value.
		send ("<xAcme><created><newComponent id=\"System1.cat\"><type href=\"#Filter\"/>"
				+ "<interfaceInstance id=\"System1.cat.in\"><type href=\"#inputT\"/></interfaceInstance>"
				+ "<property id=\"System1.cat.rate\"><propertyType><propertyPrimitiveType type=\"int\"/></propertyType>"
				+ "<value><propertyPrimitiveValue>3</propertyPrimitiveValue></value></property>"
				+ "<property id=\"System1.cat.depth\"><propertyType><propertyPrimitiveType name=\"level\"/></propertyType>"
				+ "<value><propertyPrimitiveValue>4</propertyPrimitiveValue></value></property>"
				+ "<property id=\"System1.cat.size\"><propertyType><propertyPrimitiveType type=\"int\"/></propertyType></property>"
				+ "</newComponent></created></xAcme>");
		assertEquals ("cat : Filter", element ("System1.cat").getTypeSignature ());
		assertEquals ("in : inputT", element ("System1.cat.in").getTypeSignature ());
		assertEquals (3, ((AcmeInt) ((AcmeProperty) element ("System1.cat.rate")).getValue ()).getValue ());
		// of a type declared in the family, and with no value
		assertEquals (4, ((AcmeInt) ((AcmeProperty) element ("System1.cat.depth")).getValue ()).getValue ());
		// A property without a value is still created with its type, and its value is null.
		assertEquals ("size : int", element ("System1.cat.size").getTypeSignature ());
		assertNull (((AcmeProperty) element ("System1.cat.size")).getValue ());
	}

	@Test
	public void textBeyondAsciiIsReadAsSent () throws Exception {
		// Checks that a name outside ASCII keeps its characters from the text to the element.
		send ("<xAcme><created><newComponent id=\"System1.naïve\"><type href=\"#Filter\"/></newComponent></created></xAcme>");
		assertEquals ("naïve : Filter", element ("System1.naïve").getTypeSignature ());
	}

	@Test
	public void newConnectorComesWithItsRoles () throws Exception {
		// The extra role is added to the roles the Pipe type gives, so source exists as well.
		send ("<xAcme><created><newConnector id=\"System1.tap\"><type href=\"#Pipe\"/>"
				+ "<interfaceInstance id=\"System1.tap.extra\"><type href=\"#sinkT\"/></interfaceInstance></newConnector></created></xAcme>");
		assertTrue (element ("System1.tap.extra") instanceof AcmeRole);
		assertEquals ("extra : sinkT", element ("System1.tap.extra").getTypeSignature ());
		assertTrue (element ("System1.tap.source") instanceof AcmeRole);
	}

	@Test
	public void newPropertyPortAndRoleGoToTheContext () throws Exception {
		// The context names the element by its simple name, and the new property, port or role is
		// added to it.
		send ("<xAcme><created><context href=\"#grep\"/><newProperty id=\"System1.grep.speed\"><propertyType><propertyPrimitiveType type=\"float\"/>"
				+ "</propertyType><value><propertyPrimitiveValue>2.5</propertyPrimitiveValue></value></newProperty></created></xAcme>");
		send ("<xAcme><created><context href=\"#sort\"/><newPort id=\"System1.sort.log\"><type href=\"#outputT\"/></newPort></created></xAcme>");
		send ("<xAcme><created><context href=\"#pipe1\"/><newRole id=\"System1.pipe1.tee\"><type href=\"#sinkT\"/></newRole></created></xAcme>");
		// 2.5 is exact in binary, so the float is compared with no tolerance.
		assertEquals (2.5f, ((AcmeFloat) ((AcmeProperty) element ("System1.grep.speed")).getValue ()).getValue (), 0f);
		assertTrue (element ("System1.sort.log") instanceof AcmePort);
		assertTrue (element ("System1.pipe1.tee") instanceof AcmeRole);
	}

	@Test
	public void deletedComponentsAndConnectorsAreRemoved () throws Exception {
		send ("<xAcme><created><newComponent id=\"System1.gone\"><type href=\"#Filter\"/></newComponent>"
				+ "<newComponent id=\"System1.goneAlso\"><type href=\"#Filter\"/></newComponent>"
				+ "<newConnector id=\"System1.goneToo\"><type href=\"#Pipe\"/></newConnector></created></xAcme>");
		assertTrue (element ("System1.gone") != null && element ("System1.goneAlso") != null && element ("System1.goneToo") != null);
		// Two deleted blocks in one message are both applied.
		send ("<xAcme><deleted><deletedComponent href=\"#System1.gone\"/><deletedComponent href=\"#System1.goneAlso\"/></deleted>"
				+ "<deleted><deletedConnector href=\"#System1.goneToo\"/></deleted></xAcme>");
		assertNull (element ("System1.gone"));
		assertNull (element ("System1.goneAlso"));
		assertNull (element ("System1.goneToo"));
	}

	@Test
	public void attachedConnectorAttachesThePortToTheRole () throws Exception {
		send ("<xAcme><created><newComponent id=\"System1.src\"><type href=\"#Filter\"/>"
				+ "<interfaceInstance id=\"System1.src.out\"><type href=\"#outputT\"/></interfaceInstance></newComponent>"
				+ "<newConnector id=\"System1.link\"><type href=\"#Pipe\"/></newConnector></created></xAcme>");
		assertTrue (ModelHelper.isAvailablePort ((AcmePort) element ("System1.src.out")));
		// The role and port are named relative to the system, without the System1 prefix.
		send ("<xAcme><attached><attachedConnector><roleName href=\"#link.source\"/><portName href=\"#src.out\"/></attachedConnector></attached></xAcme>");
		assertFalse (ModelHelper.isAvailablePort ((AcmePort) element ("System1.src.out")));
		assertFalse (ModelHelper.isAvailableRole ((AcmeRole) element ("System1.link.source")));
	}

	@Test
	public void newPortOrRoleNeedsAComponentOrConnectorContext () throws Exception {
		// With no context, or a context of the wrong kind, the listener logs the problem and adds
		// nothing.
		send ("<xAcme><created><newPort id=\"System1.grep.orphan\"><type href=\"#inputT\"/></newPort></created></xAcme>");
		awaitLog ("X> Got a createPort without a component");
		send ("<xAcme><created><context href=\"#grep\"/><newRole id=\"System1.grep.wrong\"><type href=\"#sinkT\"/></newRole></created></xAcme>");
		awaitLog ("X> Got a createRole, but #grep is not a connector!");
		send ("<xAcme><created><context href=\"#pipe1\"/><newPort id=\"System1.pipe1.wrong\"><type href=\"#inputT\"/></newPort></created></xAcme>");
		awaitLog ("X> Got createPort, but #pipe1 is not a component!");
		assertNull (element ("System1.grep.wrong"));
		assertNull (element ("System1.pipe1.wrong"));
	}

	@Test
	public void messagesThatAreNotXAcmeTextChangeNothing () throws Exception {
		int before = log.length ();
		// A bytes message is not text, so after 200 ms the log must not have grown.
		listener.onMessage (new ActiveMQBytesMessage ());
		Thread.sleep (200);
		assertEquals (before, log.length ());
		// Text that is not XML is still logged as received.
		send ("not <xml");
		awaitLog ("=>Received not <xml");
		// When a comment comes before the xAcme root, the component is not created.
		send ("<!-- a comment first --><xAcme><created><newComponent id=\"System1.hidden\"><type href=\"#Filter\"/></newComponent></created></xAcme>");
		assertNull (element ("System1.hidden"));
	}
}
