package unnamed;

/**
 * The main panel of a running application, as far as the licence dialog needs it: it closes the open
 * project.
 */
public interface ProjectPanel {

    void closeProject();

    /** The view the panel shows its project in: the panel itself. */
    default ProjectPanel getView() {
        return this;
    }

    /** Redraws the view. */
    default void refresh() {
        // Only a panel that is an AWT component repaints; any other panel does nothing here.
        if (this instanceof java.awt.Component) {
            ((java.awt.Component) this).repaint();
        }
    }
}
