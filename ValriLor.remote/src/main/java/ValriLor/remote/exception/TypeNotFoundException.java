/*
 * Checked exception for a family or element type name that could not be resolved. Callers pass one
 * of the NO_ constants as the message and optionally the type name. Every constructor delegates to
 * the three-argument form, which composes the final message and hands the optional cause to
 * NestingException.
 */
package ValriLor.remote.exception;

public class TypeNotFoundException extends NestingException
{
	/**
	 * Message prefixes for the msg argument, each naming the kind of type that was missing.
	 */
	public static final String NO_FAMILY =      "Unable to find the AcmeFamily specified";
	public static final String NO_ELEMENT_TYPE ="Unable to find the AcmeElementType specified";
	public static final String NO_COMP_TYPE =   "Unable to find the AcmeComponentType specified";
	public static final String NO_CONN_TYPE =   "Unable to find the AcmeConnectorType specified";
	public static final String NO_PORT_TYPE =   "Unable to find the AcmePortType specified";
	public static final String NO_ROLE_TYPE =   "Unable to find the AcmeRoleType specified";
	public static final String NO_PROP_TYPE =   "Unable to find the AcmePropertyType specified";

	private String _typeName = null;

	public TypeNotFoundException (String msg) {
		this (msg, null, null);
	}

	public TypeNotFoundException (String msg, String name) {
		this (msg, name, null);
	}

	public TypeNotFoundException (String msg, Throwable nestedEx) {
		this (msg, null, nestedEx);
	}

	/**
	 * With NO_FAMILY and name "F" the message becomes "Unable to find the AcmeFamily specified:
	 * F"; a null name yields a trailing "!".
	 */
	public TypeNotFoundException (String msg, String name, Throwable nestedEx) {
		super (msg + (name == null ? "!" : ": " + name), nestedEx);
	}
}
