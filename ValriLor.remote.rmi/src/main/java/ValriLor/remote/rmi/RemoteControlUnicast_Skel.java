/*
 * Skeleton that turns incoming RMI calls into calls on a RemoteControlUnicast object and marshals
 * the results back. It follows the same protocol as the activatable skeleton. The operation number
 * comes from a method hash or is validated against the interface hash. Arguments are read under a
 * class-rejecting filter, and the input is released before the single result is written.
 */
package ValriLor.remote.rmi;

import ValriLor.remote.IValriLorDesign;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

public final class RemoteControlUnicast_Skel implements java.rmi.server.Skeleton {
    private static final java.rmi.server.Operation[] operations = {
            new java.rmi.server.Operation("boolean serverReady()"),
            new java.rmi.server.Operation("ValriLor.remote.IValriLorDesign setupDesign(java.lang.String, java.lang.String)")
    };
    /**
     * Compared only when opnum is non-negative; any other value ends the call with
     * SkeletonMismatchException.
     */
    private static final long interfaceHash = 9089996648665472888L;

    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
            throws Exception {
        // a negative opnum means the method is identified by its hash
        if (opnum < 0) {
            // A negative opnum carries a method hash instead of an index; an unknown hash is
            // refused before the target object is touched.
            if (hash == 6247634503020401473L) {
                opnum = 0;
            } else if (hash == 7027611418732893896L) {
                opnum = 1;
            } else {
                throw new java.rmi.UnmarshalException("invalid method hash");
            }
        } else if (hash != interfaceHash) {
            throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
        }

        // set obj to be type of RC class
        RemoteControlUnicast control = (RemoteControlUnicast)obj;

        // handle serverReady(0) and setupDesign(1) cases
        switch (opnum) {
            case 0:
                call.releaseInputStream();
                boolean ret = control.serverReady();
                
                try {
                    // Passing true requests a normal-return stream, so the boolean reaches the
                    // caller as a successful result.
                    call.getResultStream(true).writeBoolean(ret);
                } catch (IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling return", ex);
                }
                break;
            case 1:
                String fileName;
                String projName;
                
                try {
                    ObjectInput in = call.getInputStream();
                    // Installed before the two readObject calls; a non-string argument class is
                    // rejected and reported as an UnmarshalException.
                    acceptOnlyStrings(in);
                    // Argument order on the wire is fileName then projName, matching setupDesign's
                    // signature.
                    fileName = (String)in.readObject();
                    projName = (String)in.readObject();
                } catch (IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
                } catch (ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
                } finally {
                    call.releaseInputStream();
                }
                
                // Exceptions thrown by setupDesign leave dispatch as they are, without being
                // wrapped.
                IValriLorDesign ret1 = control.setupDesign(fileName, projName);
                
                try {
                   call.getResultStream(true).writeObject(ret1);
                } catch (IOException ex) {
                   throw new java.rmi.MarshalException("error marshalling return", ex);
                }
                break;
            default:
                throw new java.rmi.UnmarshalException("invalid method number");
        }
      
    }

    public java.rmi.server.Operation[] getOperations() {
        // Cloning keeps the static descriptor array unchanged by callers.
        return operations.clone();
    }

    /**
     * Leaves an existing filter in place; otherwise any check with a serial class is rejected,
     * while class-less checks stay undecided.
     */
    private static void acceptOnlyStrings(Object in) {
        if (in instanceof ObjectInputStream) {
            ObjectInputStream ois = (ObjectInputStream) in;
            if (ois.getObjectInputFilter() == null) {
                ois.setObjectInputFilter(info -> info.serialClass() == null
                        ? ObjectInputFilter.Status.UNDECIDED
                        : ObjectInputFilter.Status.REJECTED);
            }
        }
    }
}
