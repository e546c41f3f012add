/*
 * Holds a tree of Definition items and relays panel events to registered ItemListener2 listeners.
 * setItems rebuilds the tree as a root with a null definition and one child per item. onLoad and
 * onRestore replace the whole tree from a list carried by the event; onRemove and onDelete take a
 * single definition out. Each handler then builds a ChangeEvent2 carrying this model and the
 * sender, and calls the matching listener method. Event fields are read by keys from the static
 * names table, so senders must use the same keys.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

public class DataModel implements Observer2 {

    private Settings3 settings;
    /**
     * Holds only ItemListener2 entries. addListener keeps each instance registered at most once.
     */
    private final EventListenerList listeners;
    protected TreeNode4 rootNode;
    protected EventBus model;
    protected Controller handler;

    /**
     * Static and shared by all instances. While nonzero, each new model increments Counter, and
     * getOffset returns 0 instead of 28.
     */
    private static int initFlag = 0;
  private static final String[] names;

  // decodes the packed string table, read in two blocks with their own masks
  static {
    String[] decoded = new String[8];
    int count = 0;
    // The table is read in parts. The first part's length is given by partLength, and each later
    // part is preceded by a char holding its length. For example, with partLength 8, chars 0 to 7
    // form the first part; position then becomes 8, charAt(8) gives the next length, and the next
    // part starts at 9. After the first block, a second block is read with mask 58 and a first
    // length of 9.
    String packed = "";
    int packedLength = "".length();
    setInitFlag(0);
    char partLength = '\b';
    int position = -1;
    int mask = 115;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        char key;
        switch (index % 7) {
          case 0:
            key = 'i';
            break;

          case 1:
            key = ')';
            break;

          case 2:
            key = 'M';
            break;

          case 3:
            key = 'P';
            break;

          case 4:
            key = 'J';
            break;

          case 5:
            key = '5';
            break;

          default:
            key = 'y';
            break;
        }
        // Each char is XORed with mask ^ key, where key cycles through seven values by index
        // modulo 7.
        chars[index] = (char) (chars[index] ^ (mask ^ key));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += partLength) < packedLength) {
        partLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      lastBlock = true;
      packed = "";
      packedLength = "".length();
      partLength = '\t';
      position = -1;
      mask = 58;
    }

    names = decoded;
  }

    public Settings3 getSettings() {
        return settings;
    }

    public EventBus getModel() {
        return model;
    }

    public Controller getHandler() {
        return handler;
    }

    public DataModel(Controller handler, EventBus model, List<Definition> items) {
        settings = new Settings3();
        listeners = new EventListenerList();
        rootNode = null;
        this.handler = null;
        this.handler = handler;
        this.model = model;
        // Builds the tree right away, so rootNode is set once the constructor returns.
        setItems(items);
        if(initFlag != 0) {
            Counter.setCount(Counter.getCount() + 1);
        }
    }

    public void addListener(ItemListener2 listener) {
        // EventListenerList accepts duplicates itself, so identity is checked here. An equal but
        // distinct listener is still added.
        ItemListener2[] listeners = this.listeners.getListeners(ItemListener2.class);
        for(int index = 0; index < listeners.length; index++) {
            if(listeners[index] == listener) {
                return;
            }
        }
        this.listeners.add(ItemListener2.class, listener);
    }

    public void removeListener(ItemListener2 listener) {
        listeners.remove(ItemListener2.class, listener);
    }

    public ItemListener2[] getListeners() {
        return listeners.getListeners(ItemListener2.class);
    }

    public TreeNode resolveRoot() {
        return rootNode.getRoot(true);
    }

    /**
     * Discards the previous tree entirely. A null list leaves a root with no children, and
     * duplicate items each get their own node, in list order.
     */
    public void setItems(List<Definition> items) {
        rootNode = new TreeNode4(this);
        rootNode.setDefinition((Definition) null);
        if(items != null) {
            Iterator<Definition> iterator = items.iterator();
            while(iterator.hasNext()) {
                Definition item = (Definition)iterator.next();
                TreeNode4 node = new TreeNode4(this);
                node.setDefinition(item);
                rootNode.addChild(node);
            }
        }
    }

    @Override
    public void onLoad(PanelEvent event) {
        Controller sender = (Controller)event.get(names[2]);
        // The value under this key must be an ArrayList or null, or the cast throws. When it is
        // null, neither the tree nor the listeners are touched.
        ArrayList<Definition> items = (ArrayList<Definition>)event.get(names[3]);
        if(items == null) {
            return;
        }
        setItems(items);
        if(getListeners() != null && getListeners().length > 0) {
            ChangeEvent2 changeEvent = new ChangeEvent2();
            changeEvent.put(names[6], this);
            changeEvent.put(names[2], sender);
            for(ItemListener2 listener : getListeners()) {
                listener.onChange(changeEvent);
            }
        }
    }

    @Override
    public void onRestore(PanelEvent event) {
        // The sender is read under names[0] but passed on under names[2], the key every other
        // notification uses. The source is stored under names[7] rather than names[6].
        Controller sender = (Controller)event.get(names[0]);
        ArrayList<Definition> items = (ArrayList<Definition>)event.get(names[4]);
        if(items == null) {
            return;
        }
        setItems(items);
        if(getListeners() != null && getListeners().length > 0) {
            ChangeEvent2 changeEvent = new ChangeEvent2();
            changeEvent.put(names[7], this);
            changeEvent.put(names[2], sender);
            for(ItemListener2 listener : getListeners()) {
                listener.onChange(changeEvent);
            }
        }
    }

    /**
     * These events leave the tree unchanged, and listeners are not notified.
     */
    @Override
    public void onSkipU(PanelEvent event) {
    }

    @Override
    public void onSkipS(PanelEvent event) {
    }

    @Override
    public void onSkipT(PanelEvent event) {
    }

    @Override
    public void onOpen(PanelEvent event) {
    }

    @Override
    public void onClose(PanelEvent event) {
    }

    @Override
    public void onSave(PanelEvent event) {
    }

    @Override
    public void onSelect(PanelEvent event) {
    }

    @Override
    public void onDeselect(PanelEvent event) {
    }

    @Override
    public void onExpand(PanelEvent event) {
    }

    @Override
    public void onCollapse(PanelEvent event) {
    }

    @Override
    public void onMove(PanelEvent event) {
    }

    @Override
    public void onRename(PanelEvent event) {
    }

    @Override
    public void onEdit(PanelEvent event) {
    }

    @Override
    public void onCancel(PanelEvent event) {
    }

    @Override
    public void onInit(PanelEvent event) {
        Controller sender = (Controller)event.get(names[2]);
    }

    @Override
    public void onPrepare(PanelEvent event) {
        Controller sender = (Controller)event.get(names[2]);
    }

    @Override
    public void onRefresh(PanelEvent event) {
        // Leaves the tree as it is and only tells listeners to read it again through onChange.
        Controller sender = (Controller)event.get(names[2]);
        if(getListeners() != null && getListeners().length > 0) {
            ChangeEvent2 changeEvent = new ChangeEvent2();
            changeEvent.put(names[6], this);
            changeEvent.put(names[2], sender);
            for(ItemListener2 listener : getListeners()) {
                listener.onChange(changeEvent);
            }
        }
    }

    @Override
    public void onUpdate(PanelEvent event) {
        Controller sender = (Controller)event.get(names[2]);
        if(getListeners() != null && getListeners().length > 0) {
            ChangeEvent2 changeEvent = new ChangeEvent2();
            changeEvent.put(names[6], this);
            changeEvent.put(names[2], sender);
            for(ItemListener2 listener : getListeners()) {
                // Same payload as onRefresh, but listeners receive onReset.
                listener.onReset(changeEvent);
            }
        }
    }

    @Override
    public void onRemove(PanelEvent event) {
        Controller sender = (Controller)event.get(names[2]);
        // The definition removed comes from names[1], while the value forwarded to listeners comes
        // from names[5].
        Definition item = (Definition)event.get(names[1]);
        if(item == null) {
            return;
        }
        rootNode.removeDefinition(item);
        if(getListeners() != null && getListeners().length > 0) {
            ChangeEvent2 changeEvent = new ChangeEvent2();
            changeEvent.put(names[6], this);
            changeEvent.put(names[2], sender);
            changeEvent.put(names[5], event.get(names[5]));
            for(ItemListener2 listener : getListeners()) {
                listener.onAction(changeEvent);
            }
        }
    }

    @Override
    public void onAdd(PanelEvent event) {
        Controller sender = (Controller)event.get(names[2]);

        // The tree is not changed here. The event's names[5] value is forwarded to listeners
        // through onBind.
        if(getListeners() != null && getListeners().length > 0) {
            ChangeEvent2 changeEvent = new ChangeEvent2();
            changeEvent.put(names[6], this);
            changeEvent.put(names[2], sender);
            changeEvent.put(names[5], event.get(names[5]));
            for(ItemListener2 listener : getListeners()) {
                listener.onBind(changeEvent);
            }
        }
    }

    @Override
    public void onDelete(PanelEvent event) {
        Controller sender = (Controller)event.get(names[2]);
        // Here the same names[5] value is both deleted from the tree and forwarded through
        // onUnbind.
        Definition item = (Definition)event.get(names[5]);
        if(item == null) {
            return;
        }
        rootNode.deleteDefinition(item);
        if(getListeners() != null && getListeners().length > 0) {
            ChangeEvent2 changeEvent = new ChangeEvent2();
            changeEvent.put(names[6], this);
            changeEvent.put(names[2], sender);
            changeEvent.put(names[5], event.get(names[5]));
            for(ItemListener2 listener : getListeners()) {
                listener.onUnbind(changeEvent);
            }
        }
    }

    public static void setInitFlag(int initFlag) {
        DataModel.initFlag = initFlag;
    }

    public static int getInitFlag() {
        return initFlag;
    }

    /**
     * For example, with the flag at its static default of 0 this returns 28; any nonzero flag
     * gives 0.
     */
    public static int getOffset() {
        if(getInitFlag() == 0) {
            return 28;
        } else {
            return 0;
        }
    }

    /** The main window's table that shows this model. */
    private TableBase table;

    public TableBase getTable() {
        return table;
    }

    /** Shows the model in the table: its rows are read again when its definitions change or are reset. */
    public void setTable(TableBase table) {
        this.table = table;
        addListener(new ItemListener2() {
            @Override
            public void onChange(ChangeEvent2 event) {
                table.getController().rebuild(resolveRoot());
            }

            @Override
            public void onReset(ChangeEvent2 event) {
                table.getController().rebuild(resolveRoot());
            }
        });
    }

    private boolean editable;
    private DataListener dataListener;

    /** Whether the tree's cells may be edited. */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    /** The root of the tree (as {@link #resolveRoot()}). */
    public TreeNode getRoot() {
        // Returns null only while rootNode is unset; otherwise it delegates to resolveRoot().
        return rootNode == null ? null : resolveRoot();
    }

    /** The listener told of the model's changes (null: none). */
    public void setListener(DataListener listener) {
        this.dataListener = listener;
    }
}
