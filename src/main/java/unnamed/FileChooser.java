/*
 * A JFileChooser whose dialogs carry the application's default icon, and which switches
 * ScanSettings off for as long as an open dialog is showing. createDialog keeps the dialog it
 * builds so that setIconFromPath can change its icon later. setIconFromPath therefore works only
 * after a dialog has been created.
 */
package unnamed;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

public class FileChooser extends JFileChooser {
    private static final long serialVersionUID = 1L;
    /**
     * Null until createDialog first runs, then holds the most recently created dialog.
     */
    private JDialog dialog;

    public FileChooser() {
        addComponentListener(new LayoutListener(this));
    }

    static ResourceLocator helper = new ResourceLocator();

    @Override
    protected JDialog createDialog(Component parent) throws HeadlessException {
        JDialog dialog = super.createDialog(parent);

        dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getDefaultUrl()));
        this.dialog = dialog;

        return dialog;
    }

    @Override
    public int showOpenDialog(Component parent) {
        // ScanSettings stays disabled while the modal open dialog blocks, and is switched back on
        // once it returns.
        ScanSettings.setEnabled(false);
        int rc = super.showOpenDialog(parent);
        ScanSettings.setEnabled(true);
        return rc;
    }

    public void setIconFromPath(String iconPath) {
        Image img = Toolkit.getDefaultToolkit().getImage(ResourceLocator.resolveUrl(iconPath));
        this.dialog.setIconImage(img);
    }
}
