/*
 * A JFileChooser that builds its UI delegate under the system look and feel, then restores the
 * application's own look and feel. Like the plain chooser, its dialogs get the default application
 * icon, and the dialog is kept so its icon can be changed later. updateUI installs the system look
 * and feel globally, lets the superclass create the delegate, reads a background colour by
 * backgroundKey, and then puts the earlier look and feel back.
 */
package unnamed;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class IconFileChooser extends JFileChooser {
    private static final long serialVersionUID = 1;
    /**
     * Assigned once by the static block below and used as a UIManager colour key in updateUI.
     */
    private static final String backgroundKey;
    static ResourceLocator helper;
    private JDialog iconDialog;

    // decodes the background colour key with key 115
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 85;
                    break;
                case 1:
                    mask = 100;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 18;
                    break;
                case 4:
                    mask = 51;
                    break;
                case 5:
                    mask = 51;
                    break;
                default:
                    mask = 117;
                    break;
            }
            // Each char is XORed with 115 XOR a mask that cycles through seven values by index
            // modulo 7.
            chars[index] = (char) (chars[index] ^ (115 ^ mask));
            index++;
        } while (index < chars.length);

        backgroundKey = new String(chars).intern();
    }

    static {
        helper = new ResourceLocator();
    }

    @Override // javax.swing.JFileChooser
    protected JDialog createDialog(Component parent) throws HeadlessException {
        JDialog dialog = super.createDialog(parent);

        dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getDefaultUrl()));
        this.iconDialog = dialog;

        return dialog;
    }

    public void setIconFromPath(String iconPath) {
        Image img = Toolkit.getDefaultToolkit().getImage(ResourceLocator.resolveUrl(iconPath));
        this.iconDialog.setIconImage(img);
    }

    @Override // javax.swing.JComponent
    public void updateUI() {
        // The current look and feel is saved first. If switching to the system one fails, memory
        // becomes null, so the delegate is built under the unchanged look and feel and the colour
        // and restore steps are skipped.
        LookAndFeel memory = UIManager.getLookAndFeel();
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Throwable th) {
            memory = null;
        }
        super.updateUI();
        if (memory != null) {
            // The colour is read while the system look and feel is still installed, before the
            // saved one is restored. Opacity is set so the background actually paints.
            this.setBackground(UIManager.getColor(backgroundKey));
            this.setOpaque(true);
            try {
                // Restores the global look and feel for the rest of the application. A failure
                // here is only logged at debug level.
                UIManager.setLookAndFeel(memory);
            } catch (UnsupportedLookAndFeelException e) {
                Log.logger.debug(Log.format(e));
            }
        }
    }
}
