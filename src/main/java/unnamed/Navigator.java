package unnamed;

import javax.swing.JFileChooser;

/** Opens the pages of the settings where the user picks a path; page 1 is the import path. */
public class Navigator {

    public static final int EXPORT_PATH = 0;
    public static final int IMPORT_PATH = 1;

    private final AppContext context;

    public Navigator(AppContext context) {
        this.context = context;
    }

    /** The page with the given number. */
    public Page open(int page) {
        // Any number other than IMPORT_PATH opens the export folder page.
        return new Page(page);
    }

    /** One path page: {@link #show()} asks for the folder and keeps it. */
    public final class Page {

        private final int page;

        Page(int page) {
            this.page = page;
        }

        public void show() {
            JFileChooser chooser = new JFileChooser(
                    (page == IMPORT_PATH ? context.getImportPath() : context.getExportDir()).toFile());
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            // Cancelling or closing the chooser leaves the setting as it was.
            if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            // The folder is stored as an absolute path text.
            String folder = chooser.getSelectedFile().getAbsolutePath();
            if (page == IMPORT_PATH) {
                context.setImportPath(folder);
            } else {
                context.setExportDir(folder);
            }
        }
    }
}
