package unnamed;

/** Applies one imported item to the running application. */
final class RowEditor {

    private RowEditor() {
    }

    static void processDocument(ImportDialog dialog, ImportItem item, AppContext settings, Application app) {
        // Marks the item active, then reloads the dialog's controller.
        item.setActive(true);
        dialog.getController().reload();
    }
}
