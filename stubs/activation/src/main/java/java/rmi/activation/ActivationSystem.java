/*
 * Stand-in for java.rmi.activation.ActivationSystem: registers activation groups in this VM.
 */
package java.rmi.activation;

import java.util.ArrayList;
import java.util.List;

public class ActivationSystem
{
    private final List<ActivationGroupID> groups = new ArrayList<>();

    public synchronized ActivationGroupID registerGroup(ActivationGroupDesc desc) {
        ActivationGroupID id = new ActivationGroupID(desc);
        groups.add(id);
        return id;
    }
}
