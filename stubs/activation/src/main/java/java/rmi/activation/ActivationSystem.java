/*
 * Stand-in for java.rmi.activation.ActivationSystem: registers activation groups in this VM.
 */
package java.rmi.activation;

public class ActivationSystem
{
    /**
     * Records nothing and never throws, unlike the JDK method, which can throw ActivationException
     * or RemoteException.
     */
    public ActivationGroupID registerGroup(ActivationGroupDesc desc) {
        return new ActivationGroupID(desc);
    }
}
