package unnamed;

import java.net.BindException;
import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Map;

import javax.swing.JOptionPane;

public class RemoteViewerServer implements ViewerRemote {

    private ViewerRemote peer; // remote peer

    private AppContext5 handler; // handles incoming calls
    private static final int registryPort = 63987;

    private static final String bindingName;

    private static final String[] strings;

    static {
        // Two packed parts, each decoded with its own mask. The first chunk of a part
        // has a fixed length; every later chunk is preceded by its length.
        String[] decoded = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 22;
        int mask = 10;
        boolean secondPart = false;
        int[] key = {50, 112, 28, 69, 89, 120, 74};
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ (mask ^ key[i % 7]));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
            } else if (!secondPart) {
                secondPart = true;
                packed = "";
                packedLength = "".length();
                chunkLength = 18;
                mask = 77;
                pos = -1;
            } else {
                break;
            }
        }
        strings = decoded;

        bindingName = strings[4];
    }

    @Override
    public boolean call(Map<String, String> dataMap) throws RemoteException {
        if (peer != null && peer != this) {
            return peer.call(dataMap); // pass on the message
        }
        if (handler != null) {
            Log.logger.info(strings[3]);
            return handler.handleCall(dataMap);
        }
        return false;
    }

    public void setHandler(AppContext5 dpt) {
        this.handler = dpt;
    }

    @Override
    public boolean link(ViewerRemote peer) throws RemoteException {
        this.peer = peer;
        return true;
    }

    public boolean startOrConnect() {
        boolean returnValue = false;
        Registry reg;
        /*
         * Check whether a server is already registered.
         * If it is, link to it as a client and return true.
         * If not, become the server listening for new connections.
         */
        try {
            boolean bound = false;
            reg = LocateRegistry.getRegistry(strings[9], registryPort);
            System.out.println(strings[0]);

            if (reg != null) {
                String[] names = new String[0];
                System.out.println(strings[11]);
                try {
                    names = reg.list();

                } catch (RemoteException re) {
                    // IGNORE
                }
                for (String s: names) {
                    if (s.equals(strings[7])) {
                        bound = true;
                        break; // found it
                    }
                }
            }

            if (bound) { //becomes the client
                ViewerRemote stub = (ViewerRemote)
                    reg.lookup(bindingName);

                if (stub != null) {
                    System.out.println(strings[6] + stub);
                    link(stub);
                }
                returnValue = true;

            } else { //become the server
                reg = LocateRegistry.createRegistry(registryPort);
                ViewerRemote stub = (ViewerRemote)
                    UnicastRemoteObject.exportObject(this, registryPort);
                reg.bind(bindingName, stub); //post yourself on the registry
                this.peer = this;
            }

        } catch (AccessException e) {
            System.err.println(strings[5]);
            System.err.println(Log.stackTrace(e));

        } catch (ExportException ee) {
            if (ee.getCause() instanceof BindException) {
                System.err.println(strings[14] + ee.getMessage());
                ChildWindow parent = handler != null ? handler.getWindow() : null;
                JOptionPane.showMessageDialog(parent,
                    strings[2]);
                System.exit(1);
            } else {
                System.err.println(strings[12] + ee.getMessage());
                System.err.println(Log.stackTrace(ee));
            }

        } catch (RemoteException e) {
            System.err.println(strings[13] + e.getMessage());
            System.err.println(Log.stackTrace(e));

        } catch (NotBoundException e) {
            System.err.println(strings[8]);
            System.err.println(Log.stackTrace(e));

        } catch (Exception e) {
            System.err.println(strings[1]);
            System.err.println(Log.stackTrace(e));

        }
        return returnValue;

    }

    /**
     * Whether a running viewer is reachable on this machine: its name is bound in the registry. A reachable
     * viewer is linked as the peer that calls are passed on to.
     */
    public boolean isAvailable() throws RemoteException {
        if (this.peer == this) {
            return false;
        }
        Registry reg = LocateRegistry.getRegistry(strings[9], registryPort);
        boolean bound = java.util.Arrays.asList(reg.list()).contains(bindingName);
        if (bound && this.peer == null) {
            startOrConnect();
        }
        return bound;
    }

    /** Serves the calls of later starts with the given handler: this viewer becomes the server. */
    public boolean publish(AppContext5 service) {
        setHandler(service);
        return startOrConnect();
    }

    /** Stops serving: the binding is removed and this object no longer takes calls. */
    public void stop() {
        unregister();
        try {
            UnicastRemoteObject.unexportObject(this, true);
        } catch (java.rmi.NoSuchObjectException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
        this.peer = null;
    }

    /** Removes this object's binding from the registry if it is the server. */
    public void unregister() {
        try {
            if (this.peer == this) {
                Registry reg = LocateRegistry.getRegistry(strings[10], registryPort);
                reg.unbind(bindingName);
            }
        } catch (RemoteException | NotBoundException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
    }
}
