/*
 * Runs client statements against the remote control from Host.remoteControl, both as a typed
 * session through RemoteControlTest.main and one by one through Statement.parse, whose execute
 * reports success as a boolean. Before each test, System.out and System.err are swapped for
 * buffers, and they are restored after it, so assertions read what was printed. A handle assigned
 * in one statement, like h, is used by later statements of the same test.
 */
package ValriLor.remote.test.statement;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ValriLor.remote.Host;
import ValriLor.remote.IValriLor;
import ValriLor.remote.test.RemoteControlTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client program's statements, run against the remote control bound as the view binds it.
 */
public class StatementTest
{
	/**
	 * Shared by all tests and looked up once for the class.
	 */
	private static IValriLor server;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream ();
	private final ByteArrayOutputStream err = new ByteArrayOutputStream ();
	private PrintStream oldOut, oldErr;

	@BeforeClass
	public static void bind () throws Exception {
		server = Host.remoteControl ();
		// Waits at most about five seconds and goes on without asserting if the server is still
		// not ready.
		for (int i = 0; i < 50 && !server.serverReady (); i++) Thread.sleep (100);
	}

	@Before
	public void capture () {
		oldOut = System.out;
		oldErr = System.err;
		// Autoflush makes each println reach the buffer at once.
		System.setOut (new PrintStream (out, true));
		System.setErr (new PrintStream (err, true));
	}

	@After
	public void release () {
		System.setOut (oldOut);
		System.setErr (oldErr);
	}

	@Test
	public void aTypedSessionRunsUntilQuit () throws Exception {
		File script = File.createTempFile ("session", ".script");
		Files.write (script.toPath (), Arrays.asList ("s = setupDesign(\"System1.acme\", \"Test\")", "", "s.getRoles(\"System1.pipe1\")"));
		// Sets up a design, adds component cat with port in, runs the script, calls simpleTest(),
		// types a statement missing its closing parenthesis, then quits.
		String typed = "d = setupDesign(\"System1.acme\", \"Test\")\nsys = d.getSystem()\nc = d.addComponent(sys, \"cat\", \"Filter\")\n"
				+ "d.addPort(c, \"in\", \"inputT\")\nd.getPorts(c)\nrun \"" + script + "\"\nsimpleTest()\nd.getPorts(c\nquit\n";
		InputStream oldIn = System.in;
		// main reads the session from System.in, which is restored in finally even when main
		// throws.
		System.setIn (new ByteArrayInputStream (typed.getBytes ()));
		try {
			RemoteControlTest.main (new String[] { "localhost", "file:target/classes/" });
		} finally {
			System.setIn (oldIn);
		}
		String said = out.toString ();
		assertTrue (said, said.contains ("sys = System1\n"));
		assertTrue (said, said.contains ("[System1.cat.in]\n"));
		assertTrue (said, said.contains ("[System1.pipe1.source, System1.pipe1.sink]\n"));
		assertTrue (said, said.contains ("Attaching component 2's port to connector sink...done! -> System1.Attachment_whoYou_p_conn_snk"));
		assertTrue (said, said.contains ("RemoteControlTest completes!"));
		// The malformed line is reported on stderr, yet the output still reaches the completion
		// message after quit.
		assertTrue (err.toString (), err.toString ().contains ("** Execution of 'd.getPorts(c' failed!"));
	}

	@Test
	public void whatCannotBeRunIsReportedAndFails () throws Exception {
		assertTrue (Statement.parse ("h = setupDesign(\"System1.acme\", \"Test\")").execute (server));
		assertFalse (Statement.parse ("h.noSuchOperation()").execute (server));
		assertFalse (Statement.parse ("h.getPorts(\"a\", \"b\")").execute (server));
		// nobody is neither quoted nor assigned, so it is reported as an unknown name.
		assertFalse (Statement.parse ("h.getPorts(nobody)").execute (server));
		assertFalse (Statement.parse ("nohandle.getSystem()").execute (server));
		assertFalse (Statement.parse ("h.getPorts(\"System1.nobody\")").execute (server));
		assertFalse (Statement.parse ("run \"no/such.script\"").execute (server));
		String said = err.toString ();
		assertTrue (said, said.contains ("No operation noSuchOperation with 0 argument(s)"));
		assertTrue (said, said.contains ("No operation getPorts with 2 argument(s)"));
		assertTrue (said, said.contains ("Unknown name 'nobody'"));
		assertTrue (said, said.contains ("No design handle named 'nohandle'"));
		assertTrue (said, said.contains ("Unable to find AcmeComponent specified: System1.nobody"));
		assertTrue (said, said.contains ("Cannot read script 'no/such.script'"));
	}

	@Test
	public void aScriptFailsWhenOneOfItsLinesFails () throws Exception {
		File script = File.createTempFile ("failing", ".script");
		Files.write (script.toPath (), Arrays.asList ("serverReady(\"extra\")", "ok = serverReady()"));
		// The first script line fails for its extra argument, yet the second still runs and prints
		// ok = true; run then fails for the script as a whole.
		assertFalse (Statement.parse ("run \"" + script + "\"").execute (server));
		assertTrue (out.toString (), out.toString ().contains ("ok = true"));
	}
}
