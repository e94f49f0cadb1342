/*
 * Checked exception raised when a design cannot be opened for remote control, for example when its
 * project, file or editor cannot be found or opened.
 */
package ValriLor.remote.exception;

public class SetupDesignException extends NestingException
{
	public static final String OPEN_FAILED =       "Open editor failed!";
	public static final String PROJECT_NOT_FOUND = "Cannot determine the project";
	public static final String FILE_NOT_FOUND =    "Cannot find file in project";

	private String _name = null;

	/**
	 * Passes msg straight to the superclass, so unlike the other constructors no "!" or name is
	 * appended.
	 */
	public SetupDesignException (String msg) {
		super (msg);
	}

	public SetupDesignException (String msg, String name) {
		this (msg, name, null);
	}

	public SetupDesignException (String msg, Throwable nestedEx) {
		this (msg, null, nestedEx);
	}

	/**
	 * With FILE_NOT_FOUND and name "a.acme" the message is "Cannot find file in project: a.acme".
	 */
	public SetupDesignException (String msg, String name, Throwable nestedEx) {
		super (msg + (name == null ? "!" : ": " + name), nestedEx);
	}
}
