package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

public class NodeTreeModel implements Observer2 {
    private Settings3 state = new Settings3();

    public Settings3 getState() {
        return state;
    }

    /**
     * Holds only TreeListener2 entries; addTreeListener keeps the same instance from being
     * registered twice.
     */
    private final EventListenerList listeners = new EventListenerList();
    /**
     * Set by setNodes, which the constructor calls, so it is non-null once construction finishes.
     */
    protected TreeNode5 rootNode = null;

    public EventBus getContext() {
        return context;
    }

    protected EventBus context;
    protected Controller owner = null;

    public Controller getOwner() {
        return owner;
    }

    /**
     * A null list gives a root with no children.
     */
    public NodeTreeModel(Controller ah, EventBus c, List<DataStore> list) {
        owner = ah;
        context = c;
        setNodes(list);
    }

    /**
     * Compares by identity (==), not equals, so only the very same instance counts as a duplicate
     * and is skipped.
     */
    public void addTreeListener(TreeListener2 treeListener) {
        TreeListener2[] list = listeners.getListeners(TreeListener2.class);
        for (int i = 0; i < list.length; i++) {
            if (list[i] == treeListener) {
                return;
            }
        }
        listeners.add(TreeListener2.class, treeListener);
    }

    public void removeTreeListener(TreeListener2 treeListener) {
        listeners.remove(TreeListener2.class, treeListener);
    }

    /**
     * EventListenerList returns a fresh array, empty rather than null, when no listener of this
     * type is registered.
     */
    public TreeListener2[] getTreeListeners() {
        return listeners.getListeners(TreeListener2.class);
    }

    /**
     * Each call returns a new node whose owner is an Item2 built with null; the root's contents
     * are copied into it, so changing the snapshot does not change this model.
     */
    public TreeNode buildSnapshot() {
        TreeNode node = new TreeNode();
        node.setOwner(new Item2(null));
        if (rootNode != null) {
            rootNode.copyTo(node);
        }
        return node;
    }

    /**
     * Discards the previous tree without notifying anyone; onEventB sends the notification itself.
     * Children follow list order, and repeated stores each become their own child.
     */
    public void setNodes(List<DataStore> ndList) {
        rootNode = new TreeNode5(this);
        rootNode.setStore((DataStore) null);
        if (ndList != null) {
            Iterator keys = ndList.iterator();
            while (keys.hasNext()) {
                DataStore ElementCTF = (DataStore) keys.next();
                TreeNode5 node = new TreeNode5(this);
                node.setStore(ElementCTF);
                rootNode.addChild(node);
            }
        }
    }

    @Override
    public void onEventA(PanelEvent e) {
        // The controller under key 11 and this model under key 9 are the two entries every
        // forwarded map carries.
        Controller owner = (Controller) e.get(strings[11]);
        if (getTreeListeners() != null && getTreeListeners().length > 0) {
            TreeEventData evt = new TreeEventData();
            evt.put(strings[9], this);
            evt.put(strings[11], owner);
            for (TreeListener2 tml : this.getTreeListeners()) {
                tml.onTreeChanged(evt);
            }
        }
    }

    @Override
    public void onEventC(PanelEvent e) {
        Controller owner = (Controller) e.get(strings[11]);
        if (getTreeListeners() != null && getTreeListeners().length > 0) {
            TreeEventData evt = new TreeEventData();
            evt.put(strings[9], this);
            evt.put(strings[11], owner);
            // Moves the event's value from key 2 to key 6 in the outgoing map.
            evt.put(strings[6], e.get(strings[2]));
            for (TreeListener2 tml : this.getTreeListeners()) {
                tml.onTreeChanged(evt);
            }
        }
    }


    @Override
    public void onEventD(PanelEvent e) {
        Controller owner = (Controller) e.get(strings[11]);
        if (getTreeListeners() != null && getTreeListeners().length > 0) {
            TreeEventData evt = new TreeEventData();
            evt.put(strings[9], this);
            evt.put(strings[11], owner);
            // Moves the event's value from key 4 to key 5 in the outgoing map.
            evt.put(strings[5], e.get(strings[4]));
            for (TreeListener2 tml : this.getTreeListeners()) {
                tml.onTreeChanged(evt);
            }
        }
    }

    @Override
    public void onEventI(PanelEvent e) {
        // This local refers to the same array as the static field.
        String[] strings = NodeTreeModel.strings;
        Controller owner = (Controller) e.get(strings[11]);
        DataStore ds = (DataStore) e.get(strings[7]);
        // With no store under key 7, the tree stays as it is and no listener hears of the event.
        if (ds == null) {
            return;
        }
        // The root changes before listeners run, so a snapshot taken by a listener already
        // contains the new store.
        rootNode.addStore(ds);
        if (getTreeListeners() != null && getTreeListeners().length > 0) {
            TreeEventData evt = new TreeEventData();
            evt.put(strings[9], this);
            evt.put(strings[11], owner);
            evt.put(strings[7], e.get(strings[7]));
            for (TreeListener2 tml : this.getTreeListeners()) {
                tml.onNodeAdded(evt);
            }
        }
    }


    @Override
    public void onEventJ(PanelEvent e) {
        String[] strings = NodeTreeModel.strings;
        // Reads the controller from key 10 rather than 11 and puts this model under key 1; the
        // event's store goes out under key 3.
        Controller owner = (Controller) e.get(strings[10]);
        if (getTreeListeners() != null && getTreeListeners().length > 0) {
            TreeEventData evt = new TreeEventData();
            evt.put(strings[1], this);
            evt.put(strings[11], owner);
            evt.put(strings[3], e.get(strings[7]));
            for (TreeListener2 tml : this.getTreeListeners()) {
                tml.onNodeChanged(evt);
            }
        }
    }

    @Override
    public void onEventK(PanelEvent e) {
        // The store under key 7 is forwarded under key 0 even when null; the tree itself is not
        // touched.
        Controller  owner = (Controller) e.get(strings[11]);
        String[] strings = NodeTreeModel.strings;
        DataStore ctf = (DataStore) e.get(strings[7]);
        if (getTreeListeners() != null && getTreeListeners().length > 0) {
            TreeEventData evt = new TreeEventData();
            evt.put(strings[9], this);
            evt.put(strings[11], owner);
            evt.put(strings[0], ctf);
            for (TreeListener2 tml : this.getTreeListeners()) {
                tml.onNodeChanged(evt);
            }
        }
    }

    @Override
    public void onEventL(PanelEvent e) {
        String[] strings = NodeTreeModel.strings;
        Controller owner = (Controller) e.get(strings[11]);
        DataStore d = (DataStore) e.get(strings[7]);
        if (d == null) {
            return;
        }
        // Removal happens before notifying, so listeners see the tree without the store.
        rootNode.removeStore(d);
        if (getTreeListeners() != null && getTreeListeners().length > 0) {
            TreeEventData evt = new TreeEventData();
            evt.put(strings[9], this);
            evt.put(strings[11], owner);
            evt.put(strings[7], e.get(strings[7]));
            for (TreeListener2 tml : this.getTreeListeners()) {
                tml.onNodeRemoved(evt);
            }
        }
    }

    @Override
    public void onEventV(PanelEvent e) {
        Controller owner = (Controller) e.get(strings[11]);
        if (getTreeListeners() != null && getTreeListeners().length > 0) {
            TreeEventData evt = new TreeEventData();
            evt.put(strings[9], this);
            evt.put(strings[11], owner);
            for (TreeListener2 tml : this.getTreeListeners()) {
                tml.onTreeChanged(evt);
            }
        }
    }


    /**
     * The listener installed by setTable does not override onTreeRefreshed or onNodeChanged, so
     * events W, J and K do not rebuild the table through it.
     */
    @Override
    public void onEventW(PanelEvent e) {
        Controller owner = (Controller) e.get(strings[11]);
        if (getTreeListeners() != null && getTreeListeners().length > 0) {
            TreeEventData evt = new TreeEventData();
            evt.put(strings[9], this);
            evt.put(strings[11], owner);
            for (TreeListener2 tml : this.getTreeListeners()) {
                tml.onTreeRefreshed(evt);
            }
        }
    }

    @Override
    public void onEventB(PanelEvent e) {
        Controller owner = (Controller) e.get(strings[11]);
        // The list under key 8 replaces the whole tree; a null there leaves a root with no
        // children.
        setNodes((ArrayList) e.get(strings[8]));
        if (getTreeListeners() != null && getTreeListeners().length > 0) {
            TreeEventData evt = new TreeEventData();
            evt.put(strings[9], this);
            evt.put(strings[11], owner);
            for (TreeListener2 tml : this.getTreeListeners()) {
                tml.onTreeChanged(evt);
            }
        }
    }

    /**
     * Twelve keys, filled by the static initializer and read by the handlers above.
     */
    private static final String[] strings;

    /**
     * This handler and the other empty ones after it ignore their events.
     */
    @Override
    public void onEventN(PanelEvent e) {

    }

    @Override
    public void onEventO(PanelEvent e) {

    }

    @Override
    public void onEventP(PanelEvent e) {

    }

    @Override
    public void onEventQ(PanelEvent e) {

    }

    @Override
    public void onEventR(PanelEvent e) {

    }

    @Override
    public void onEventS(PanelEvent e) {

    }

    @Override
    public void onEventT(PanelEvent e) {

    }

    @Override
    public void onEventU(PanelEvent e) {

    }

    @Override
    public void onEventM(PanelEvent e) {

    }

    @Override
    public void onEventE(PanelEvent e) {

    }

    @Override
    public void onEventF(PanelEvent e) {

    }

    @Override
    public void onEventG(PanelEvent e) {

    }

    @Override
    public void onEventH(PanelEvent e) {

    }

    static {
        // tablica napisów przechowywana jest w postaci zaszyfrowanej (dwie części) i dekodowana przy ładowaniu klasy
        String[] table = new String[12];
        // Slots are filled in order; count is the next free index across both parts.
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // The first chunk's length is 9; after that, the character that follows each chunk gives
        // the next chunk's length.
        char chunkLength = '\t';
        int seed = 10;
        boolean secondPart = false;
        int position = -1;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the chunk, and each
                // character is XORed with the seed XOR that mask.
                switch (index % 7) {
                    case 0:
                        mask = 102;
                        break;
                    case 1:
                        mask = 28;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 1;
                        break;
                    case 4:
                        mask = 55;
                        break;
                    case 5:
                        mask = 42;
                        break;
                    default:
                        mask = 122;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            // Skips past the chunk; when text remains, the character there is the next length, and
            // the loop's position++ steps over it.
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            // When the first part runs out, decoding switches once to the second part with seed 63
            // and first length 8, then stops at its end.
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\b';
            position = -1;
            seed = 63;
            secondPart = true;
        }
        strings = table;
    }

    /** The main window's table that shows this model. */
    private TableBase table;

    public TableBase getTable() {
        return table;
    }

    /** Shows the model in the table: its rows are read again when the tree or its stores change. */
    public void setTable(TableBase table) {
        // Each call registers a new anonymous listener, which the identity check cannot match to
        // an earlier one, so two calls leave two listeners rebuilding.
        this.table = table;
        addTreeListener(new TreeListener2() {
            @Override
            public void onTreeChanged(TreeEventData event) {
                table.getController().rebuild(buildSnapshot());
            }

            @Override
            public void onNodeAdded(TreeEventData event) {
                table.getController().rebuild(buildSnapshot());
            }

            @Override
            public void onNodeRemoved(TreeEventData event) {
                table.getController().rebuild(buildSnapshot());
            }
        });
    }
}
