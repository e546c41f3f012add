package unnamed;

import javax.swing.JToolBar;

/**
 * A tool bar of the main window's views: it builds its buttons from the GUI context, in the button style
 * (the buttons' size) it is made with, and builds them anew when refreshed.
 */
public abstract class BasePanel extends JToolBar {

    private static final long serialVersionUID = 1L;

    /**
     * context, controller and application always hold the same object.
     */
    protected final AppContext5 context;
    /** What the panel's buttons command: the views' context. */
    protected final AppContext5 controller;
    /** The GUI that the panel's buttons work on: the views' context. */
    protected final AppContext5 application;
    /** The font of the buttons' labels on touch screens. */
    protected static final java.awt.Font touchFont = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.BOLD, 16);
    private final int buttonStyle;
    /** The size of the views' tool bar buttons (as the views' own tool bar, ViewToolbar). */
    public static final int BUTTON_SIZE = 30;
    /** The flags that the panels share; none until set. */
    private static volatile int[] flags;

    protected BasePanel(AppContext5 context, int buttonStyle) {
        this.context = context;
        this.controller = context;
        this.application = context;
        this.buttonStyle = buttonStyle;
        // A fixed bar that the user cannot drag out of the window.
        setFloatable(false);
    }

    public AppContext5 getContext() {
        return context;
    }

    /** Builds the panel's buttons; true when they were built. */
    public boolean initialize() {
        return buildButtons();
    }

    /** Adds the panel's buttons; true when they were added. */
    public boolean buildButtons() {
        // By default adds nothing and reports success.
        return true;
    }

    /** Builds the buttons anew. */
    public boolean refresh() {
        // Clearing first keeps the old buttons from remaining beside the new ones. The revalidate
        // and repaint calls then lay out and show the new set.
        removeAll();
        boolean built = initialize();
        revalidate();
        repaint();
        return built;
    }

    /** Enables the buttons that the current selection allows; true when done. */
    public boolean refreshEnablement() {
        return true;
    }

    /** The style (size in pixels) of the panel's buttons. */
    public int getButtonStyle() {
        return buttonStyle;
    }

    /** The editor that the panel's buttons open items in. */
    public ItemEditor getItemEditor() {
        // Each call makes a new editor, owned by the panel's window; that window is null while the
        // panel is not in one.
        return new ItemEditor(javax.swing.SwingUtilities.getWindowAncestor(this));
    }

    /** The size of the buttons' icons (the button style). */
    public int getIconSize() {
        return buttonStyle;
    }

    /** Enables the panel's buttons unless the context's items are locked against changes. */
    protected void updateReadOnlyState() {
        // Applies to every component on the bar, including any that are not buttons.
        boolean enabled = !controller.isLocked();
        for (java.awt.Component component : getComponents()) {
            component.setEnabled(enabled);
        }
    }

    public int getButtonSize() {
        return buttonStyle;
    }

    /** The name the panel's buttons are made under (none: the buttons show icons only). */
    public String getButtonText() {
        return "";
    }

    /** The views' context that the panel's buttons command. */
    public AppContext5 getController() {
        return controller;
    }

    /** The name the panel's buttons are made under (as {@link #getButtonText()}). */
    public String getButtonContext() {
        return getButtonText();
    }

    /** The flags that the panels share, or null. */
    public static int[] getFlags() {
        return flags;
    }

    public static int[] getControlFlags() {
        return flags;
    }

    public static void setControlFlags(int[] value) {
        flags = value;
    }

    /** The name the panel's buttons are made under (as {@link #getButtonText()}). */
    public String getButtonOwner() {
        return getButtonText();
    }

    /** The split pane of the window that the panel's layout buttons fold and unfold, or null. */
    public javax.swing.JSplitPane getSplitPane() {
        return context.getSplitPane();
    }

    /** Selects a toggle button as {@code selected} and enables it as {@code enabled}. */
    protected static void updateToggle(javax.swing.JToggleButton toggle, boolean selected, boolean enabled) {
        toggle.setSelected(selected);
        toggle.setEnabled(enabled);
    }
}
