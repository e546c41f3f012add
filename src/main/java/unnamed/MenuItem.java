package unnamed;

/** An entry of a menu or action list that the program's menus and plugins contribute. */
public interface MenuItem {

    /** The item that this menu item acts on (none by default). */
    default EditableItem2 getOwner() {
        return null;
    }

    /** The key a provider filters items by: the item's text. */
    default String getKey() {
        // String.valueOf gives the item's toString text, or "null" for a null reference.
        return String.valueOf(this);
    }

    /** The item as it is shown, marked as the selected one or not. */
    default MenuItem render(boolean selected) {
        return this;
    }

    /** The Swing component that shows this item in a popup or menu. */
    default javax.swing.JComponent createComponent() {
        javax.swing.JMenuItem item = new javax.swing.JMenuItem(String.valueOf(this));
        // An item that doesn't override this shows only its text, disabled, and can't be chosen.
        item.setEnabled(false);
        return item;
    }
}
