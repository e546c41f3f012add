/*
 * Shows a modal dialog that starts with the given status as its text. Check reads the licence key
 * and machine id from the profile (empty when there is none), asks ActivationServer to activate,
 * and on success takes the profile's licence as the result; the label then shows the server's last
 * answer. Close only hides the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import com.license4j.License;

/**
 * Checks the licence's activation online: the activation server is asked; an activated licence comes back
 * only if it agrees.
 */
public class OnlineActivationDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private int option = JOptionPane.CANCEL_OPTION;
    private License result;

    public OnlineActivationDialog(Window owner, LicenseStatus status) {
        super(owner, ModalityType.APPLICATION_MODAL);
        setTitle("Online activation");
        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(new EmptyBorder(10, 10, 10, 10));
        JLabel answer = new JLabel(String.valueOf(status));
        content.add(answer, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton check = new JButton("Check");
        check.addActionListener(e -> {
            Profile2 profile = AppContext.getInstance().getProfile();
            String licence = profile == null ? "" : profile.getLicenseKey();
            String machine = profile == null ? "" : profile.getMachineId();
            // The profile test comes second, so the server is asked even without a profile, and a
            // success then still leaves result null.
            if (ActivationServer.activate(licence, machine) && profile != null) {
                result = profile.getLicense();
            }
            answer.setText(ActivationServer.lastAnswer());
            // The option turns OK after any check, successful or not, so callers look at getResult
            // to know whether a licence came back.
            option = JOptionPane.OK_OPTION;
        });
        JButton close = new JButton("Close");
        close.addActionListener(e -> setVisible(false));
        buttons.add(check);
        buttons.add(close);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        pack();
        setLocationRelativeTo(owner);
    }

    public int getOption() {
        return option;
    }

    /** The activated licence the server gave back, or null. */
    public License getResult() {
        return result;
    }
}
