package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Activates (or deactivates) the loaded licence on this machine through the activation server, which
 * decides; the dialog shows the product, the machine and the server's answer.
 */
public class ActivationDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Chooses the title, the button text and which server call send() makes.
     */
    protected final boolean activation;
    protected final String machineId;
    protected final Profile2 profile;
    protected final JLabel answerLabel = new JLabel(" ");
    protected final JPanel fields = new JPanel(new GridLayout(0, 1, 4, 4));

    /**
     * @param activation true to activate, false to deactivate
     */
    public ActivationDialog(Window owner, boolean activation, String productName, String machineId, Profile2 profile) {
        // Application-modal: other windows of the program are blocked while it shows.
        super(owner, ModalityType.APPLICATION_MODAL);
        this.activation = activation;
        this.machineId = machineId;
        this.profile = profile;
        setTitle(activation ? "Activation" : "Deactivation");
        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(new EmptyBorder(10, 10, 10, 10));
        // String.valueOf shows "null" for a missing value instead of failing.
        fields.add(new JLabel(String.valueOf(productName)));
        fields.add(new JLabel(String.valueOf(machineId)));
        content.add(fields, BorderLayout.CENTER);
        // The server's answer shows above the product and machine.
        content.add(answerLabel, BorderLayout.NORTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton run = new JButton(activation ? "Activate" : "Deactivate");
        // The request is sent on the event thread when the button is pressed. On refusal, the
        // label shows the server's last answer.
        run.addActionListener(e -> answerLabel.setText(send() ? "OK" : ActivationServer.lastAnswer()));
        JButton close = new JButton("Close");
        // Close only hides the dialog; it is not disposed here.
        close.addActionListener(e -> setVisible(false));
        buttons.add(run);
        buttons.add(close);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        pack();
        setLocationRelativeTo(owner);
    }

    /** Sends the request to the activation server; true if it agreed. */
    protected boolean send() {
        // Without a profile, an empty licence text is sent.
        String licence = profile == null ? "" : profile.getLicenseKey();
        return activation ? ActivationServer.activate(licence, machineId)
                : ActivationServer.deactivate(licence, machineId);
    }
}
