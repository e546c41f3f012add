package unnamed;

import java.awt.event.HierarchyEvent;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

/**
 * The base of the program's dockable panels: a docking-frames dockable bound to the GUI context, with its
 * own dock actions and hooks that run when the dock shows or hides it.
 */
public abstract class DockablePanelBase extends DefaultDockable {

    /**
     * May be null, in which case isAvailable reports false.
     */
    private final AppContext5 context;

    /** The dockable's unique place in the dock layout. */
    private final Path path;

    protected DockablePanelBase(AppContext5 context, Path path) {
        this.context = context;
        this.path = path;
    }

    /** The GUI context the panel belongs to. */
    public AppContext5 getContext() {
        return context;
    }

    /** The dock actions that the panel offers; subclasses fill their own. */
    protected DefaultDockActionSource createActionSource() {
        return new DefaultDockActionSource();
    }

    /** Makes the panel follow the dock: {@link #onShow()} and {@link #onHide()} run as it appears and goes. */
    protected void initDockable() {
        // The listener is on the content pane, so a showing change of the pane or of any ancestor,
        // including a move by the dock, calls the hooks.
        getContentPane().addHierarchyListener(event -> {
            // Other hierarchy changes, such as a new parent or a displayability change, do not
            // call the hooks.
            if ((event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                if (getContentPane().isShowing()) {
                    onShow();
                } else {
                    onHide();
                }
            }
        });
    }

    /** Runs when the dock shows the panel. */
    public void onShow() {
        // Lays out again any content that changed while the panel was hidden.
        getContentPane().revalidate();
    }

    /** Runs when the dock hides the panel. */
    public void onHide() {
    }

    /** Where the panel keeps its settings, or null if it keeps none. */
    protected java.nio.file.Path getStoragePath() {
        return null;
    }

    /** The station the panel was docked in before it was closed. */
    private bibliothek.gui.DockStation lastParent;

    /** Takes the panel out of its dock station (it can be opened there again). */
    public synchronized void closePanel() {
        bibliothek.gui.DockStation parent = getDockParent();
        if (parent != null) {
            // The station is remembered before the drag, so openPanel can drop the panel back into
            // it.
            lastParent = parent;
            parent.drag(this);
        }
    }

    /** Puts the panel back in the station it was closed from, and shows it. */
    public void openPanel() {
        // Only a panel that is undocked and was closed before goes back to its station. In every
        // case onShow runs after this.
        if (getDockParent() == null && lastParent != null) {
            lastParent.drop(this);
        }
        onShow();
    }

    /** Where the panel keeps its own settings (as {@link #getStoragePath()}). */
    protected java.nio.file.Path getSettingsPath() {
        return getStoragePath();
    }

    /** Sets up the title bar: the title text is empty until the panel sets it. */
    protected void initTitleBar() {
        // The title is empty until a subclass sets it.
        setTitleText("");
    }

    /** The panel's action button: brings the panel to the front of its station. */
    protected void handleAction(java.awt.event.ActionEvent event) {
        openPanel();
        // openPanel leaves a never-closed, undocked panel without a parent, so the parent is
        // checked before use.
        if (getDockParent() != null) {
            getDockParent().setFrontDockable(this);
        }
    }

    /** Sets up the panel's content before its actions are added. */
    protected void initPanel() {
        // The hooks only see showing changes that happen after they are added, so this must run
        // before the panel is first shown.
        initDockable();
    }

    /** Adds the actions every panel offers: closing it. */
    protected void addCommonActions(DefaultDockActionSource actions) {
        // The button only closes the panel; openPanel can bring it back.
        ActionFactory.createButton(actions, "", "", 18, e -> closePanel());
    }

    /** Starts loading the panel's content (the base lays it out again). */
    public synchronized void startLoading() {
        refreshLayout();
    }

    /** Refreshes the panel's content and title. */
    public void refresh() {
        // Setting the title to itself makes the title bar show it again.
        setTitleText(getTitleText());
        refreshLayout();
    }

    /** Lays the panel's content out again. */
    protected void refreshLayout() {
        // Revalidating first means the repaint shows the new layout.
        getContentPane().revalidate();
        getContentPane().repaint();
    }

    /** The description of the panel (its title). */
    public String getDescription() {
        return getTitleText();
    }

    /** Whether the panel can show its content (it has a context). */
    protected boolean isAvailable() {
        // Available depends only on having a context; subclasses can narrow this.
        return context != null;
    }

    /** Whether the panel is shown even when not available (with its unavailable message). */
    protected boolean canShow() {
        // By default, only available panels are shown.
        return isAvailable();
    }

    /** The folder of the panel's data, or null. */
    protected java.nio.file.Path getDataPath() {
        return null;
    }

    /** The message shown while the panel is not available. */
    protected String getUnavailableMessage() {
        return "";
    }

    /** The view the panel shows, when it shows one. */
    public CaptureSource getCanvasSource() {
        return null;
    }

    /** The component of the panel's view. */
    public java.awt.Component getCanvasComponent() {
        // Defaults to the whole content pane.
        return getContentPane();
    }
}
