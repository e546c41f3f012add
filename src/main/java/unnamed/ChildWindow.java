/*
 * Provides a base frame that forwards every action command to a shared PanelContext handler and
 * ignores all key events. The constructor wires bounds syncing, focus tracking and a close
 * listener, then sets the title and icon. The default close action is turned off, so only the
 * added CloseListener reacts to closing. A static initializer builds a warning string and one
 * shared ResourceLocator, and forceAlwaysOnTop logs that warning when a frame can't be raised.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;

public class ChildWindow extends JFrame implements ActionListener, KeyListener {
    private static final long serialVersionUID = 1L;
    PanelContext commandHandler;
    static ResourceLocator resourceLoader;

    private static final String alwaysOnTopWarning;

    static {
        final char[] chars = "".toCharArray();
        int pos = 0;
        // XOR-encoded warning text
        do {
            int mask;
            // The mask cycles every seven positions and is combined with 71, so position 0 uses 71
            // ^ 107 = 44 and position 7 reuses that value.
            switch (pos % 7) {
                case 0:
                    mask = 107;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 38;
                    break;
                case 3:
                    mask = 77;
                    break;
                case 4:
                    mask = 24;
                    break;
                case 5:
                    mask = 37;
                    break;
                default:
                    mask = 92;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (71 ^ mask));
            pos++;
        } while (pos < chars.length);
        alwaysOnTopWarning = new String(chars).intern();
        // Created once when the class loads and shared by every ChildWindow through the static
        // field.
        ChildWindow.resourceLoader = new ResourceLocator();
    }
    
    public ChildWindow(final PanelContext commandHandler, final String s) {
        this.addComponentListener(new BoundsSyncListener(this, commandHandler));
        this.addWindowFocusListener(new FocusTracker(this));
        this.setTitle(s);
        this.commandHandler = commandHandler;
        this.addCloseListener();
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getDefaultUrl()));
        // 0 is DO_NOTHING_ON_CLOSE: Swing neither hides nor disposes the frame, leaving closing to
        // the CloseListener.
        this.setDefaultCloseOperation(0);
    }
    
    public static void forceAlwaysOnTop(final JFrame jf) {
        final String activeName = PanelContext.getActiveName();
        // Turning always-on-top on and straight off raises the frame without leaving it pinned.
        // The warning is logged when this isn't supported, or when it is but there is no active
        // name.
        if (jf.isAlwaysOnTopSupported()) {
            jf.setAlwaysOnTop(true);
            jf.setAlwaysOnTop(false);
            if (activeName != null) {
                return;
            }
        }
        Log.logger.warn(ChildWindow.alwaysOnTopWarning);
    }
    
    private void addCloseListener() {
        this.addWindowListener(new CloseListener(this));
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // The command string is passed on unchanged; commandHandler is set in the constructor, so
        // it is present for any event after construction.
        final String actionCommand = actionEvent.getActionCommand();
        this.commandHandler.handleCommand(actionCommand);
    }

    @Override
    public void keyPressed(final KeyEvent keyEvent) {
    }

    @Override
    public void keyReleased(final KeyEvent keyEvent) {
    }

    @Override
    public void keyTyped(final KeyEvent keyEvent) {
    }
}
