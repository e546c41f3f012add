/*
 * Keeps a tree of group entries in step with the panel events it receives as an Observer2 and
 * passes each change on to registered ChangeListener2 instances. Loaded and reloaded component
 * lists rebuild the whole tree through setComponents. Added and removed components are patched
 * into the root node instead. After these, and after the model-changed and refreshed events, a
 * TreeEvent carrying this tree and the event's controller is built and sent to every listener.
 * setTable registers one listener that rebuilds a table from toDescriptor, and all event keys come
 * from the lookupKeys array filled once by the static initializer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

public class ObservableTree implements Observer2 {
    /**
     * Created with each tree and handed out by getContext; nothing in this class changes it.
     */
    private Settings3 context = new Settings3();

    public Settings3 getContext() {
        return context;
    }

    /**
     * Holds the ChangeListener2 registrations as class/listener pairs; Swing's getListeners
     * returns a new array of those registered under ChangeListener2.class.
     */
    private final EventListenerList listeners = new EventListenerList();
    /**
     * Replaced by a new node on every setComponents call, so a node taken from the tree before a
     * reload no longer belongs to the current tree.
     */
    protected TreeNode7 rootNode = null;
    /**
     * Set by the constructor and returned by getTreeModel; none of the event handlers use it.
     */
    protected EventBus treeModel;

    public EventBus getTreeModel() {
        return treeModel;
    }

    /**
     * Controller given to the constructor; the handlers forward the controller found in each
     * event, not this one.
     */
    protected Controller owner = null;
    /**
     * Filled by the static initializer and used by index in every handler, so the decode order
     * fixes what each index means.
     */
    private static final String[] lookupKeys;

    public Controller getOwner() {
        return owner;
    }

    /**
     * The tree is built at once; a null list gives a root with no children.
     */
    public ObservableTree(Controller owner, EventBus treeModel, List<GroupEntry> components) {
        this.owner = owner;
        this.treeModel = treeModel;
        setComponents(components);
    }

    /**
     * Compares by identity against the current registrations and returns on a match, so the same
     * instance is kept only once while two distinct but equal listeners are both added.
     */
    public void addListener(ChangeListener2 listener) {
        ChangeListener2[] listenerList = listeners.getListeners(ChangeListener2.class);
        Counter[] t = GroupEntry.getCounters();
        int i = 0;
        // with counters present the first entry is compared before the bounds check
        boolean skipCheck = t != null;
        while (skipCheck || i < listenerList.length) {
            skipCheck = false;
            if (listenerList[i] == listener) {
                return;
            }
            i++;
        }
        listeners.add(unnamed.ChangeListener2.class, listener);
    }

    /**
     * EventListenerList ignores a listener that is not registered.
     */
    public void removeListener(ChangeListener2 listener) {
        listeners.remove(unnamed.ChangeListener2.class, listener);
    }

    /**
     * Each call returns a new array, so a handler's loop runs over the array it took, and
     * listeners added or removed during dispatch only see later events.
     */
    public ChangeListener2[] getListeners() {
        return (ChangeListener2[]) listeners.getListeners(ChangeListener2.class);
    }

    /**
     * Only the root is described with recalculate set to true, so node counting runs once over the
     * finished descriptor; TreeNode7 describes every child with false.
     */
    public TreeNode toDescriptor() {
        return rootNode.toDescriptor(true);
    }

    /**
     * A new root with a null component gets one child per list entry, in list order, each wrapping
     * that entry. Listeners are not told here; the event handlers that call this notify them
     * afterwards.
     */
    public void setComponents(List<GroupEntry> componentsList) {
        Counter[] t = GroupEntry.getCounters();
        this.rootNode = new TreeNode7(this);
        this.rootNode.setComponent((GroupEntry) null);
        if (componentsList != null) {
            Iterator iterator = componentsList.iterator();
            // with counters present the first element is taken before hasNext is checked
            boolean skipCheck = t != null;
            while (skipCheck || iterator.hasNext()) {
                skipCheck = false;
                GroupEntry c = (GroupEntry) iterator.next();
                TreeNode7 cmn = new TreeNode7(this);
                cmn.setComponent(c);
                this.rootNode.addChild(cmn);
            }
        }
    }

    @Override
    public void componentsLoaded(PanelEvent panelEvent) {
        // The component list is read under key 3. When it is missing, both the tree and the
        // listeners are left as they are. Otherwise the tree is rebuilt, and every listener gets
        // treeReloaded with this tree under key 0 and the event's controller under key 4.
        Controller owner2 = (Controller) panelEvent.get(lookupKeys[4]);
        ArrayList arrayList = (ArrayList) panelEvent.get(lookupKeys[3]);
        if (arrayList == null) {
            return;
        }
        setComponents(arrayList);
        if (getListeners() != null && getListeners().length > 0) {
            TreeEvent treeEvent = new TreeEvent();
            treeEvent.put(lookupKeys[0], this);
            treeEvent.put(lookupKeys[4], owner2);
            ChangeListener2[] listeners2 = getListeners();
            int length = listeners2.length;
            for (int i = 0; i < length; i++) {
                listeners2[i].treeReloaded(treeEvent);
            }
        }
    }

    /**
     * The attach and detach handlers only read the controller and change neither the tree nor the
     * listeners.
     */
    @Override
    public void controllerAttached(PanelEvent panelEvent) {
        Controller owner2 = (Controller) panelEvent.get(lookupKeys[4]);
    }

    @Override
    public void controllerDetached(PanelEvent panelEvent) {
        Controller owner2 = (Controller) panelEvent.get(lookupKeys[4]);
    }

    /**
     * The tree is not changed. Listeners are told to reload with the same event contents that
     * componentsLoaded sends.
     */
    @Override
    public void modelChanged(PanelEvent panelEvent) {
        Controller owner2 = (Controller) panelEvent.get(lookupKeys[4]);
        if (getListeners() != null && getListeners().length > 0) {
            TreeEvent treeEvent = new TreeEvent();
            treeEvent.put(lookupKeys[0], this);
            treeEvent.put(lookupKeys[4], owner2);
            ChangeListener2[] listeners2 = getListeners();
            int length = listeners2.length;
            for (int i = 0; i < length; i++) {
                listeners2[i].treeReloaded(treeEvent);
            }
        }
    }

    /**
     * Sends treeRefreshed instead of treeReloaded. The listener added by setTable defines no
     * treeRefreshed of its own, so it does not rebuild the table here.
     */
    @Override
    public void modelRefreshed(PanelEvent panelEvent) {
        Controller owner2 = (Controller) panelEvent.get(lookupKeys[4]);
        if (getListeners() != null && getListeners().length > 0) {
            TreeEvent treeEvent = new TreeEvent();
            treeEvent.put(lookupKeys[0], this);
            treeEvent.put(lookupKeys[4], owner2);
            ChangeListener2[] listeners2 = getListeners();
            int length = listeners2.length;
            for (int i = 0; i < length; i++) {
                listeners2[i].treeRefreshed(treeEvent);
            }
        }
    }

    /**
     * This and the handlers below it up to componentsReloaded leave both the tree and the
     * listeners untouched.
     */
    @Override
    public void selectionChanged(PanelEvent panelEvent) {
    }

    @Override
    public void selectionCleared(PanelEvent panelEvent) {
    }

    @Override
    public void propertyChanged(PanelEvent panelEvent) {
    }

    @Override
    public void componentMoved(PanelEvent panelEvent) {
    }

    @Override
    public void componentRenamed(PanelEvent panelEvent) {
    }

    @Override
    public void componentsReordered(PanelEvent panelEvent) {
    }

    /**
     * Works like componentsLoaded, except that the list is read under key 1 instead of key 3.
     */
    @Override
    public void componentsReloaded(PanelEvent panelEvent) {
        Controller owner2 = (Controller) panelEvent.get(lookupKeys[4]);
        ArrayList arrayList = (ArrayList) panelEvent.get(lookupKeys[1]);
        if (arrayList == null) {
            return;
        }
        setComponents(arrayList);
        if (getListeners() != null && getListeners().length > 0) {
            TreeEvent treeEvent = new TreeEvent();
            treeEvent.put(lookupKeys[0], this);
            treeEvent.put(lookupKeys[4], owner2);
            ChangeListener2[] listeners2 = getListeners();
            int length = listeners2.length;
            for (int i = 0; i < length; i++) {
                listeners2[i].treeReloaded(treeEvent);
            }
        }
    }

    /**
     * A null component returns before anything changes. Otherwise the component becomes a new
     * direct child of the root, and nodeAdded is sent with the component under key 7 as well.
     */
    @Override
    public void componentAdded(PanelEvent panelEvent) {
        Controller owner2 = (Controller) panelEvent.get(lookupKeys[4]);
        GroupEntry c = (GroupEntry) panelEvent.get(lookupKeys[7]);
        if (c == null) {
            return;
        }
        this.rootNode.addComponent(c);
        if (getListeners() != null && getListeners().length > 0) {
            TreeEvent treeEvent = new TreeEvent();
            treeEvent.put(lookupKeys[0], this);
            treeEvent.put(lookupKeys[4], owner2);
            treeEvent.put(lookupKeys[7], panelEvent.get(lookupKeys[7]));
            ChangeListener2[] listeners2 = getListeners();
            int length = listeners2.length;
            for (int i = 0; i < length; i++) {
                listeners2[i].nodeAdded(treeEvent);
            }
        }
    }

    /**
     * The tree is not changed, and only nodeChanged is sent. Its keys differ from the other
     * handlers: the controller is read under key 2, the tree is stored under key 6 and the
     * component under key 5.
     */
    @Override
    public void componentChanged(PanelEvent panelEvent) {
        Controller owner2 = (Controller) panelEvent.get(lookupKeys[2]);
        if (getListeners() != null && getListeners().length > 0) {
            TreeEvent treeEvent = new TreeEvent();
            treeEvent.put(lookupKeys[6], this);
            treeEvent.put(lookupKeys[4], owner2);
            treeEvent.put(lookupKeys[5], panelEvent.get(lookupKeys[7]));
            ChangeListener2[] listeners2 = getListeners();
            int length = listeners2.length;
            for (int i = 0; i < length; i++) {
                listeners2[i].nodeChanged(treeEvent);
            }
        }
    }

    /**
     * Removes the first node found for the component, checking the root's direct children before
     * deeper levels. nodeRemoved is still sent when no node matched; only a null component stops
     * it.
     */
    @Override
    public void componentRemoved(PanelEvent panelEvent) {
        Controller owner2 = (Controller) panelEvent.get(lookupKeys[4]);
        GroupEntry c = (GroupEntry) panelEvent.get(lookupKeys[7]);
        if (c == null) {
            return;
        }
        this.rootNode.removeComponent(c);
        if (getListeners() != null && getListeners().length > 0) {
            TreeEvent treeEvent = new TreeEvent();
            treeEvent.put(lookupKeys[0], this);
            treeEvent.put(lookupKeys[4], owner2);
            treeEvent.put(lookupKeys[7], panelEvent.get(lookupKeys[7]));
            ChangeListener2[] listeners2 = getListeners();
            int length = listeners2.length;
            for (int i = 0; i < length; i++) {
                listeners2[i].nodeRemoved(treeEvent);
            }
        }
    }

    @Override
    public void layoutChanged(PanelEvent panelEvent) {
    }

    @Override
    public void viewChanged(PanelEvent panelEvent) {
    }

    @Override
    public void documentOpened(PanelEvent panelEvent) {
    }

    @Override
    public void documentSaved(PanelEvent panelEvent) {
    }

    @Override
    public void documentClosed(PanelEvent panelEvent) {
    }

    @Override
    public void editStarted(PanelEvent panelEvent) {
    }

    @Override
    public void editFinished(PanelEvent panelEvent) {
    }

    @Override
    public void editCancelled(PanelEvent panelEvent) {
    }

    // Decodes the lookup keys from two packed parts, each chunk prefixed by its length
    static {
        String[] keys = new String[8];
        int count = 0;
        String key = "";
        int length = key.length();
        // Length of the first chunk; after each chunk, the next char of the packed string gives
        // the length of the chunk that follows.
        char chunkLength = '\t';
        int i = -1;
        int salt = 119;
        boolean lastPart = false;
        while (true) {
            i++;
            // i has just been moved past the length char, so the chunk starts right after it.
            char[] arr = key.substring(i, i + chunkLength).toCharArray();
            int j = 0;
            do {
                int key1;
                // Each char is XORed with salt ^ one of seven constants, chosen by the char's
                // position in its chunk modulo 7.
                switch (j % 7) {
                    case 0:
                        key1 = 20;
                        break;
                    case 1:
                        key1 = 35;
                        break;
                    case 2:
                        key1 = 61;
                        break;
                    case 3:
                        key1 = 81;
                        break;
                    case 4:
                        key1 = 29;
                        break;
                    case 5:
                        key1 = 104;
                        break;
                    default:
                        key1 = 36;
                        break;
                }
                arr[j] = (char) (arr[j] ^ (salt ^ key1));
                j++;
            } while (j < arr.length);
            // Keys are stored in decode order, which gives the indexes the handlers use.
            keys[count++] = new String(arr).intern();
            i += chunkLength;
            if (i < length) {
                chunkLength = key.charAt(i);
                continue;
            }
            // When the first part runs out, the loop resets to the second part once and stops
            // after that part ends.
            if (lastPart) {
                break;
            }
            // the second part uses another salt
            key = "";
            length = key.length();
            chunkLength = '\t';
            i = -1;
            salt = 122;
            lastPart = true;
        }
        lookupKeys = keys;
    }

    /** The main window's table that shows this model. */
    private TableBase table;

    public TableBase getTable() {
        return table;
    }

    /** Shows the model in the table: its rows are read again when the groups are reloaded, added or removed. */
    public void setTable(TableBase table) {
        this.table = table;
        // Every call adds another listener, because each anonymous instance is distinct and
        // addListener only drops identical ones. On each reload, add or remove, the table's
        // controller rebuilds from a new descriptor of the whole tree.
        addListener(new ChangeListener2() {
            @Override
            public void treeReloaded(TreeEvent event) {
                // table is the captured parameter, so after a later setTable with another table
                // this listener keeps rebuilding the earlier one.
                table.getController().rebuild(toDescriptor());
            }

            @Override
            public void nodeAdded(TreeEvent event) {
                table.getController().rebuild(toDescriptor());
            }

            @Override
            public void nodeRemoved(TreeEvent event) {
                table.getController().rebuild(toDescriptor());
            }
        });
    }
}
