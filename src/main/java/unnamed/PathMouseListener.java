package unnamed;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.nio.file.Path;

/**
 * Opens the folder of the file that a file's information window shows when its path label is clicked.
 */
public class PathMouseListener extends MouseAdapter {

    private final FileInfoWindow window;
    private final FileItem file;

    public PathMouseListener(FileInfoWindow window, FileItem file) {
        this.window = window;
        this.file = file;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The path is made absolute first so that a bare file name still has a parent folder;
        // getParent is null only for a root.
        Path folder = file.getPath().toAbsolutePath().getParent();
        // Without desktop support there is nothing to open the folder with, so the click does
        // nothing.
        if (folder == null || !Desktop.isDesktopSupported()) {
            return;
        }
        try {
            Desktop.getDesktop().open(folder.toFile());
        } catch (IOException | UnsupportedOperationException ex) {
            window.setMessage(ex.getMessage());
        }
    }
}
