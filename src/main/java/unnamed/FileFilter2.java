package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** A file chooser filter: folders and the files with one extension. */
public class FileFilter2 extends FileFilter {

	private final String description;
	private final String extension;

	/** @param extension the extension with its dot, e.g. ".png" */
	public FileFilter2(String description, String extension) {
		this.description = description;
		// The extension is lowered once here, so accept ignores case: "IMG.PNG" matches ".PNG" or
		// ".png". The extension must not be null.
		this.extension = extension.toLowerCase();
	}

	public String getExtension() {
		return extension;
	}

	@Override
	public boolean accept(File f) {
		// Folders are always accepted so that the user can move through them.
		return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);
	}

	@Override
	public String getDescription() {
		return description;
	}
}
