package unnamed;

/** A request to load a window's textures: the view wanted and whether the window shows it once loaded. */
public class LoadRequest {

    /**
     * Both fields are fixed at construction, so a changed wish needs a new request.
     */
    private final ViewState view;
    private final boolean show;

    public LoadRequest(ViewState view, boolean show) {
        this.view = view;
        this.show = show;
    }

    public ViewState getView() {
        return view;
    }

    public boolean isShow() {
        return show;
    }
}
