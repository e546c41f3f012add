/*
 * Builds a modal dialog with a text area for the certificate and Load, OK and Cancel buttons. Load
 * fills the area from a file read as UTF-8; OK records OK_OPTION and hides the dialog, while
 * Cancel only hides it. The caller shows the dialog, then reads getOption and getCertificate once
 * it returns.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Offline activation: the user pastes the activation certificate (or loads it from a file); the licence
 * profile checks it through license4j.
 */
public class OfflineActivationDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JTextArea certificateArea = new JTextArea(12, 48);
    /**
     * Starts as CANCEL_OPTION, so pressing Cancel or closing the window leaves it there; only OK
     * changes it.
     */
    private int option = JOptionPane.CANCEL_OPTION;

    public OfflineActivationDialog(Window owner) {
        // APPLICATION_MODAL blocks input to the application's other windows, so the caller's
        // setVisible(true) returns only once the dialog is hidden.
        super(owner, ModalityType.APPLICATION_MODAL);
        setTitle("Offline activation");
        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(new EmptyBorder(10, 10, 10, 10));
        content.add(new JScrollPane(certificateArea), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton load = new JButton("Load...");
        load.addActionListener(e -> loadCertificate());
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            option = JOptionPane.OK_OPTION;
            // Hiding ends the modal setVisible(true) call in the caller.
            setVisible(false);
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> setVisible(false));
        buttons.add(load);
        buttons.add(ok);
        buttons.add(cancel);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        pack();
        setLocationRelativeTo(owner);
    }

    private void loadCertificate() {
        JFileChooser chooser = new FileChooser2();
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            try {
                // The whole file replaces the area's text; a read error shows its message and
                // leaves the text as it was.
                certificateArea.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public int getOption() {
        return option;
    }

    /** The certificate text, or null if none was given. */
    public String getCertificate() {
        // Text of only whitespace counts as no certificate.
        String text = certificateArea.getText().trim();
        return text.isEmpty() ? null : text;
    }
}
