/*
 * Stand-in for java.rmi.activation.ActivationGroupDesc, which left the JDK in Java 17: the
 * description of an activation group, holding the properties its objects run with.
 */
package java.rmi.activation;

import java.io.Serializable;
import java.util.Properties;

public final class ActivationGroupDesc implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Properties props;
    private final CommandEnvironment env;

    public ActivationGroupDesc(Properties overrides, CommandEnvironment cmd) {
        props = overrides;
        env = cmd;
    }

    /** The command that would start a group's VM; every group runs in this VM here. */
    public static class CommandEnvironment implements Serializable
    {
        /**
         * Holds no command path or options, unlike the JDK class, whose constructor takes both.
         */
        private static final long serialVersionUID = 1L;
    }
}
