/*
 * Stand-in for java.rmi.activation.ActivationGroup: gives access to the activation system, which
 * here lives in this VM instead of a separate rmid daemon.
 */
package java.rmi.activation;

public abstract class ActivationGroup
{
    private static final ActivationSystem system = new ActivationSystem();

    /**
     * Never fails here, unlike the JDK method, which looks up rmid and can throw
     * ActivationException.
     */
    public static ActivationSystem getSystem() {
        return system;
    }
}
