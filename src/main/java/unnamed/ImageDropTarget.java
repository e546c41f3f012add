/*
 * Accepts a drop as a copy, reads the dropped file list and puts the first file's path in the
 * dialog's source field when that field exists. Any failure, such as a drop that carries no file
 * list, is logged and ends the drop as unsuccessful.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/** The drop target of the import dialog's source field: a dropped image file becomes the source path. */
class ImageDropTarget extends DropTarget {
	private static final long serialVersionUID = 1L;

	private final transient ImageImportDialog dialog;

	ImageDropTarget(ImageImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public synchronized void drop(DropTargetDropEvent event) {
		try {
			event.acceptDrop(DnDConstants.ACTION_COPY);
			List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			if (!files.isEmpty() && dialog.sourcePathField != null) {
				// Only the first of several dropped files is used.
				dialog.sourcePathField.setText(((File) files.get(0)).getPath());
			}
			event.dropComplete(true);
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
			event.dropComplete(false);
		}
	}
}
