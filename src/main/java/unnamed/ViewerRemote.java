package unnamed;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * The remote face of a running viewer: a second start hands its start parameters to the first over Java
 * RMI on this machine.
 */
public interface ViewerRemote extends Remote {

    /** Hands start parameters to the running viewer; true if it took them. */
    boolean call(Map<String, String> parameters) throws RemoteException;

    /** Links this side to the given peer; calls are passed on to it from then on. */
    boolean link(ViewerRemote peer) throws RemoteException;
}
