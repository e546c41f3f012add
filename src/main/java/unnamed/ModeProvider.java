package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

/**
 * The view of one item that its mode tool bar ({@link ModeToolBar}) drives: it keeps the view mode, the primary
 * and secondary modes and the display options that the bar's buttons set, and hands the bar's action buttons on
 * to its listeners.
 */
public class ModeProvider extends JPanel implements ListenerMarker {

    private static final long serialVersionUID = 1L;

    /** The number of display options the bar offers; the first three are on at the start. */
    public static final int OPTION_COUNT = 6;

    /**
     * All three modes start at 1 until a setter changes them.
     */
    private int viewMode = 1;
    private int primaryMode = 1;
    private int secondaryMode = 1;
    /**
     * There is one entry per option, OPTION_COUNT in all; indices outside 0 to 5 throw.
     */
    private final boolean[] options = {true, true, true, false, false, false};
    private ItemInfo currentItem;
    /** The modes last applied to the view: view, primary, secondary. */
    private final int[] applied = new int[3];
    /**
     * Copy-on-write lists let a listener add or remove listeners while an event is being sent.
     */
    private final List<ActionListener> listeners = new CopyOnWriteArrayList<>();
    private final ModeToolBar modeToolBar;

    public ModeProvider() {
        super(new BorderLayout());
        modeToolBar = new ModeToolBar(this);
        // The bar takes the top of the layout; a 3D view, when there is one, takes the centre.
        add(modeToolBar.getToolBar(), BorderLayout.NORTH);
    }

    /** The 3D view of the current item (made by the review window's constructor), and the listeners of its changes. */
    private WalkViewer viewer;
    private final List<ChangeListener2> changeListeners = new CopyOnWriteArrayList<>();

    /** The item view of the review window: the mode bar over a 3D view of the selected item. */
    public ModeProvider(SettingsHolder owner, EventBus session, boolean embedded) {
        // this() builds the mode bar first, so the viewer is added below it.
        this();
        viewer = new WalkViewer();
        // An embedded view gets no navigation.
        viewer.setNavigationEnabled(!embedded);
        add(viewer, BorderLayout.CENTER);
    }

    /** The camera of the item's 3D view (of a view made on first use where the panel has none). */
    public ViewController getController() {
        // A panel made without arguments has no viewer, so one is made here on first use. That
        // viewer is not placed in the layout.
        if (viewer == null) {
            viewer = new WalkViewer();
        }
        return viewer.getController();
    }

    /** Listens to the item and mode changes of the view. */
    public void addListener(ChangeListener2 listener) {
        changeListeners.add(listener);
    }

    /**
     * Every change is reported as STRUCTURE_MODIFIED and never as adjusting.
     */
    private void fireChange(EventKind kind) {
        ModelEvent event = new ModelEvent(this, kind, false);
        for (ChangeListener2 listener : changeListeners) {
            listener.onChange(event);
        }
    }

    /** The view mode (as {@link #getViewMode()}). */
    public int getMode() {
        return viewMode;
    }

    /** The item the view shows (as {@link #getCurrentItem()}). */
    public ItemInfo getSelectedItem() {
        return currentItem;
    }

    /** Shows the view (true) or hides it, keeping its state: its caller passes whether it is to be seen, as WalkViewer's do. */
    public void setHidden(boolean visible) {
        // The flag goes to the viewer as given, and it also sets this panel's own visibility.
        if (viewer != null) {
            viewer.setHidden(visible);
        }
        setVisible(visible);
    }

    /** Draws the current item again and tells the listeners. */
    public void refreshView() {
        // applyModes already tells the change listeners; the viewer is repainted after that.
        applyModes();
        if (viewer != null) {
            viewer.repaint();
        }
    }

    /** Shows the first selected item of the connection (none for an empty selection). */
    public void updateSelection(java.util.Set<?> selection, ConnectionSettings connection, boolean notify) {
        if (viewer != null) {
            viewer.updateSelection(selection, connection, notify);
        }
        // Only the first element counts, in the set's own iteration order. A first element that is
        // no ItemInfo clears the item.
        Object first = selection == null || selection.isEmpty() ? null : selection.iterator().next();
        setCurrentItem(first instanceof ItemInfo ? (ItemInfo) first : null);
    }

    @Override
    public void refresh(ChangeEvent3 event) {
        refreshView();
    }

    public ModeToolBar getModeToolBar() {
        return modeToolBar;
    }

    /** The item the view shows, or null. */
    public ItemInfo getCurrentItem() {
        return currentItem;
    }

    /** Shows {@code item} and brings the bar's buttons in line with it. */
    public void setCurrentItem(ItemInfo item) {
        currentItem = item;
        // The bar is refreshed before the listeners are told, so it already matches the new item
        // when they hear of it.
        modeToolBar.refresh();
        fireChange(EventKind.STRUCTURE_MODIFIED);
    }

    public int getViewMode() {
        return viewMode;
    }

    /**
     * The setters only store the value; the view picks up the new mode when applyModes runs.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public int getPrimaryMode() {
        return primaryMode;
    }

    public void setPrimaryMode(int primaryMode) {
        this.primaryMode = primaryMode;
    }

    public int getSecondaryMode() {
        return secondaryMode;
    }

    public void setSecondaryMode(int secondaryMode) {
        this.secondaryMode = secondaryMode;
    }

    /** Whether the display option {@code index} (0 to 5) is on. */
    public boolean isOption(int index) {
        // An index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        return options[index];
    }

    public void setOption(int index, boolean on) {
        options[index] = on;
    }

    /** Whether the fourth display option is on. */
    public boolean isOptionActive() {
        // This is index 3, which is off at the start.
        return options[3];
    }

    /** The modes that the view last applied: view, primary and secondary mode. */
    public int[] getAppliedModes() {
        // A copy is returned, so callers cannot change what the view holds.
        return applied.clone();
    }

    /** Applies the modes set to the view and redraws it. */
    public void applyModes() {
        // The array order is view, primary, secondary, the same order getAppliedModes hands back.
        applied[0] = viewMode;
        applied[1] = primaryMode;
        applied[2] = secondaryMode;
        // Listeners are told before the panel lays itself out and repaints.
        fireChange(EventKind.STRUCTURE_MODIFIED);
        revalidate();
        repaint();
    }

    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    public void removeActionListener(ActionListener listener) {
        listeners.remove(listener);
    }

    /** Runs the bar's action button {@code index} (1 to 5) on the current item: tells the listeners "action<index>". */
    public void runAction(int index) {
        // The command is "action" followed by the index, e.g. "action3" for 3. The index is not
        // checked against 1 to 5.
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "action" + index);
        for (ActionListener listener : listeners) {
            listener.actionPerformed(event);
        }
    }
}
