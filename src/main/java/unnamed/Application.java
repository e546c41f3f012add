package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * One start of the program as the display runs it: its name and the options of its command line.
 */
public class Application {

    /** The application that is running, once started. */
    private static volatile Application instance;

    private final String name;

    /** The main panel, once the main window shows it. */
    private volatile ProjectPanel mainPanel;
    private final Map<String, String> parameters;

    public Application(String name, Map<String, String> parameters) {
        this.name = name;
        // A null map becomes an unmodifiable empty one. A given map is kept as passed, so later
        // changes to it show here.
        this.parameters = parameters == null ? Collections.emptyMap() : parameters;
    }

    public static Application getInstance() {
        return instance;
    }

    /** Makes this the running application. */
    public void start() {
        // The field is volatile, so other threads see the started application; a later start
        // replaces it.
        instance = this;
    }

    /** The main window's panel (as {@link #getMainPanel()}). */
    public ProjectPanel getMainFrame() {
        // The same panel as getMainPanel, not a window.
        return mainPanel;
    }

    /** The window the main panel shows in, or null while none does. */
    public java.awt.Frame getMainWindow() {
        // Null when the panel is not a component or sits in no Frame yet.
        return mainPanel instanceof java.awt.Component
                ? (java.awt.Frame) javax.swing.SwingUtilities.getAncestorOfClass(java.awt.Frame.class,
                        (java.awt.Component) mainPanel)
                : null;
    }

    public ProjectPanel getMainPanel() {
        return mainPanel;
    }

    public void setMainPanel(ProjectPanel mainPanel) {
        // Stored in a volatile field, so other threads see the new panel.
        this.mainPanel = mainPanel;
    }

    /**
     * One import controller per application, created with it; register and unregister add and
     * remove its listeners.
     */
    private final ImportController importController = new ImportController();

    /** The settings of the running program. */
    public AppContext getContext() {
        // The one shared context, the same for every application object.
        return AppContext.getInstance();
    }

    public ImportController getImportController() {
        return importController;
    }

    /** Lets the listener hear of the import's changes. */
    public void register(ImportListener listener) {
        importController.addListener(listener);
    }

    public void unregister(ImportListener listener) {
        importController.removeListener(listener);
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }
}
