package unnamed;

import java.awt.event.ActionListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The context of a main window's panels: the frame they sit in, the application context, and the
 * commands that the panels' child windows hand on by name.
 */
public class PanelContext extends AppContext5 {

    /** The name of the active panel context; set from the start, empty until a window is named. */
    private static volatile String activeName = "";

    private final JFrame frame;
    private final AppContext appContext;
    private final Map<String, ActionListener> commands = new ConcurrentHashMap<>();

    public PanelContext(JFrame frame, AppContext appContext) {
        this.frame = frame;
        this.appContext = appContext;
    }

    public static String getActiveName() {
        return activeName;
    }

    /**
     * Static and volatile: one name shared by all contexts and visible to every thread once set.
     */
    public static void setActiveName(String name) {
        activeName = name;
    }

    @Override
    public JFrame getFrame() {
        return frame;
    }

    @Override
    public AppContext getAppContext() {
        return appContext;
    }

    /** The context shows its panels itself. */
    public PanelContext getView() {
        return this;
    }

    /**
     * The layout of the panels: 16 fixed, 32 floating, 48 none; the settings dialog changes it and, on cancel,
     * goes back to the one in use when the context was made.
     */
    private int layoutMode = AppContext.loadLayoutMode();
    /**
     * Field initializers run in declaration order, so this takes the mode loaded just above;
     * restoreLayout returns to it.
     */
    private final int initialLayoutMode = layoutMode;

    /** The view sizes and switches the settings dialog keeps for the next run (AppBase.store*). */
    public int savedSize;
    public int savedExtent;
    public boolean savedFlag;
    public int savedValue;
    public int savedHeight;

    /** The bus of the context's application. */
    public EventBus getEventBus() {
        // Without an application context, the shared bus instance is used.
        return appContext != null ? appContext : EventBus.getInstance();
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    /** Takes the panels out of the frame's layout, so that {@link #layoutPanels()} places them anew. */
    public void resetLayout() {
        if (frame != null) {
            frame.getContentPane().invalidate();
        }
    }

    /** Places the panels in the frame by the layout mode. */
    public void layoutPanels() {
        if (frame != null) {
            frame.getContentPane().validate();
            frame.repaint();
        }
    }

    /** Goes back to the layout in use when the context was made. */
    public void restoreLayout() {
        // The mode is restored first, then the content is invalidated and validated again.
        layoutMode = initialLayoutMode;
        resetLayout();
        layoutPanels();
    }

    /** Redraws the panels with the current look and texts. */
    public void refreshUi() {
        // Delegates to refresh, so both redraw the same way.
        refresh();
    }

    /** Redraws the panels, with the texts of the current language. */
    public void refresh() {
        if (frame != null) {
            // Updates the look and feel of every component in the frame, then repaints; a context
            // without a frame does nothing.
            SwingUtilities.updateComponentTreeUI(frame);
            frame.repaint();
        }
    }

    /** Registers what a command name runs. */
    public void addCommand(String command, ActionListener action) {
        // A second action under the same name replaces the first; ConcurrentHashMap throws on a
        // null name or action.
        commands.put(command, action);
    }

    /** Runs a command by name; an unknown command is logged. */
    public void handleCommand(String command) {
        // A null command is treated as unknown, since ConcurrentHashMap.get throws on a null key.
        ActionListener action = command == null ? null : commands.get(command);
        if (action == null) {
            Log.logger.warn("unknown command {}", command);
            return;
        }
        // The action runs on the calling thread, with this context as the event's source.
        action.actionPerformed(new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, command));
    }
}
