package ValriLor.remote.exception;

import java.rmi.RemoteException;

/**
 * Base of the remote control's exceptions: a RemoteException that carries the exception it was
 * raised for. Only the message travels to the remote client, since an exception of the host need
 * not be serializable.
 */
public class NestingException extends RemoteException
{
	/**
	 * Transient, so once the exception is serialized to a client, getCause there returns null.
	 */
	private transient Throwable _nested = null;

	public NestingException (String msg) {
		super (msg);
	}

	public NestingException (String msg, Throwable nestedEx) {
		super (msg);
		_nested = nestedEx;
	}

	public Throwable getCause () {
		return _nested;
	}
}
