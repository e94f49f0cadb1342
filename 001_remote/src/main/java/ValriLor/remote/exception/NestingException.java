package ValriLor.remote.exception;

import java.rmi.RemoteException;

/**
 * Base of the remote control's exceptions: a RemoteException that carries the exception it was
 * raised for, so the cause travels to the remote client with the message.
 */
public class NestingException extends RemoteException
{
	public NestingException (String msg) {
		super (msg);
	}

	public NestingException (String msg, Throwable nestedEx) {
		super (msg, nestedEx);
	}
}
