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
        getContentPane().addHierarchyListener(event -> {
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
        getContentPane().revalidate();
    }

    /** Runs when the dock hides the panel. */
    public void onHide() {
    }

    /** Where the panel keeps its settings, or null if it keeps none. */
    protected java.nio.file.Path getStoragePath() {
        return null;
    }
}
