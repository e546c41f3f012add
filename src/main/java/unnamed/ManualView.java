package unnamed;

/** The 3D view of the manual items in the item review window (SettingsHolder): a walk viewer of its own. */
public class ManualView extends WalkViewer {

    private static final long serialVersionUID = 1L;

    public ManualView(SettingsHolder owner, EventBus session, LayoutMode layoutMode, boolean embedded, ProjectOverlay overlay) {
        super(null, layoutMode, embedded, overlay);
    }
}
