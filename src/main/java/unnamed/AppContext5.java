package unnamed;

/** The GUI context of the main window: the views that its dockable panels show. */
public class AppContext5 {

    /** The window that the calls of a later start bring to the front, once one is shown. */
    private volatile ChildWindow window;

    public ChildWindow getWindow() {
        return window;
    }

    /** The view sizes the options panel edits, and whether each is used; the distance at which lines join. */
    public int height;
    public boolean heightEnabled;
    public int width;
    public boolean widthEnabled;
    public float joinDistance = 1f;

    /** The frame the context's panels and dialogs sit in: its window, once one is shown. */
    public javax.swing.JFrame getFrame() {
        return window;
    }

    /** The application context the views work in. */
    public AppContext3 getAppContext() {
        return AppContext3.getInstance();
    }

    public void setWindow(ChildWindow window) {
        this.window = window;
    }

    /** Takes over a later start: logs its parameters and brings the window to the front. */
    public boolean handleCall(java.util.Map<String, String> parameters) {
        Log.logger.info("start handed over: {}", parameters);
        ChildWindow shown = window;
        if (shown != null) {
            java.awt.EventQueue.invokeLater(shown::toFront);
        }
        return true;
    }

    private final ScrollableView scrollableView = new ScrollableView();

    /** The filter definitions that the views' filter bars offer. */
    private String[] model = new String[0];

    /** The key of the current view's selection mode; empty when none is chosen. */
    private static String currentKey = "";

    /** The items selected in the views, or null. */
    private Selection selection;

    public static String currentKey() {
        return currentKey;
    }

    public static void setCurrentKey(String key) {
        currentKey = key;
    }

    public Selection getSelection() {
        return selection;
    }

    public void setSelection(Selection selection) {
        this.selection = selection;
    }

    /** The scrollable view of the context's items. */
    public ScrollableView getScrollableView() {
        return scrollableView;
    }

    /** The filter definitions that the views' filter bars offer. */
    public String[] getModel() {
        return model;
    }
}
