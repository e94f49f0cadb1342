/*
 * Stand-in for java.rmi.activation.ActivationDesc: what an activatable object is (its class, the
 * code location and its initialization data) and the group it belongs to.
 */
package java.rmi.activation;

import java.io.Serializable;
import java.rmi.MarshalledObject;

public final class ActivationDesc implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final ActivationGroupID groupID;
    private final String className;
    private final String location;
    private final MarshalledObject<?> data;

    /**
     * The JDK rejects a null groupID; this stub accepts it.
     */
    public ActivationDesc(ActivationGroupID groupID, String className, String location,
                          MarshalledObject<?> data) {
        this.groupID = groupID;
        this.className = className;
        this.location = location;
        this.data = data;
    }

    public String getClassName() { return className; }
    public String getLocation() { return location; }
    public MarshalledObject<?> getData() { return data; }
}
