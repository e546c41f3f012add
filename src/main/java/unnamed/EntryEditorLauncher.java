package unnamed;

/** Opens the argument editor on a new item, as the editor's own start does. */
class EntryEditorLauncher implements Runnable {

    @Override
    public void run() {
        // No item is passed, so the dialog opens on a fresh ClassKind.
        EntryEditorDialog dialog = new EntryEditorDialog(new ClassKind(), null);
        dialog.setVisible(true);
    }
}
