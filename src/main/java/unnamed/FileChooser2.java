package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * The program's file chooser (an {@link IconFileChooser}, showing the program's icon): a new chooser opens in
 * the folder the program last set, else in the user's home folder.
 */
public class FileChooser2 extends IconFileChooser {

    private static final long serialVersionUID = 1L;

    /**
     * Shared by every chooser. While it is null, a new chooser opens in the user's default folder.
     */
    private static volatile File lastDirectory;

    public FileChooser2() {
        setCurrentDirectory(lastDirectory);
    }

    public FileChooser2(File directory) {
        setCurrentDirectory(directory);
    }

    /** Sets the folder that new choosers open in. */
    public static void setLastDirectory(File directory) {
        lastDirectory = directory;
    }

    /**
     * Lets the user choose a file; returns it, with the chosen filter's extension added where it lacks it, or
     * null when cancelled.
     *
     * @param title the chooser's title
     * @param directory the folder it starts in
     * @param name the file name it proposes
     * @param mode the selection mode (JFileChooser.FILES_ONLY, ...)
     * @param save whether the file is to be written
     */
    public static java.nio.file.Path show(String title, java.nio.file.Path directory, String name, java.awt.Component parent,
            int mode, java.util.List<FileFilter2> filters, boolean save) {
        FileChooser2 chooser = new FileChooser2(directory == null ? null : directory.toFile());
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(mode);
        // The "all files" entry is offered only when no filter is given.
        chooser.setAcceptAllFileFilterUsed(filters == null || filters.isEmpty());
        if (filters != null) {
            filters.forEach(chooser::addChoosableFileFilter);
            if (!filters.isEmpty()) {
                // The first filter is the one selected when the dialog opens.
                chooser.setFileFilter(filters.get(0));
            }
        }
        // A proposed name is used only when a folder is also given.
        if (name != null && directory != null) {
            chooser.setSelectedFile(directory.resolve(name).toFile());
        }
        int answer = save ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
        if (answer != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        java.io.File file = chooser.getSelectedFile();
        // The extension is added only under a FileFilter2. Folder choosing passes no filters, so a
        // chosen folder keeps its name.
        if (chooser.getFileFilter() instanceof FileFilter2) {
            String extension = ((FileFilter2) chooser.getFileFilter()).getExtension();
            // The comparison ignores case because FileFilter2 stores its extension in lower case.
            // For example, "plan" under ".png" becomes "plan.png", while "PLAN.PNG" is kept as it
            // is.
            if (!file.getName().toLowerCase().endsWith(extension)) {
                file = new java.io.File(file.getPath() + extension);
            }
        }
        // The chosen file's folder becomes the one that new choosers open in.
        setLastDirectory(file.getParentFile());
        return file.toPath();
    }

    /** Lets the user choose a folder, starting in {@code directory}; null when cancelled. */
    public static java.nio.file.Path choose(String title, java.nio.file.Path directory, java.awt.Component parent) {
        return show(title, directory, null, parent, JFileChooser.DIRECTORIES_ONLY, null, false);
    }

    /** Lets the user choose a file, as {@link #show} does (the arguments in another order). */
    public static java.nio.file.Path choosePath(String title, java.awt.Component parent, String name,
            java.nio.file.Path directory, int mode, java.util.List<FileFilter2> filters, boolean save) {
        return show(title, directory, name, parent, mode, filters, save);
    }
}
