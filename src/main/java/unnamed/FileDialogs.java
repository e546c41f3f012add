package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Shows the program's file dialogs: opens one or several files, with extension filters in the form
 * "description" + patterns such as "*.txt".
 */
public final class FileDialogs {

    private FileDialogs() {
    }

    /**
     * Shows an open dialog in the given mode, starting at the initial file (or its folder), with the
     * default file name, the filters (the selected one chosen first) and the title (the default title
     * if null). Returns null when no dialog can be shown.
     */
    public static DialogResult show(DialogMode mode, File initialFile, String defaultName,
            List<ExtensionFilter> filters, ExtensionFilter selectedFilter, LocalizedMessage title) {
        // Without a display, no dialog is shown and the result is null. A cancelled dialog instead
        // gives an unconfirmed result.
        if (java.awt.GraphicsEnvironment.isHeadless()) {
            return null;
        }
        JFileChooser chooser = new FileChooser();
        chooser.setMultiSelectionEnabled(mode == DialogMode.OPEN_MULTIPLE);
        if (initialFile != null) {
            if (initialFile.isDirectory()) {
                chooser.setCurrentDirectory(initialFile);
            } else {
                chooser.setSelectedFile(initialFile);
            }
        }
        if (defaultName != null && !defaultName.isEmpty()) {
            // This runs after the initial file, so a default name replaces a selected initial
            // file. It is placed in the chooser's current folder: an initial "/data/a.txt" with
            // the name "b.txt" gives "/data/b.txt".
            chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), defaultName));
        }
        List<ExtensionFilter> shown = filters == null ? new ArrayList<>() : filters;
        List<FileFilter> swingFilters = new ArrayList<>();
        for (ExtensionFilter filter : shown) {
            FileFilter swingFilter = toSwing(filter);
            swingFilters.add(swingFilter);
            chooser.addChoosableFileFilter(swingFilter);
            // The match is by identity, so selectedFilter must be the very instance that is in the
            // list.
            if (filter == selectedFilter) {
                chooser.setFileFilter(swingFilter);
            }
        }
        if (title != null) {
            chooser.setDialogTitle(title.toString());
        }
        // An open dialog is shown whatever the mode, with no parent window.
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return new DialogResult(false, null, null);
        }
        List<File> files = chooser.isMultiSelectionEnabled() ? Arrays.asList(chooser.getSelectedFiles())
                : Arrays.asList(chooser.getSelectedFile());
        // swingFilters follows shown index for index, so the index maps back to the caller's
        // filter. A chooser filter outside the list gives -1, which becomes null.
        int index = swingFilters.indexOf(chooser.getFileFilter());
        return new DialogResult(true, new ArrayList<>(files), index < 0 ? null : shown.get(index));
    }

    /** The file or folder chosen in an open dialog started at {@code initialFile}, or null when none is chosen. */
    public static File chooseFile(DialogMode mode, File initialFile, LocalizedMessage title) {
        DialogResult result = show(mode, initialFile, null, null, null, title);
        return result == null || !result.isConfirmed() ? null : result.getFile();
    }

    /** An extension filter of the dialogs as a Swing filter; patterns such as "*.txt" become extensions. */
    static FileFilter toSwing(ExtensionFilter filter) {
        // "*.txt" gives "txt". A pattern without a dot is kept whole, and "*" or "*.*" are
        // dropped.
        String[] extensions = filter.getExtensions().stream()
                .map(pattern -> pattern.substring(pattern.lastIndexOf('.') + 1))
                .filter(extension -> !extension.isEmpty() && !extension.equals("*"))
                .toArray(String[]::new);
        if (extensions.length == 0) {
            // A filter with no usable extension accepts every file.
            return new JFileChooser().getAcceptAllFileFilter();
        }
        return new FileNameExtensionFilter(filter.getDescription(), extensions);
    }

    /** Shows an open dialog in the given mode at the initial file, with the filters (as {@link #show}). */
    public static DialogResult open(DialogMode mode, File initialFile, List<ExtensionFilter> filters) {
        // The first filter is the one selected.
        return show(mode, initialFile, null, filters, filters == null || filters.isEmpty() ? null : filters.get(0),
                null);
    }
}
