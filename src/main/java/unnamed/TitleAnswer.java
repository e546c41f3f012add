package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.title.AbstractDockTitle;
import bibliothek.gui.dock.title.DockTitleVersion;

/** The dock title that a {@link ListenerTitleFactory} answers a title request with. */
public class TitleAnswer extends AbstractDockTitle {

    /** The factory that made this title. */
    private final ListenerTitleFactory factory;

    public TitleAnswer(Dockable dockable, DockTitleVersion origin, ListenerTitleFactory factory) {
        super(dockable, origin);
        // The factory is kept so that a caller can tell which factory made a title it is given.
        this.factory = factory;
    }

    public ListenerTitleFactory getFactory() {
        return factory;
    }
}
