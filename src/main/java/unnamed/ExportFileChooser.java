package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/** The file chooser of the item export, opening in the export folder. */
public class ExportFileChooser extends JFileChooser {

    public ExportFileChooser(File directory) {
        super(directory);
    }
}
