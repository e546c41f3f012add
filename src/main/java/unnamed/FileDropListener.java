/*
 * Watches a component for dragged files. While data that may hold files is dragged over it, the
 * component shows the accept marker as its border. A drop is read either as a Java file list or as
 * text through a reader, and the files are handed to the host. When a binder is present, it
 * decides which data counts and keeps the component's previous border in its border field. That
 * border is saved in dragEnter and put back on exit and after every drop.
 */
package unnamed;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.PrintStream;
import java.io.Reader;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * The drop listener of an {@link ActionBinder}: marks the component while files are dragged over it and
 * hands the dropped files to the {@link DropHost}. It is also the drop target of an {@link ImageListDialog}.
 */
class FileDropListener extends DropTarget implements DropTargetListener {

    private final ActionBinder binder;
    private final PrintStream debugStream;
    private final Component component;
    private final Border acceptMarker;
    private final DropHost host;

    FileDropListener(ActionBinder binder, PrintStream debugStream, Component component, Border acceptMarker,
            DropHost host) {
        this.binder = binder;
        this.debugStream = debugStream;
        this.component = component;
        this.acceptMarker = acceptMarker;
        this.host = host;
    }

    /** The drop target of an image list: the image files dropped onto it join the list's image set. */
    FileDropListener(ImageListDialog dialog) {
        // The image list has no binder, debug stream or marker. The lambda is the host: each
        // dropped file that passes the image filter is added to the model, then the list is
        // refilled at the last path's index (4 for five paths).
        this(null, null, dialog, null, files -> {
            if (dialog.model == null) {
                return;
            }
            for (File f : files) {
                if (ImageListDialog.imageFilter.accept(f)) {
                    dialog.model.addImage(f.toPath(), false, true);
                }
            }
            dialog.populateList(dialog.model.getImagePaths().size() - 1);
        });
    }

    /** Whether the dragged data is a file list, or text that may list files. */
    private boolean hasFileFlavor(DropTargetDragEvent event) {
        // The binder's own test decides when there is one. Otherwise any reader-backed flavor is
        // enough, because dropped text may list file paths.
        if (binder != null) {
            return binder.hasFileFlavor(debugStream, event);
        }
        for (DataFlavor flavor : event.getCurrentDataFlavors()) {
            if (flavor.equals(DataFlavor.javaFileListFlavor) || flavor.isRepresentationClassReader()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dragEnter(DropTargetDragEvent event) {
        if (hasFileFlavor(event)) {
            if (component instanceof JComponent) {
                JComponent jc = (JComponent) component;
                if (binder != null) {
                    // The current border is saved on the binder before the marker replaces it, so
                    // restoreBorder can put it back later.
                    binder.border = jc.getBorder();
                }
                jc.setBorder(acceptMarker);
            }
            event.acceptDrag(DnDConstants.ACTION_COPY);
        } else {
            event.rejectDrag();
        }
    }

    /**
     * The decision made on entering holds while the drag moves.
     */
    @Override
    public void dragOver(DropTargetDragEvent event) {
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent event) {
        if (hasFileFlavor(event)) {
            event.acceptDrag(DnDConstants.ACTION_COPY);
        } else {
            event.rejectDrag();
        }
    }

    @Override
    public void dragExit(DropTargetEvent event) {
        restoreBorder();
    }

    @Override
    public void drop(DropTargetDropEvent event) {
        try {
            Transferable transferable = event.getTransferable();
            File[] files = null;
            // A file list is used first. Text is read only when no file list is offered, and only
            // the first reader flavor is tried, because of the break.
            if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                // The drop is accepted before its data is fetched.
                event.acceptDrop(DnDConstants.ACTION_COPY);
                List<?> list = (List<?>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
                files = list.toArray(new File[0]);
            } else {
                for (DataFlavor flavor : transferable.getTransferDataFlavors()) {
                    if (flavor.isRepresentationClassReader()) {
                        event.acceptDrop(DnDConstants.ACTION_COPY);
                        Reader reader = flavor.getReaderForText(transferable);
                        files = ActionBinder.readFileList(new BufferedReader(reader), debugStream);
                        break;
                    }
                }
            }
            // files stays null when no flavor matched, so the drop is rejected. An empty list
            // still counts as a completed drop.
            if (files == null) {
                event.rejectDrop();
            } else {
                if (host != null) {
                    host.filesDropped(files);
                }
                event.getDropTargetContext().dropComplete(true);
            }
        } catch (Exception e) {
            // A failed transfer, cast or read is logged at debug level and the drop is rejected.
            Log.logger.debug(Log.describe(e));
            event.rejectDrop();
        } finally {
            // Runs after every outcome, so the marker never outlives the drop.
            restoreBorder();
        }
    }

    private void restoreBorder() {
        // The border is restored only when a binder saved it.
        if (binder != null && component instanceof JComponent) {
            ((JComponent) component).setBorder(binder.border);
        }
    }
}
