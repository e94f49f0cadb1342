/*
 * Opens the Remote Control view once for the class, in a shell on the host's display, and drives
 * it as a user would. Widgets are found by walking the control tree, buttons are pressed by firing
 * Selection events, and results are read by polling the output text. All widget access goes
 * through display.syncExec, because SWT controls may be touched only on their display's thread.
 * Since display, shell and view are shared, each test presses its toggle back to its starting
 * label before it ends.
 */
package ValriLor.remote.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ValriLor.HostObjects;
import ValriLor.remote.Host;
import ValriLor.remote.IValriLor;

import acmeLib.elements.AcmeDesign;

import java.io.File;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.jms.Session;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Remote Control view opened in the host as the workbench opens it, driven by its buttons.
 */
public class RemoteControlViewTest
{
	private static Display display;
	private static Shell shell;
	private static RemoteControlView view;

	@BeforeClass
	public static void open () throws Exception {
		display = Host.start ();
		// A Runnable cannot throw checked exceptions, so a failure is wrapped and rethrown, which
		// fails the class setup.
		display.syncExec (() -> {
			try {
				shell = new Shell (display);
				shell.setLayout (new FillLayout ());
				view = new RemoteControlView ();
				view.init (HostObjects.viewSite (shell));
				view.createPartControl (shell);
				shell.open ();
			} catch (Exception e) {
				throw new RuntimeException (e);
			}
		});
	}

	/**
	 * Searches depth-first in child order, adding a control before its descendants. A TabFolder is
	 * a Composite, so controls on both tabs are found, and indexes such as Text 3 depend on this
	 * order.
	 */
	private static <T extends Control> List<T> widgets (Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T> ();
		for (Control c : parent.getChildren ()) {
			if (type.isInstance (c)) found.add (type.cast (c));
			if (c instanceof Composite) found.addAll (widgets ((Composite) c, type));
		}
		return found;
	}

	/**
	 * Fires Selection at each button with this label and returns the label read after the
	 * listeners ran, which shows whether the toggle switched; with no such button, the assertion
	 * fails and names the label.
	 */
	private static String press (String label) {
		AtomicReference<String> after = new AtomicReference<String> ();
		display.syncExec (() -> {
			for (Button b : widgets (shell, Button.class)) {
				if (b.getText ().equals (label)) {
					b.notifyListeners (SWT.Selection, null);
					after.set (b.getText ());
				}
			}
		});
		assertNotNull ("no button " + label, after.get ());
		return after.get ();
	}

	private static String output () {
		AtomicReference<String> text = new AtomicReference<String> ();
		// Takes the first StyledText in tree order as the output area.
		display.syncExec (() -> text.set (widgets (shell, StyledText.class).get (0).getText ()));
		return text.get ();
	}

	/**
	 * Polls up to 100 times, 100 ms apart (about ten seconds), then asserts with the whole text as
	 * the message.
	 */
	private static String awaitOutput (String expected) throws InterruptedException {
		String text = output ();
		for (int i = 0; i < 100 && !text.contains (expected); i++) {
			Thread.sleep (100);
			text = output ();
		}
		assertTrue (text, text.contains (expected));
		return text;
	}

	@Test
	public void theViewShowsItsTwoTabs () {
		AtomicReference<String> tabs = new AtomicReference<String> ("");
		display.syncExec (() -> {
			for (TabItem item : widgets (shell, TabFolder.class).get (0).getItems ()) tabs.set (tabs.get () + item.getText () + " ");
		});
		// Each tab label is followed by a space, hence the trailing one.
		assertEquals ("RMI JMS ", tabs.get ());
	}

	@Test
	public void startAndStopTheRemoteControl () throws Exception {
		assertEquals ("Stop Remote Control", press ("Start Remote Control"));
		awaitOutput ("Setting up ValriLor.remote.rmi.RemoteControlUnicast object...done!");
		IValriLor server = (IValriLor) Naming.lookup ("rmi://localhost/" + Host.REMOTE_CONTROL);
		for (int i = 0; i < 50 && !server.serverReady (); i++) Thread.sleep (100);
		server.setupDesign ("System1.acme", "Test").getSystem ();
		awaitOutput ("Received call to get System name in design 'System1'");
		assertEquals ("Start Remote Control", press ("Stop Remote Control"));
		awaitOutput ("Terminating ValriLor.remote.rmi.RemoteControlUnicast object...done!");
		// After stop, lookup must throw NotBoundException; reaching fail means the name is still
		// bound.
		try {
			Naming.lookup ("rmi://localhost/" + Host.REMOTE_CONTROL);
			fail ("still bound");
		} catch (NotBoundException e) {
			// unbound
		}
	}

	@Test
	public void startJmsAppliesPublishedChanges () throws Exception {
		// An in-process broker without persistence or JMX listens on TCP port 61616; finally stops
		// it.
		BrokerService broker = new BrokerService ();
		broker.setPersistent (false);
		broker.setUseJmx (false);
		broker.addConnector ("tcp://localhost:61616");
		broker.start ();
		try {
			// a naming context that can't be had is reported, not thrown
			display.syncExec (() -> widgets (shell, Text.class).get (3).setText ("not a url"));
			assertEquals ("Stop JMS", press ("Start JMS"));
			awaitOutput ("Failed to connect to JMS: ");
			assertEquals ("Start JMS", press ("Stop JMS"));
			display.syncExec (() -> widgets (shell, Text.class).get (3).setText ("tcp://localhost:61616"));
			assertEquals ("Stop JMS", press ("Start JMS"));
			awaitOutput ("(Re)Connecting with JMS Listener pipe...done");
			TopicConnection connection = new ActiveMQConnectionFactory ("tcp://localhost:61616").createTopicConnection ();
			TopicSession session = connection.createTopicSession (false, Session.AUTO_ACKNOWLEDGE);
			javax.jms.TopicPublisher publisher = session.createPublisher (session.createTopic ("ValriLorRemote"));
			// A newSystem change opens an editor; the next message adds a Filter component to that
			// system.
			publisher.publish (session.createTextMessage ("<xAcme><created><newSystem id=\"System1\"/></created></xAcme>"));
			awaitOutput ("Opening editor on file");
			publisher.publish (session.createTextMessage (
					"<xAcme><created><newComponent id=\"System1.fromJms\"><type href=\"#Filter\"/></newComponent></created></xAcme>"));
			String shown = awaitOutput ("=> Added fromJms : Filter to System1 : PipeFam");
			// the listener's writer closed under the view: it reconnects and goes on showing messages
			int connected = shown.lastIndexOf ("JMS Listener pipe...done");
			view._jmsListener.getPipe ();
			for (int i = 0; i < 50 && output ().lastIndexOf ("JMS Listener pipe...done") == connected; i++) Thread.sleep (100);
			publisher.publish (session.createTextMessage ("<xAcme><created><newSystem id=\"afterReconnect\"/></created></xAcme>"));
			awaitOutput ("=>Received <xAcme><created><newSystem id=\"afterReconnect\"/>");
			connection.close ();
			// After flush, the design record found by the file's canonical path must hold the
			// component added over JMS.
			Host.flush ();
			AcmeDesign design = AcmeDesign.getDesignRecord (new File ("../example/workspace/Test/System1.acme").getCanonicalPath ()).getResolvedDesign ();
			assertNotNull (design.lookupQualifiedName ("System1.fromJms"));
			assertEquals ("Start JMS", press ("Stop JMS"));
			awaitOutput ("Closing connection to JMS...done");
		} finally {
			broker.stop ();
		}
	}
}
