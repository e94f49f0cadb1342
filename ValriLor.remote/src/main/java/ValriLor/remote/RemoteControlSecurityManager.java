package ValriLor.remote;

import java.security.Permission;

/**
 * Security manager installed for the remote control. RMI wants one in place; this one lets the
 * remote control, RMI, JMS and the host do their work, so it grants every permission.
 */
public class RemoteControlSecurityManager extends SecurityManager
{
	public void checkPermission (Permission perm) { /* granted */ }

	/**
	 * Also granted for any context, so checks made for other threads pass too.
	 */
	public void checkPermission (Permission perm, Object context) { /* granted */ }
}
