package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/** The editor of a combo box of project entries: shows and edits an entry as its folder's path. */
class PathComboEditor extends BasicComboBoxEditor {

    @Override
    public void setItem(Object item) {
        // Project entries show their path; any other item goes to the editor unchanged.
        super.setItem(item instanceof ProjectEntry ? ((ProjectEntry) item).getPath() : item);
    }
}
