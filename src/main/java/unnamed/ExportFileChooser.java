package unnamed;

import java.io.File;

/** The file chooser of the item export: the program's chooser, opening in the export folder. */
public class ExportFileChooser extends FileChooser2 {

    public ExportFileChooser(File directory) {
        // Only passes the folder on; this class adds nothing to the program's chooser.
        super(directory);
    }
}
