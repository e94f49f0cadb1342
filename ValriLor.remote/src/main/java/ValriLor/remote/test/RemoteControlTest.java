/*
 * Connects to a running RMI server and lets a user drive it from the console. main resolves host,
 * codebase and bound object name from arguments or the resource bundle, looks up the remote
 * IValriLor reference and stores it in the shared static field. It runs test/init.script if that
 * file exists, then reads lines from standard input and hands each to
 * Statement.parse(...).execute(_server) until "quit" or "exit". simpleTest builds a small
 * pipe-and-filter system through the design handle, but main never calls it, so it needs _server
 * set beforehand.
 */
package ValriLor.remote.test;

import ValriLor.remote.IValriLor;
import ValriLor.remote.IValriLorDesign;
import ValriLor.remote.RemoteControlSecurityManager;
import ValriLor.remote.rmi.RemoteControlUnicast;
import ValriLor.remote.test.statement.Statement;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Primitive ad-hoc test driver for RemoteControl.
 */

public class RemoteControlTest {
    /**
     * Set only by main's Naming.lookup; simpleTest and every executed Statement use this
     * reference, so calling simpleTest before main has stored it throws a NullPointerException.
     */
    private static IValriLor _server = null;

    /**
     * Simple test driver Uses the 'UNIX pipeline' example system.
     */

    public static void simpleTest() throws RemoteException {
        // get a handle to the RemoteDesign object
        int id = 0;
        System.out.print("Invoking remote call to setup design...");
        IValriLorDesign design = _server.setupDesign("System1.acme", "Test");
        // The printed ID is the local constant 0 and is not read from the returned design.
        System.out.println("done! => Design ID: " + id);

        System.out.print("Getting System name...");
        String sys = design.getSystem();
        System.out.println("done! -> " + sys);

        // populate the system w/ 2 new components & a connector

        System.out.print("Adding a component 1...");
        String comp1 = design.addComponent(sys, "whoMe", "Filter");
        System.out.println("done! -> " + comp1);
        System.out.print("Adding a component 2...");
        String comp2 = design.addComponent(sys, "whoYou", "Filter");
        System.out.println("done! -> " + comp2);
        System.out.print("Adding a port to component 1...");
        // Both ports are named "p" but sit on different components; the returned identifiers, not
        // the local names, are what addAttachment receives later.
        String portC1 = design.addPort(comp1, "p", "outputT");
        System.out.println("done! -> " + portC1);
        System.out.print("Adding a port to component 2...");
        String portC2 = design.addPort(comp2, "p", "inputT");
        System.out.println("done! -> " + portC2);
        System.out.print("Adding a connector...");
        String conn = design.addConnector(sys, "conn", "Pipe");
        System.out.println("done! -> " + conn);
        System.out.print("Adding a source to connector...");
        String src = design.addRole(conn, "src", "sourceT");
        System.out.println("done! -> " + src);
        System.out.print("Adding a sink to connector...");
        String snk = design.addRole(conn, "snk", "sinkT");
        System.out.println("done! -> " + snk);

        System.out.print("Attaching component 1's port to connector source...");
        String attach1 = design.addAttachment(sys, portC1, src);
        System.out.println("done! -> " + attach1);
        System.out.print("Attaching component 2's port to connector sink...");
        String attach2 = design.addAttachment(sys, portC2, snk);
        System.out.println("done! -> " + attach2);
    }

    public static void main(String[] args) {
        // set our RemoteControl-specific security manager
        System.setSecurityManager(new RemoteControlSecurityManager());

        String server = null, object = null, codebase = null;
        int i = 0;
        ResourceBundle bundle = ResourceBundle
                .getBundle("ValriLor.remote.acmestudioremoteplugin");
        // Argument 0 is the host; with no argument, the view's hostname key is tried first and
        // Plugin.host is used only if that key is missing.
        if (args.length < i + 1 || args[i] == null) {
            try {
                server = bundle.getString("RemoteControlView.text.hostname"); //$NON-NLS-1$
            } catch (MissingResourceException e) {
                server = bundle.getString("Plugin.host");
            }
        } else {
            server = args[i];
        }
        i++;

        // Argument 1 is the codebase; with neither an argument nor the bundle key, the program
        // exits with status -1 before any RMI call.
        if (args.length < i + 1 || args[i] == null) {
            try {
                codebase = bundle
                        .getString("RemoteControlView.text.codebase"); //$NON-NLS-1$
            } catch (MissingResourceException e) {
                System.err
                        .println("Unable to determine local codebase, please supply as argument 2!");
                System.exit(-1);
            }
        } else {
            codebase = args[i];
        }
        i++;

        // Argument 2 is the bound name, which defaults to the fully qualified class name of
        // RemoteControlUnicast.
        if (args.length < i + 1 || args[i] == null) {
            object = RemoteControlUnicast.class.getName();
        } else {
            object = args[i];
        }
        System.setProperty("java.rmi.server.codebase", codebase);
        System.out.println("** java.rmi.server.codebase set to "
                + System.getProperty("java.rmi.server.codebase") + "'");
        // With useCodebaseOnly true, RMI loads classes only from the codebase set above and
        // ignores codebases annotated by the remote side.
        System.setProperty("java.rmi.server.useCodebaseOnly", "true");

        try {

            String location = "rmi://" + server + "/" + object;

            // obtain a reference to the already running RMI server
            _server = (IValriLor) Naming.lookup(location);
            System.out
                    .println("Got a remote reference to " + location);


            // load the initialization script
            String initName = "test/init.script";
            File initFile = new File(initName);
            // The path is relative to the working directory; the script is run by wrapping it in a
            // quoted run statement.
            if (initFile.exists()) {
                System.out.println("Loading init script...");
                Statement.parse("run \"" + initName + "\"").execute(_server);
            }
            
            System.out.println();
            System.out.println("Please begin issuing commands, enter \"help()\" for help.");
            System.out.println();

            BufferedReader sin  =
                new BufferedReader( new InputStreamReader( System.in ));
            
            while(true) {
                System.out.print("=> ");
                // At end of input readLine returns null, so trim throws and the catch below ends
                // the session.
                String input = sin.readLine().trim();
                if (  input.equalsIgnoreCase("quit")
                   || input.equalsIgnoreCase("exit")) break;
                if ( input.equals("") ) continue;
                // A false result from execute only prints a message; the loop keeps reading.
                if (!Statement.parse(input).execute(_server))
                    System.err.println("** Execution of '" + input + "' failed!");
            }
        }
        catch (Exception e) {
            // Any exception from lookup, the init script or the loop ends the session here, and
            // the closing message still prints.
            System.out.println( "Exception: " + e );
            e.printStackTrace();
        }

        System.out.println();
        System.out.println( "RemoteControlTest completes!" );
        System.out.println();
    }
}
