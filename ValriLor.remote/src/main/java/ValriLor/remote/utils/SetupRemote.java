/*
 * Prepares this VM to serve a remote control object over Java RMI, either as a plain unicast
 * object or as an activatable one registered with the activation system. Both setup paths install
 * a RemoteControlSecurityManager and reload java.util.logging from the plugin's logger
 * configuration, with the debug file redirected into the plugin state location. Each then binds
 * the object under a name built from the separators, HOST and RMI_PORT, so a registry must already
 * listen there, for example one made by startRegistry. teardownUnicast reverses what setupUnicast
 * changed.
 */
package ValriLor.remote.utils;

import ValriLor.ValriLorPlugin;
import ValriLor.remote.ValriLorRemotePlugin;
import ValriLor.remote.RemoteControlSecurityManager;
import ValriLor.remote.rmi.RemoteControlUnicast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.rmi.MarshalledObject;
import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.activation.Activatable;
import java.rmi.activation.ActivationDesc;
import java.rmi.activation.ActivationGroup;
import java.rmi.activation.ActivationGroupDesc;
import java.rmi.activation.ActivationGroupID;
import java.rmi.registry.LocateRegistry;
import java.util.Properties;
import java.util.logging.LogManager;

import org.eclipse.core.runtime.IPath;

/**
 * common code for starting remote control experiments
 */
public class SetupRemote {

    // statics
    public static final String SEP = ValriLorRemotePlugin.getResourceString("Plugin.file.separator");
    public static final String PORT_SEP = ValriLorRemotePlugin.getResourceString("Plugin.port.separator");
    public static final String HOST = ValriLorRemotePlugin.getResourceString("Plugin.host");
    /**
     * The same port is used to create the registry and inside every bound name, which keeps the
     * two in agreement.
     */
    public static final int RMI_PORT = 1099; // default RMI port

	public static final String LOG_CONF_FILE = ValriLorRemotePlugin.getResourceString("Plugin.logger.config");
    public static final String GROUP_SECURITY_POLICY = ValriLorRemotePlugin.getResourceString("Plugin.group.security.policy");

    /**
     * A second call in the same VM fails, because the port is already exported.
     */
    static public void startRegistry () throws RemoteException {
        LocateRegistry.createRegistry(RMI_PORT);
        try {
            // An interrupt only cuts the wait short and is swallowed.
            Thread.sleep(2000);			// give the registry some time to initialize
        } catch (InterruptedException e) {}
    }
    
    static public String setupUnicast (String codebase, String hostname, String remoteObj) throws Exception {
        // setup
        SecurityManager sm = System.getSecurityManager();
        // An existing security manager is kept, not replaced.
        if (sm == null) {
            System.setSecurityManager(new RemoteControlSecurityManager());
        }
        // Values given on the command line win over the arguments; the printout shows whichever
        // value is in effect.
        if (System.getProperty("java.rmi.server.codebase") == null) {
            System.setProperty("java.rmi.server.codebase", codebase );
        }										
        System.err.println("** java.rmi.server.codebase set to '" + System.getProperty("java.rmi.server.codebase") + "'");
        if (System.getProperty("java.rmi.server.hostname") == null) {
            System.setProperty("java.rmi.server.hostname", hostname );
        }									
        System.err.println("** java.rmi.server.hostname set to '" + System.getProperty("java.rmi.server.hostname") + "'");
        // Set unconditionally, so classes are loaded only from the local codebase, never from one
        // annotated by the caller.
        System.setProperty("java.rmi.server.useCodebaseOnly", "true");

//      set the location for the logger to write the debug output
		Properties logProps = new Properties();
		// A missing or unreadable config file throws here, before anything is bound.
		try (FileInputStream logConf = new FileInputStream(ValriLorRemotePlugin.getPluginPath(LOG_CONF_FILE))) {
			logProps.load(logConf);
		}
		IPath path = ValriLorPlugin.getDefault().getStateLocation();
		path = path.append( ValriLorRemotePlugin.getResourceString("Plugin.logger.debugfile.value") );
		// The configured debug file is overwritten with an absolute path under the plugin state
		// location.
		logProps.setProperty( ValriLorRemotePlugin.getResourceString("Plugin.logger.debugfile.property"), path.toString());
		applyLogProperties(logProps);
		
        // bind remote control object to rmi name		
        Remote remote = new RemoteControlUnicast();
        // For example, with SEP "/", PORT_SEP ":", HOST "localhost" and remoteObj "Ctl", this
        // gives "//localhost:1099/Ctl".
        String rmiName = new StringBuffer().append(SEP).append(SEP).append(HOST).append(PORT_SEP).append(RMI_PORT).append(SEP)
        							.append(remoteObj).toString();
        Naming.rebind(rmiName, remote);
        
        // The caller must pass this full name to teardownUnicast, since it is what unbind expects.
        return rmiName;
    }

    /**
     * The security manager is removed even if it existed before setupUnicast ran.
     */
    static public void teardownUnicast (String remoteObj) throws Exception {
        // teardown
        System.setSecurityManager( null );
        Properties props = System.getProperties();
        props.remove( "java.rmi.server.codebase" );
        props.remove( "java.rmi.server.hostname" );
        props.remove( "java.rmi.server.useCodebaseOnly" );
        Naming.unbind( remoteObj );
    }
   
    /**
     * Configures the logging of this VM with the given properties.
     */
    private static void applyLogProperties (Properties logProps) throws IOException {
        // Properties are written to memory because readConfiguration accepts only a stream; it
        // replaces the whole logging configuration.
        ByteArrayOutputStream conf = new ByteArrayOutputStream();
        logProps.store(conf, null);
        LogManager.getLogManager().readConfiguration(new ByteArrayInputStream(conf.toByteArray()));
    }

    static public void setupActivatable (String location, String activatable) throws Exception {
//		 set a security manager for activatable
        System.setSecurityManager(new RemoteControlSecurityManager());
		
//      set the location for the logger to write the debug output
        Properties logProps = new Properties();
        try (FileInputStream logConf = new FileInputStream(ValriLorRemotePlugin.getPluginPath(LOG_CONF_FILE))) {
            logProps.load(logConf);
        }
		IPath path = ValriLorPlugin.getDefault().getStateLocation();
		path = path.append( ValriLorRemotePlugin.getResourceString("Plugin.logger.debugfile.value") );
		logProps.setProperty( ValriLorRemotePlugin.getResourceString("Plugin.logger.debugfile.property"), path.toString() );
		applyLogProperties(logProps);

//      register an activation id for the activatable object, the location stored in location				
        Properties props = new Properties();
        // The policy path becomes a system property of the activation group's VM.
        props.put("java.security.policy", ValriLorRemotePlugin.getPluginPath( GROUP_SECURITY_POLICY ));
        // A null command environment makes the activation system start the group with its default
        // java command and options.
        ActivationGroupDesc.CommandEnvironment ace = null;
        ActivationGroupDesc transGrp = new ActivationGroupDesc(props, ace);
        // Each call registers a new group, so repeated calls leave extra groups behind.
        ActivationGroupID agi = ActivationGroup.getSystem().registerGroup(transGrp);		
        MarshalledObject data = null;
        // The class named by activatable is loaded from location, and its constructor receives the
        // null data.
        ActivationDesc desc = new ActivationDesc(agi, activatable, location, data);
        // Registration returns a stub without creating the object; the object is only created on
        // the first remote call.
        Remote remote = Activatable.register(desc);
        
//      bind remote control object to rmi name		
        String rmiName = new StringBuffer().append(SEP).append(SEP).append(HOST).append(PORT_SEP).append(RMI_PORT).append(SEP)
        							.append(activatable).toString();
        // The name reuses the class name as its last part, and nothing is returned.
        Naming.rebind(rmiName, remote);
    }
    
}
