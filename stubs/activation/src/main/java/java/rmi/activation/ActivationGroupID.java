/*
 * Stand-in for java.rmi.activation.ActivationGroupID: identifies a group registered with the
 * activation system of this VM.
 */
package java.rmi.activation;

import java.io.Serializable;

public class ActivationGroupID implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final ActivationGroupDesc desc;

    /**
     * Keeps the group description rather than a unique ID and the activation system, as the JDK
     * class does.
     */
    ActivationGroupID(ActivationGroupDesc desc) {
        this.desc = desc;
    }
}
