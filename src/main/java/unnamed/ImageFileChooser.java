package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/** The file chooser of image imports, opened in a folder. */
public class ImageFileChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;

	public ImageFileChooser(File directory) {
		// A null folder opens the chooser in its default folder.
		super(directory);
	}
}
