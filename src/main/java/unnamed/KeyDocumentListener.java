package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Enables the OK button of a {@link KeySourceDialog} while its key field holds a key.
 */
class KeyDocumentListener implements DocumentListener {

    private final KeySourceDialog dialog;

    KeyDocumentListener(KeySourceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void insertUpdate(DocumentEvent event) {
        update();
    }

    @Override
    public void removeUpdate(DocumentEvent event) {
        update();
    }

    @Override
    public void changedUpdate(DocumentEvent event) {
        // Attribute changes also rerun the check, though the text is unchanged.
        update();
    }

    private void update() {
        // Nothing is enabled while the dialog has no OK button.
        if (dialog.okButton != null) {
            // A key of only spaces counts as empty and keeps OK disabled.
            dialog.okButton.setEnabled(!dialog.keyField.getText().trim().isEmpty());
        }
    }
}
