package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;

import javax.swing.AbstractAction;

/** The main window's open button: opens the project of a folder that the user chooses and reads its data. */
class OpenAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainFrame2 frame;

	OpenAction(MainFrame2 frame, String text) {
		super(text);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new FileChooser2();
		// A project is chosen by its folder, so only folders can be picked.
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// A cancelled choice does nothing.
		if (chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) return;
		Entity entity = new Entity();
		entity.setFolder(chooser.getSelectedFile().getAbsolutePath());
		// The entity is opened in the context before the frame loads it.
		AppContext4.openEntity(entity);
		frame.loadFile(entity);
	}
}
