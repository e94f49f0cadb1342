/*
 * Stand-in for java.rmi.activation.ActivationID: the identity of a registered activatable object.
 */
package java.rmi.activation;

import java.io.Serializable;

public class ActivationID implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final ActivationDesc desc;

    /**
     * Keeps the description rather than a unique ID and an activator, as the JDK class does.
     */
    ActivationID(ActivationDesc desc) {
        this.desc = desc;
    }
}
