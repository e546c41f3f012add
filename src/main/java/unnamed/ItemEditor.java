package unnamed;

import java.awt.Window;

/** Opens items in the entry editor, over a window. */
public class ItemEditor {

    private final Window owner;

    public ItemEditor(Window owner) {
        this.owner = owner;
    }

    /** Shows the item's editor. */
    public void open(ClassKind item) {
        // Opens a new dialog on each call, owned by the window given at construction.
        new EntryEditorDialog(item, owner).setVisible(true);
    }
}
