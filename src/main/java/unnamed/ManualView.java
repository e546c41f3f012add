package unnamed;

/** The 3D view of the manual items in the item review window (SettingsHolder): a walk viewer of its own. */
public class ManualView extends WalkViewer {

    private static final long serialVersionUID = 1L;

    private final SettingsHolder owner;

    public ManualView(SettingsHolder owner, EventBus session, LayoutMode layoutMode, boolean embedded, ProjectOverlay overlay) {
        super(null, layoutMode, embedded, overlay);
        this.owner = owner;
    }

    /** The review window the view belongs to. */
    public SettingsHolder getOwner() {
        return owner;
    }
}
