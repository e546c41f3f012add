package unnamed;

import java.nio.file.Path;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/** The items (their paths) that an import can be placed in, for the import dialog's picker. */
class ItemListModel extends DefaultComboBoxModel<Path> {
	private static final long serialVersionUID = 1L;

	ItemListModel(ImageImportDialog dialog, List<Path> items) {
		// The paths are copied into the model, so later list changes do not reach it; the first
		// path, if any, starts selected.
		super(items.toArray(new Path[0]));
	}
}
