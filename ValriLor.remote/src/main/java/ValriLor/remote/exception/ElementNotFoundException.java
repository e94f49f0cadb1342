/*
 * Checked exception for a named design element that could not be found. Its message is built from
 * one of the NO_ constants plus an optional element name. Every constructor funnels into the
 * three-argument form, which passes the composed message and any nested cause to NestingException.
 */
package ValriLor.remote.exception;

public class ElementNotFoundException extends NestingException
{
	/**
	 * Message prefixes meant as the msg argument; the constructor appends either "!" or ": name".
	 */
	public static final String NO_ELEMENT =      "Unable to find the AcmeElement specified";
	public static final String NO_DESIGN =       "Unable to find the AcmeDesign specified";
	public static final String NO_SYS =          "Unable to find the AcmeSystem specified";
	public static final String NO_REP =          "Unable to find the AcmeRepresentation specified";
	public static final String NO_COMP =         "Unable to find AcmeComponent specified";
	public static final String NO_CONN =         "Unable to find AcmeConnector specified";
	public static final String NO_PORT =         "Unable to find AcmePort specified";
	public static final String NO_ROLE =         "Unable to find AcmeRole specified";
	public static final String NO_ATTACH =       "Unable to find AcmeAttachment specified";
	public static final String NO_PROP =         "Unable to find AcmeProperty specified";

	private String _elementName = null;

	public ElementNotFoundException (String msg) {
		this (msg, null, null);
	}

	public ElementNotFoundException (String msg, String name) {
		this (msg, name, null);
	}

	public ElementNotFoundException (String msg, Throwable nestedEx) {
		this (msg, null, nestedEx);
	}

	/**
	 * With msg NO_PORT and name "p1" the message is "Unable to find AcmePort specified: p1"; with
	 * a null name it ends in "!" instead.
	 */
	public ElementNotFoundException (String msg, String name, Throwable nestedEx) {
		super (msg + (name == null ? "!" : ": " + name), nestedEx);
	}
}
