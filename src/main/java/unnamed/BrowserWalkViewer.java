package unnamed;

/** The walk viewer of a model browser: it shows the browser's scene, laid out as the browser says. */
public class BrowserWalkViewer extends WalkViewer {
    private static final long serialVersionUID = 1L;

    /**
     * transient: the browser and context are left out when the viewer is serialized, while the
     * layout is kept.
     */
    private final transient ModelBrowserDialog browser;
    private final transient AppContext3 context;
    private final LayoutMode layout;

    /** A viewer of the browser in the context; {@code linked} makes it follow the context's other views. */
    public BrowserWalkViewer(ModelBrowserDialog browser, AppContext3 context, LayoutMode layout, boolean linked,
            Object initialScene) {
        this.browser = browser;
        this.context = context;
        this.layout = layout;
        // linked decides whether the viewer starts active.
        setActive(linked);
    }

    public ModelBrowserDialog getBrowser() {
        return browser;
    }

    public AppContext3 getAppContext() {
        return context;
    }

    public LayoutMode getLayoutMode() {
        return layout;
    }
}
