package unnamed;

/** The fiveth tool button of the {@link TimerFrame}: repeats the shortcut of index 4. */
class ToolActionFive extends TimerToolAction {
	private static final long serialVersionUID = 1L;

	ToolActionFive(TimerFrame frame, String text) {
		// Index 4 is the fifth shortcut, because indices start at 0.
		super(frame, text, 4);
	}

	/** The button of the item review window that imports structure files (chosen in a dialog) as new items. */
	ToolActionFive(SettingsHolder holder, String text, ItemClipboard clipboard) {
		super(text, () -> {
			javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
			// Several files may be picked, and they are imported in one call.
			chooser.setMultiSelectionEnabled(true);
			chooser.setFileFilter(SettingsHolder.projectFileFilter);
			// Cancelling the dialog imports nothing.
			if (chooser.showOpenDialog(holder) == javax.swing.JFileChooser.APPROVE_OPTION) {
				holder.importFiles(chooser.getSelectedFiles());
			}
		});
	}
}
