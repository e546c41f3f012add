package unnamed;

import java.awt.Window;

import javax.swing.JTextField;

/**
 * Activates with a product key online: the key the user enters goes to the activation server, which
 * decides.
 */
public class CryptlexActivationDialog extends ActivationDialog {

    private static final long serialVersionUID = 1L;

    private final JTextField keyField = new JTextField(28);

    public CryptlexActivationDialog(Window owner, boolean activation, String productName, String machineId,
            Profile2 profile) {
        super(owner, activation, productName, machineId, profile);
        // The field is added before pack, so the dialog is sized to fit it.
        fields.add(keyField);
        pack();
    }

    @Override
    protected boolean send() {
        String key = keyField.getText().trim();
        if (!activation) {
            // Deactivation sends the key even when it is empty, and it does not need a profile.
            return ActivationServer.deactivate(key, machineId);
        }
        // Without a profile, or with an empty key, this fails before any activation call is made.
        return profile != null && !key.isEmpty() && profile.activateKey(key);
    }
}
