package ValriLor.remote;

import java.rmi.Remote;

/**
 * Marker interface extending java.rmi.Remote, so its subinterfaces can be exported over RMI.
 */
public interface IValriLorRemoteControl extends
													Remote
{ /* NOP */ }
