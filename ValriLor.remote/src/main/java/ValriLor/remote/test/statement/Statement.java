/*
 * Parses one line typed to the remote control console and runs it against the server by
 * reflection. parse only records what the line says, the script file or the result name, handle,
 * operation and raw arguments, or an error; execute then chooses what to do in a fixed order and
 * reports through fail. Named results live in a static map shared by every statement, including
 * those run from script files, so a design handle kept in one statement can be used in later ones.
 */
package ValriLor.remote.test.statement;

import ValriLor.remote.IValriLor;
import ValriLor.remote.IValriLorDesign;
import ValriLor.remote.test.RemoteControlTest;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One statement typed to RemoteControlTest: help(), run "file", simpleTest(), or
 * [name =] [handle.]operation(args), where an arg is a "quoted string", the name of an earlier
 * result, or null. Results given a name are kept for the rest of the session.
 */
public class Statement
{
	/**
	 * Groups: 1 the optional result name, 2 the optional handle, 3 the operation, 4 everything
	 * between the outer parentheses.
	 */
	private static final Pattern CALL = Pattern.compile(
			"(?:([A-Za-z_]\\w*)\\s*=\\s*)?(?:([A-Za-z_]\\w*)\\.)?([A-Za-z_]\\w*)\\s*\\((.*)\\)\\s*;?");
	private static final Pattern RUN = Pattern.compile("run\\s+\"([^\"]*)\"\\s*;?");
	/**
	 * One argument, a quoted string with no quote inside it or an identifier, followed by a comma
	 * or the end of the text.
	 */
	private static final Pattern ARG = Pattern.compile("\\s*(\"([^\"]*)\"|[A-Za-z_]\\w*)\\s*(,|$)");

	/** The results kept under a name, for the rest of the session. */
	private static final Map<String, Object> _names = new HashMap<String, Object> ();

	private final String _text;
	private String _error = null;
	private String _runFile = null;
	private String _resultName = null;
	private String _handle = null;
	private String _operation = null;
	private final List<String> _args = new ArrayList<String> ();

	private Statement (String text) {
		_text = text.trim ();
	}

	/**
	 * Never throws: a line that is no statement gives one whose execution reports why and fails.
	 */
	public static Statement parse (String line) {
		Statement s = new Statement (line);
		Matcher run = RUN.matcher (s._text);
		Matcher call = CALL.matcher (s._text);
		// A run line is tried first; anything else must have the call form.
		if (run.matches ()) {
			s._runFile = run.group (1);
		} else if (call.matches ()) {
			s._resultName = call.group (1);
			s._handle = call.group (2);
			s._operation = call.group (3);
			String args = call.group (4).trim ();
			Matcher arg = ARG.matcher (args);
			int end = 0;
			// Each match must start exactly where the last one ended; for "a", b the first match
			// takes "a" with its comma, the second takes b up to the end, giving two arguments;
			// empty parentheses give none.
			while (end < args.length () && arg.find (end) && arg.start () == end) {
				s._args.add (arg.group (1));
				end = arg.end ();
			}
			// Any text no argument match could consume, such as a bare number, marks the whole
			// statement as an error.
			if (end < args.length ()) s._error = "Cannot read the arguments '" + args + "'";
		} else {
			s._error = "Not a statement: '" + s._text + "'; enter \"help()\" for help";
		}
		return s;
	}

	/**
	 * Runs the statement against the server, printing its result; false when it failed.
	 */
	public boolean execute (IValriLor server) {
		// The checks go in order: parse error, script, then help and simpleTest, which are
		// recognised only with no handle and no arguments.
		if (_error != null) return fail (_error);
		if (_runFile != null) return run (server);
		if (_handle == null && _operation.equals ("help") && _args.isEmpty ()) return help ();
		if (_handle == null && _operation.equals ("simpleTest") && _args.isEmpty ()) {
			try {
				RemoteControlTest.simpleTest ();
				return true;
			} catch (Exception e) {
				return fail ("simpleTest failed: " + e);
			}
		}
		Object target = server;
		Class<?> type = IValriLor.class;
		if (_handle != null) {
			target = _names.get (_handle);
			// A missing name gives null, which fails the instanceof check as well, so both cases
			// get the same message.
			if (!(target instanceof IValriLorDesign)) return fail ("No design handle named '" + _handle + "'");
			type = IValriLorDesign.class;
		}
		Method method = null;
		// When several methods have this name and argument count, the last one listed wins.
		for (Method m : type.getMethods ()) {
			if (m.getName ().equals (_operation) && m.getParameterCount () == _args.size ()) method = m;
		}
		if (method == null) return fail ("No operation " + _operation + " with " + _args.size () + " argument(s)");
		Object[] values = new Object[_args.size ()];
		for (int i = 0; i < values.length; i++) {
			String arg = _args.get (i);
			// Quoted arguments are passed without their quotes; null stays as the array's default
			// null.
			if (arg.startsWith ("\"")) {
				values[i] = arg.substring (1, arg.length () - 1);
			} else if (!arg.equals ("null")) {
				if (!_names.containsKey (arg)) return fail ("Unknown name '" + arg + "'");
				values[i] = _names.get (arg);
			}
		}
		Object result;
		try {
			// A server exception arrives wrapped in InvocationTargetException, so its cause is
			// what gets reported.
			result = method.invoke (target, values);
		} catch (InvocationTargetException e) {
			return fail (_operation + " failed: " + e.getCause ());
		} catch (IllegalAccessException | IllegalArgumentException e) {
			return fail (_operation + " cannot take these arguments: " + e);
		}
		// The result is stored even when it is null or the method is void, so the name then holds
		// null.
		if (_resultName != null) _names.put (_resultName, result);
		System.out.println ((_resultName != null ? _resultName + " = " : "")
				+ (method.getReturnType () == void.class ? "done" : String.valueOf (result)));
		return true;
	}

	private boolean run (IValriLor server) {
		List<String> lines;
		try {
			lines = Files.readAllLines (Paths.get (_runFile));
		} catch (IOException e) {
			return fail ("Cannot read script '" + _runFile + "': " + e);
		}
		boolean ok = true;
		for (String line : lines) {
			if (line.trim ().isEmpty ()) continue;
			System.out.println ("=> " + line.trim ());
			// Each line runs even after an earlier one failed, and the script counts as failed if
			// any line did.
			ok &= parse (line).execute (server);
		}
		return ok;
	}

	private static boolean help () {
		System.out.println ("Statements:");
		System.out.println ("  help()                        this text");
		System.out.println ("  run \"file\"                    runs each line of the file as a statement");
		System.out.println ("  simpleTest()                  adds a small pipe-and-filter system to System1.acme of project Test");
		System.out.println ("  [name =] operation(args)      calls a server operation");
		System.out.println ("  [name =] handle.operation(args)  calls an operation on a design handle kept under a name");
		System.out.println ("  args: \"string\", the name of an earlier result, or null; quit or exit ends the session");
		System.out.println ("Server operations:");
		printOperations (IValriLor.class);
		System.out.println ("Design handle operations:");
		printOperations (IValriLorDesign.class);
		return true;
	}

	private static void printOperations (Class<?> type) {
		// The sorted set orders the operations by name and keeps overloads with the same argument
		// count only once.
		TreeSet<String> ops = new TreeSet<String> ();
		for (Method m : type.getMethods ()) {
			StringBuilder sig = new StringBuilder ("  ").append (m.getName ()).append ('(');
			for (int i = 0; i < m.getParameterCount (); i++) sig.append (i == 0 ? "" : ", ").append ("String");
			ops.add (sig.append (')').toString ());
		}
		for (String op : ops) System.out.println (op);
	}

	/**
	 * Returns false so that callers can report an error and end in one statement.
	 */
	private boolean fail (String why) {
		System.err.println ("** " + why);
		return false;
	}
}
