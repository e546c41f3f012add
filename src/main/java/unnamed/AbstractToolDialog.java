package unnamed;

import annotations.NonNull;
import app.image.Engine;
import app.image.Listener;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;

/**
 * Base class for tool dialogs with a toolbar that holds an always-on-top
 * toggle button. Subclasses add their own content.
 */
@Deprecated
public abstract class AbstractToolDialog extends JDialog implements KeyHandler {
    /** Toolbar instance used by subclasses. */
    protected JToolBar toolBar;

    protected HighlightBehavior viewModel;

    /** Flag indicating whether navigation keys should be consumed. */
    protected boolean consumeNavKeys = false;

    /** Toggle button controlling the always-on-top state. */
    protected JRadioButton alwaysOnTopToggle = null;

    private static final String[] stringTable;

    /**
     * @return {@code true} if the always-on-top toggle is selected
     */
    public boolean isAlwaysOnTopSelected() {
        return alwaysOnTopToggle.isSelected();
    }

    /**
     * Creates a new tool dialog with the default icon.
     *
     * @param parent the parent window
     * @param config configuration passed to {@link #applyConfig(CountedMap)}
     */
    protected AbstractToolDialog(Window parent, CountedMap config) {
        this(parent, config, stringTable[0]);
    }

    /**
     * Creates a new tool dialog with a custom icon name.
     *
     * @param parent   the parent window
     * @param config   configuration passed to {@link #applyConfig(CountedMap)}
     * @param iconName resource name of the icon image
     */
    protected AbstractToolDialog(Window parent, CountedMap config, @NonNull String iconName) {
        super(parent);
        this.configureWindow();
        this.loadIcon(iconName);
        this.createToolBar(true);
        this.applyConfig(config);
        this.addToolBar();
        this.finishLayout();
    }

    private void loadIcon(String iconName) {
        this.setIconImage(
                (BufferedImage) Engine.icons.get(iconName).forTheme(Listener.getTheme()).getImage());
    }

    /**
     * Applies basic configuration to the dialog window.
     */
    protected void configureWindow() {
        this.setAlwaysOnTop(false);
        this.addWindowFocusListener(new ToolDialogFocusListener(this));
        this.setTitle(AbstractToolDialog.stringTable[8]);
        this.setDefaultCloseOperation(2);
    }

    /**
     * Initializes the internal toolbar and optional always-on-top button.
     *
     * @param showAlwaysOnTop whether to include the always-on-top toggle
     */
    protected void createToolBar(boolean showAlwaysOnTop) {
        this.toolBar = new JToolBar(0);
        this.toolBar.setFloatable(false);
        if (!showAlwaysOnTop) {
            return;
        }

        String icon = null;
        AlwaysOnTopAction action = new AlwaysOnTopAction(this, "");
        List<String> icons = ButtonFactory.listOf(new String[]{
                AbstractToolDialog.stringTable[5],
                AbstractToolDialog.stringTable[6],
                AbstractToolDialog.stringTable[4],
                AbstractToolDialog.stringTable[2]});
        LocalizedMessage help = new LocalizedMessage(AbstractToolDialog.stringTable[7]);
        this.alwaysOnTopToggle = ButtonFactory.createToggle(LocalizedMessage.EMPTY,
                icons,
                AbstractToolDialog.stringTable[3],
                icon, action, help, 32);
        this.alwaysOnTopToggle.setSelected(this.isAlwaysOnTop());
        this.toolBar.add(this.alwaysOnTopToggle);
    }

    /**
     * Hook for subclasses to build their content from the configuration.
     *
     * @param config configuration object supplying dialog settings
     */
    protected abstract void applyConfig(CountedMap config);

    /**
     * Adds the toolbar to the dialog content.
     */
    protected void addToolBar() {
        this.getContentPane().add(AbstractToolDialog.stringTable[1],
                this.toolBar);
    }

    /**
     * Performs final layout adjustments.
     */
    protected void finishLayout() {
        this.pack();
        this.setLocationByPlatform(true);
        this.setSize(500, 400);
        this.setLocationRelativeTo(this.getParent());
    }

    @Override
    public void setVisible(boolean visible) {
        Counter[] dataset = CounterStore.getCounters();
        if (visible) {
            EventBus.getInstance().register(this);
            if (dataset != null) {
                EventBus.getInstance().unregister(this);
            }
        } else {
            EventBus.getInstance().unregister(this);
        }

        super.setVisible(visible);
    }

    @Override
    public boolean consumesKey(KeyEvent evt) {
        if (this.consumeNavKeys) {
            switch (evt.getKeyCode()) {
                case 35, 36, 37, 38, 39, 40 -> {
                    return true;
                }
            }
        }

        return false;
    }

    // Decodes the string table.
    static {
        String[] decoded = new String[9];
        int decodedIndex = 0;
        String masked = "";
        int maskedLength = masked.length();
        int chunkLength = 46;
        int offset = -1;
        int rotate = 25;
        boolean lastPart = false;

        while (true) {
            offset++;
            char[] values = masked.substring(offset, offset + chunkLength).toCharArray();
            int iterations = 0;
            do {
                int step;
                switch (iterations % 7) {
                    case 0:
                        step = 73;
                        break;
                    case 1:
                        step = 19;
                        break;
                    case 2:
                        step = 46;
                        break;
                    case 3:
                        step = 62;
                        break;
                    case 4:
                        step = 16;
                        break;
                    case 5:
                        step = 43;
                        break;
                    default:
                        step = 104;
                }

                values[iterations] ^= rotate ^ step;
                iterations++;
            } while (iterations < values.length);

            decoded[decodedIndex++] = new String(values).intern();
            offset += chunkLength;
            if (offset < maskedLength) {
                chunkLength = masked.charAt(offset);
                continue;
            }

            if (lastPart) {
                stringTable = decoded;
                break;
            }

            masked = "";
            maskedLength = masked.length();
            chunkLength = 28;
            offset = -1;
            rotate = 44;
            lastPart = true;
        }
    }
}
