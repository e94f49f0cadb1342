/*
 * Stand-in for java.rmi.activation.Activatable. Its constructor exports the object; register
 * creates the object that a description names in this VM, through its (ActivationID,
 * MarshalledObject) constructor, and returns its stub.
 */
package java.rmi.activation;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.rmi.MarshalledObject;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteServer;
import java.rmi.server.UnicastRemoteObject;

public abstract class Activatable extends RemoteServer
{
    private static final long serialVersionUID = 1L;

    private final ActivationID id;

    protected Activatable(ActivationID id, int port) throws RemoteException {
        this.id = id;
        UnicastRemoteObject.exportObject(this, port);
    }

    /**
     * Unlike the JDK class, which only registers the description with the activation system and
     * returns a stub, activating the object on its first call, this stub builds the object at once
     * in this VM.
     */
    public static Remote register(ActivationDesc desc) throws RemoteException {
        ActivationID id = new ActivationID(desc);
        try {
            ClassLoader parent = Thread.currentThread().getContextClassLoader();
            ClassLoader loader = desc.getLocation() == null ? parent
                    : new URLClassLoader(new URL[] { new URL(desc.getLocation()) }, parent);
            Constructor<?> ctor = Class.forName(desc.getClassName(), true, loader)
                    .getConstructor(ActivationID.class, MarshalledObject.class);
            return RemoteObject.toStub((Remote) ctor.newInstance(id, desc.getData()));
        } catch (InvocationTargetException e) {
            throw new RemoteException("activation of " + desc.getClassName() + " failed", e.getCause());
        } catch (ReflectiveOperationException | java.net.MalformedURLException e) {
            throw new RemoteException("activation of " + desc.getClassName() + " failed", e);
        }
    }
}
