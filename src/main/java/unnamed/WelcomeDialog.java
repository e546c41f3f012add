/*
 * Builds a modal dialog where a product key is typed and handed to the context's profile for
 * activation, or where the user moves on to the licence file dialog. The static show finds the
 * owner window from the given component and opens the dialog, but only logs a warning when there
 * is no screen or no context; open passes the running context. Activate is the default button, so
 * Enter in the key field runs activateKey. A failed activation leaves the dialog open with the
 * profile's error message under the field, while success or the licence button hides it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * The welcome shown while the program has no usable licence: the user enters a product key (activated
 * online, where the activation server decides) or opens the licence dialog to load a licence file.
 */
public class WelcomeDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final AppContext context;
    private final JTextField keyField = new JTextField(28);
    private final JLabel messageLabel = new JLabel(" ");

    WelcomeDialog(Window owner, AppContext context) {
        // Application modality makes setVisible(true) in show block until the dialog is hidden,
        // and blocks input to every other window of the program meanwhile.
        super(owner, ModalityType.APPLICATION_MODAL);
        this.context = context;
        setTitle("Licence");
        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(new EmptyBorder(10, 10, 10, 10));
        content.add(new HeaderPanel(), BorderLayout.NORTH);
        JPanel keyPanel = new JPanel(new GridLayout(0, 1, 4, 4));
        keyPanel.add(new JLabel("Product key"));
        keyPanel.add(keyField);
        keyPanel.add(messageLabel);
        content.add(keyPanel, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton activate = new JButton("Activate");
        activate.addActionListener(e -> activateKey());
        JButton licence = new JButton("Licence file...");
        licence.addActionListener(e -> openLicenseDialog());
        JButton close = new JButton("Close");
        close.addActionListener(e -> setVisible(false));
        buttons.add(activate);
        buttons.add(licence);
        buttons.add(close);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(activate);
        pack();
        setLocationRelativeTo(owner);
    }

    /** Shows the welcome over a component, for the given context; a run without a screen only logs. */
    public static void show(Component parent, AppContext context) {
        if (GraphicsEnvironment.isHeadless() || context == null) {
            Log.logger.warn("no usable licence");
            return;
        }
        Window owner = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        // A window passed as parent is taken as the owner itself, because getWindowAncestor would
        // give the window that contains it, or null for a top-level one.
        if (parent instanceof Window) {
            owner = (Window) parent;
        }
        new WelcomeDialog(owner, context).setVisible(true);
    }

    /** Shows the welcome over a window, for the running context. */
    public static void open(Window parent) {
        show(parent, AppContext.getInstance());
    }

    private void activateKey() {
        Profile2 profile = context.getProfile();
        // Trimming makes a key of only spaces count as empty; then, as with no profile, the click
        // does nothing and shows no message.
        String key = keyField.getText().trim();
        if (profile == null || key.isEmpty()) {
            return;
        }
        if (profile.activateKey(key)) {
            setVisible(false);
        } else {
            messageLabel.setText(profile.getErrorMessage());
        }
    }

    private void openLicenseDialog() {
        if (context.getProfile() == null) {
            return;
        }
        // The welcome is hidden before the licence dialog opens, so two modal dialogs are not
        // stacked, and the licence dialog gets the welcome's owner instead.
        setVisible(false);
        LicenseDialog dialog = new LicenseDialog(getOwner(), context);
        dialog.refresh();
        dialog.setVisible(true);
    }
}
