package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A labelled text field for a file or folder path, with a button that picks the path in a file chooser. */
public class PathField extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JLabel label = new JLabel();
	private final JTextField field = new JTextField();
	private final JButton browse = new JButton("...");
	private final boolean directories;
	private final boolean files;
	private final boolean save;

	/**
	 * @param owner the window the chooser belongs to
	 * @param pathStore where chosen paths are kept (may be null)
	 * @param lastPath the folder the chooser starts in (null: the field's path)
	 * @param title the chooser's title
	 * @param path the path shown first
	 * @param tooltip the field's tool tip
	 * @param directories whether folders can be chosen
	 * @param files whether files can be chosen
	 * @param save whether the chooser picks a file to write
	 */
	public PathField(Window owner, Object pathStore, Path lastPath, String title, String path, String tooltip,
			boolean directories, boolean files, boolean save) {
		// Gaps of 4 pixels between the label, field and button.
		super(new BorderLayout(4, 0));
		this.directories = directories;
		this.files = files;
		this.save = save;
		field.setText(path);
		field.setToolTipText(tooltip);
		add(label, BorderLayout.WEST);
		add(field, BorderLayout.CENTER);
		add(browse, BorderLayout.EAST);
		// The chooser starts in lastPath when given, else in the path the field holds at the time
		// of the click.
		browse.addActionListener(e -> choose(title, lastPath));
	}

	private void choose(String title, Path lastPath) {
		Path start = lastPath != null ? lastPath : getPath();
		// A null start lets JFileChooser open in its default folder.
		JFileChooser chooser = new JFileChooser(start == null ? null : start.toFile());
		chooser.setDialogTitle(title);
		// With neither folders nor files allowed, the chooser offers files only.
		chooser.setFileSelectionMode(directories && files ? JFileChooser.FILES_AND_DIRECTORIES
				: directories ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
		int answer = save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
		if (answer == JFileChooser.APPROVE_OPTION) {
			// Cancelling or closing the chooser leaves the field unchanged.
			setPath(chooser.getSelectedFile().getPath());
		}
	}

	/**
	 * Checks the folder a text field names and shows the outcome on its status label (the valid or the invalid
	 * text as tool tip; red when invalid). Returns TRUE for an existing folder, FALSE for a missing one that can
	 * be made, and null for an empty field (unless {@code allowEmpty}), a missing one that {@code mustExist},
	 * or a text that is no path.
	 */
	public static Boolean checkPath(javax.swing.JTextField field, javax.swing.JLabel status, String validText,
			String invalidText, boolean mustExist, boolean allowEmpty) {
		String text = field.getText().trim();
		Boolean result;
		if (text.isEmpty()) {
			// An empty field is FALSE when allowed, null otherwise.
			result = allowEmpty ? Boolean.FALSE : null;
		} else {
			try {
				java.io.File folder = Paths.get(text).toFile();
				if (folder.isDirectory()) {
					result = Boolean.TRUE;
				} else {
					// An existing file is never valid; a missing path is FALSE unless it must
					// exist.
					result = mustExist || folder.isFile() ? null : Boolean.FALSE;
				}
			} catch (java.nio.file.InvalidPathException e) {
				// Text the platform cannot read as a path counts as invalid.
				result = null;
			}
		}
		if (status != null) {
			status.setToolTipText(result == null ? invalidText : validText);
			// A null foreground restores the inherited colour once the text is valid again.
			status.setForeground(result == null ? java.awt.Color.RED : null);
		}
		field.setForeground(result == null ? java.awt.Color.RED : null);
		return result;
	}

	public void setLabelText(String text) {
		label.setText(text);
	}

	/** Shows the path (as {@link #setPath(String)}). */
	public void setPath(Path path) {
		// A null path clears the field.
		setPath(path == null ? "" : path.toString());
	}

	public Path getPath() {
		String text = field.getText().trim();
		// Blank text gives null; other text may make Paths.get throw InvalidPathException.
		return text.isEmpty() ? null : Paths.get(text);
	}

	public void setPath(String path) {
		field.setText(path);
	}

	public void setEditable(boolean editable) {
		field.setEditable(editable);
		// Read-only also disables browsing, so the chooser cannot change the path either.
		browse.setEnabled(editable);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		field.setEnabled(enabled);
		browse.setEnabled(enabled);
	}
}
