/*
 * Refreshes the import dialog after every change to the listened text document, so each insertion,
 * removal or attribute change triggers the same refresh.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Refreshes the import dialog whenever its filter text changes. */
class DocumentChangeListener implements DocumentListener {

    private final ImportDialog dialog;

    DocumentChangeListener(ImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        dialog.refresh();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        dialog.refresh();
    }

    /**
     * Swing fires this only for attribute changes, which plain text documents do not send.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
        dialog.refresh();
    }
}
