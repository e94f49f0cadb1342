/*
 * Exception carrying a message and a nested cause through NestingException.
 */
package ValriLor.remote.exception;

public class IllegalNameException extends NestingException
{
	public IllegalNameException (String s, Throwable ex) {
		super (s, ex);
	}
}
