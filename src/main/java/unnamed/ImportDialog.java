/*
 * A modal Swing dialog that shows the items of an import from the configured import path and lets
 * the user tune how they are applied. The constructor builds a file row, a panel of filter, reuse
 * and replace options, and a table owned by the application's ImportController, then calls
 * checkPath, updateStatus and refresh in that order. Every option change, and every import event
 * received through the registration with the application, goes through refresh. refresh pushes a
 * prefix and filter to the controller, reloads it and rewrites the status counts. Escape commits
 * the controller and disposes the dialog, which also unregisters it.
 */
package unnamed;

import annotations.NonNull;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ImportDialog extends JDialog implements ImportListener, FileChooserListener {
	
	
	private static final long serialVersionUID = 2627537664082565699L;

	@NonNull
	public final Application app;
	/**
	 * Re-entrancy guard: while true, refresh returns at once, so listeners fired by its own
	 * checkbox and controller updates do not recurse; checkPath also holds it during path loading.
	 */
	boolean updating = false;

	private JPanel filePanel;
	private JPanel optionsPanel;
	private JPanel detailsPanel;
	private JTextField pathField;
	private JLabel fileIcon;
	private JCheckBox reuseCheckBox;
	private JCheckBox replaceCheckBox;
	private JCheckBox filterCheckBox;
	private JLabel statusLabel;
	private JTextField filterField;
	private JRadioButton containsRadio;
	private JRadioButton exactRadio;
	private JToggleButton collapseButton;
	
public ImportDialog(@NonNull Application app) {
		// The title comes from the static strings table, which the class initializer fills before
		// any constructor runs.
		super(app.getMainWindow(), LocalizedMessage.format(strings[0]), true);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// Registration happens before the components exist; onImportEvent reads them through
		// refresh, so the dialog relies on no import event arriving during construction.
		this.app = Objects.requireNonNull(app);
		this.app.register(this);
		addWindowListener(new WindowCloseListener(this));
		addComponentListener(new ComponentResizeListener(this));

		try {
			addWindowListener(new WindowOpenListener(this));

			final KeyStroke escapeStroke = KeyStroke.getKeyStroke(
					KeyEvent.VK_ESCAPE, 0);
			// Escape does not just close: commit first hands the pending state to the controller,
			// then disposes.
			getRootPane().registerKeyboardAction((e) -> commit(), escapeStroke,
					JComponent.WHEN_IN_FOCUSED_WINDOW);

			this.setSize(883, 486);

			JPanel mainPanel = new JPanel();

			ButtonGroup rbGroup = new ButtonGroup();

			getContentPane().setLayout(new MigLayout(strings[16], strings[32], strings[44]));
			mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(mainPanel, strings[11]);
			mainPanel.setLayout(new MigLayout(strings[39], strings[44], strings[4]));

			filePanel = new JPanel();
			mainPanel.add(filePanel, strings[23]);
			filePanel.setLayout(new MigLayout("", strings[58], strings[36]));

			fileIcon = new JLabel("");
			fileIcon.setIcon(IconLoader.loadIconFromFile(strings[26], strings[21], 12));
			filePanel.add(fileIcon, strings[12]);

			pathField = new JTextField();
			pathField.setEnabled(false);
			pathField.setEditable(false);
			filePanel.add(pathField, strings[54]);

			JButton fileButton = new JButton("");
			fileButton.addActionListener((e) -> app.getContext().getNavigator().open(1).show());
			fileButton.setIcon(IconLoader.loadIconFromFile(strings[24], strings[15], 12));
			filePanel.add(fileButton, strings[29]);

			optionsPanel = new JPanel();
			mainPanel.add(optionsPanel, strings[53]);
			optionsPanel.setLayout(new MigLayout(strings[39], strings[9], strings[42]));

			JPanel sotaPanel = new JPanel();
			sotaPanel.setLayout(new MigLayout(strings[33], strings[56], strings[20]));
			sotaPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			optionsPanel.add(sotaPanel, strings[14]);

			// Toggling the filter enables or disables the text field and both match-mode radios
			// together, then re-runs refresh so the table reflects the change immediately.
			filterCheckBox = new JCheckBox(Strings2.getMarked(strings[47]));
			filterCheckBox.setToolTipText(LocalizedMessage.format(strings[30]));
			sotaPanel.add(filterCheckBox, strings[45]);
			filterCheckBox.addActionListener((arg0) -> {
				filterField.setEnabled(filterCheckBox.isSelected());
				containsRadio.setEnabled(filterCheckBox.isSelected());
				exactRadio.setEnabled(filterCheckBox.isSelected());
				refresh();
			});

			filterField = new JTextField();
			filterField.setHorizontalAlignment(SwingConstants.LEFT);
			filterField.setEnabled(false);
			filterField.getDocument().addDocumentListener(new DocumentChangeListener(this));

			containsRadio = new JRadioButton(LocalizedMessage.format(strings[62]));
			containsRadio.setToolTipText(LocalizedMessage.format(strings[13]));
			// The ButtonGroup makes the two modes exclusive, with "contains" matching as the
			// default; either click triggers refresh.
			containsRadio.setSelected(true);
			containsRadio.addActionListener((arg0) -> this.refresh());
			rbGroup.add(containsRadio);
			sotaPanel.add(containsRadio, strings[55]);

			exactRadio = new JRadioButton(Strings2.getMarked(strings[48]));
			exactRadio.setToolTipText(LocalizedMessage.format(strings[52]));
			exactRadio.addActionListener((arg0) -> this.refresh());
			rbGroup.add(exactRadio);
			sotaPanel.add(exactRadio, strings[61]);

			sotaPanel.add(filterField, strings[8]);

			reuseCheckBox = new JCheckBox(Strings2.getMarked(strings[34]));
			reuseCheckBox.setToolTipText(LocalizedMessage.format(strings[2]));
			optionsPanel.add(reuseCheckBox, strings[37]);
			reuseCheckBox.addActionListener((arg0) ->this.refresh());
			// Defaults are reuse off and replace on; with these, refresh disables the replace box
			// and loadPath marks the state as fresh.
			reuseCheckBox.setSelected(false);

			replaceCheckBox = new JCheckBox(Strings2.getMarked(strings[5]));
			replaceCheckBox.setToolTipText(LocalizedMessage.format(strings[27]));
			optionsPanel.add(replaceCheckBox, strings[50]);
			replaceCheckBox.addActionListener((e) -> this.refresh());
			replaceCheckBox.setSelected(true);

			JPanel importPanel = new JPanel();
			importPanel.setBounds(0, 115, 584, 326);
			mainPanel.add(importPanel, strings[28]);
			importPanel.setLayout(new MigLayout(strings[39], strings[44], strings[10]));

			JPanel menuPanel = new JPanel();
			menuPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			importPanel.add(menuPanel, strings[59]);
			menuPanel.setLayout(new MigLayout(strings[39], strings[41], strings[44]));

			JButton startButton = new JButton("");
			startButton.setIcon(IconLoader.loadIconFromFile(strings[24], strings[49], 16));
			startButton.addActionListener((arg0) -> setAutoApply(false));
			startButton.setToolTipText(strings[57]);
			menuPanel.add(startButton, strings[3]);

			statusLabel = new JLabel(Strings2.getMarked(strings[31]));
			menuPanel.add(statusLabel, strings[38]);

			JScrollPane scrollPane = new JScrollPane();
			importPanel.add(scrollPane, strings[3]);

			// The table is shared with the application's controller rather than created here, so
			// column hiding and widths below change the controller's own JTable.
			ImportController importController = this.getController();
			JTable importTable = importController.table;
			scrollPane.setViewportView(importTable);

			importController.hideColumn(ImportColumn.idColumn.getIndex());
			importController.hideColumn(ImportColumn.chargeColumn.getIndex());
			importController.hideColumn(ImportColumn.projectNameColumn.getIndex());
			importController.hideColumn(ImportColumn.projectIdColumn.getIndex());
			importController.hideColumn(ImportColumn.originUserColumn.getIndex());

			importController.hideColumn(ImportColumn.importedIdColumn.getIndex());
			importController.hideColumn(ImportColumn.filteredColumn.getIndex());
			importController.hideColumn(ImportColumn.ignoredColumn.getIndex());

			// The selection column is capped at 25 pixels; the other visible columns only get
			// preferred widths and can still be resized.
			importTable.getColumnModel().getColumn(ImportColumn.selectionColumn.getIndex()).setMaxWidth(25);
			importTable.getColumnModel().getColumn(ImportColumn.stateColumn.getIndex()).setPreferredWidth(90);
			importTable.getColumnModel().getColumn(ImportColumn.fileNameColumn.getIndex()).setPreferredWidth(130);
			importTable.getColumnModel().getColumn(ImportColumn.nameColumn.getIndex()).setPreferredWidth(130);
			importTable.getColumnModel().getColumn(ImportColumn.originColumn.getIndex()).setPreferredWidth(100);
			importTable.getColumnModel().getColumn(ImportColumn.dateColumn.getIndex()).setPreferredWidth(120);

			importTable.setAutoCreateRowSorter(true);

			JPanel buttonPanel = new JPanel();
			importPanel.add(buttonPanel, strings[60]);
			buttonPanel.setLayout(new MigLayout(strings[39], strings[6], strings[44]));

			collapseButton = new JToggleButton("");
			collapseButton.setIcon(IconLoader.loadIconFromFile(strings[24], strings[40], 16));
			collapseButton.setSelectedIcon(IconLoader.loadIconFromFile(strings[24], strings[46], 16));
			collapseButton.setFocusPainted(false);
			collapseButton.addActionListener(e -> {
				toggleDetails();
			});
			buttonPanel.add(collapseButton, strings[3]);

			// Syncs the filter controls with the checkbox's initial state once, because the action
			// listener only fires on user clicks.
			filterField.setEnabled(filterCheckBox.isSelected());
			containsRadio.setEnabled(filterCheckBox.isSelected());
			exactRadio.setEnabled(filterCheckBox.isSelected());

			// checkPath must run before refresh: it records the path and loaded flag in
			// ImportController.state, which updateStatus reads when counting rows.
			checkPath();
			updateStatus();
			refresh();

		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
		}
		this.setLocationRelativeTo(app.getMainWindow());
	}

	public AppContext getSettings() {
		return this.app.getContext();
	}

	public final ImportController getController() {
		return this.app.getImportController();
	}

	@Override
	public void doLayout(){
		// Revalidating the shared table before the dialog lays itself out lets the table take its
		// size from the new dialog bounds.
		getController().table.revalidate();
		super.doLayout();
	}

	/**
	 * Hides or shows the file and option panels and resizes the dialog by the removed height. The
	 * option panel height is counted twice: a 40-pixel file panel and a 60-pixel option panel
	 * change the height by 40 + 60 + 60 = 160.
	 */
	private void toggleDetails() {

		final String[] oc = ImportController.currentItems();
		if (collapseButton.isSelected()) {
			// Collapse the UI
			filePanel.setVisible(false);
			optionsPanel.setVisible(false);
			if(this.detailsPanel != null)
				detailsPanel.setVisible(false);
			// The panel heights are read right after hiding, before any new layout pass, so they
			// still hold their last laid-out values.
			setSize(getWidth(), getHeight() - (filePanel.getHeight() + optionsPanel.getHeight() + optionsPanel.getHeight()));
			if(oc == null)
				return;
		}

		filePanel.setVisible(true);
		optionsPanel.setVisible(true);
		if(this.detailsPanel != null)
			detailsPanel.setVisible(true);
		setSize(getWidth(), getHeight() + (filePanel.getHeight() + optionsPanel.getHeight() + optionsPanel.getHeight()));
	}

	final void refresh() {
		final String[] oc = ImportController.currentItems();
		if(updating)
			return;
		updating = true;

		// A prefix is used whenever reuse or replace is off; it is empty only when both are
		// selected.
		String string = "";
		if(!this.reuseCheckBox.isSelected() || !this.replaceCheckBox.isSelected())
			string = this.getSettings().getPrefix();

		// Keeps the two boxes from reaching reuse on with replace off. With the defaults, reuse
		// off and replace on, replace is enabled by (false || false) = false and reuse by (true ||
		// true) = true. Replace is therefore locked on until reuse is turned on.
		this.replaceCheckBox.setEnabled(this.reuseCheckBox.isSelected() || !this.replaceCheckBox.isSelected());
		this.reuseCheckBox.setEnabled(!this.reuseCheckBox.isSelected() || this.replaceCheckBox.isSelected());

		ImportController importController = this.getController();
		// An empty filter text counts as no filter even with the checkbox ticked, falling back to
		// an empty filter string.
		if(this.filterCheckBox.isSelected() && !this.filterField.getText().isEmpty()) {

			String filter = this.filterField.getText();
			// When filtering, the third argument carries the match mode: true for "contains",
			// false for exact.
			importController.applyFilter(string, filter, this.containsRadio.isSelected());
			if(oc != null)
				importController.applyFilter(string, filter, this.replaceCheckBox.isSelected());
		}else {
			importController.applyFilter(string, "", this.replaceCheckBox.isSelected());
		}
		importController.reload();
		updateStatus();
		// The guard is cleared only on the normal path; an exception above would leave updating
		// true and silence later refreshes.
		this.updating = false;
	}

	private void updateStatus(){
		// Counts come from the controller per RowStatus index, for the loaded state recorded by
		// loadPath.
		int[] stats = this.getController().getCounts(ImportController.state.loaded);
		final String[] oc = ImportController.currentItems();
		int newExp = stats[RowStatus.NEW.getIndex()];
		int updatedExp = stats[RowStatus.OUTDATED.getIndex()];
		int deletedExp = stats[RowStatus.DELETED.getIndex()];

		if(newExp + updatedExp + deletedExp == 0) {
			this.statusLabel.setText(Strings2.getMarked(strings[1]));
			if(oc == null)
				return;
		}
		String newString = "";
		String updatedString = "";
		String deletedString = "";

		// Each count picks a plural or singular suffix: a count of 1 uses the singular form, 2 or
		// more the plural, and 0 contributes nothing.
		if(newExp > 0) {
			if(newExp > 1)
				newString = newExp + Strings2.getMarked(strings[51]);
			else
				newString = newExp + Strings2.getMarked(strings[35]);
		}
		if(updatedExp > 0) {
			if(updatedExp > 1)
				updatedString = updatedExp + Strings2.getMarked(strings[19]);
			else
				updatedString = updatedExp + Strings2.getMarked(strings[17]);
		}
		if(deletedExp > 0) {
			if(deletedExp > 1)
				deletedString = deletedExp + Strings2.getMarked(strings[22]);
			else
				deletedString = deletedExp + Strings2.getMarked(strings[18]);
		}

		String dString = (newString + updatedString + deletedString);
		// The last two characters of the joined segments are cut off before display.
		this.statusLabel.setText(dString.substring(0, dString.length() - 2));
	}

	private void setAutoApply(boolean autoApply) {
		getController().setAutoApply(autoApply);
	}

	final void checkPath() {
		// Holds the guard so that controller changes made while loading do not trigger refresh.
		this.updating = true;
		final String[] oc = ImportController.currentItems();
		File file = this.getSettings().getImportPath().toFile();
		if(file.exists()) {
			this.loadPath();
			if(oc == null) {
				this.updating = false;
				return;
			}
		}

		// Reached when the path does not exist, and also after loading whenever the controller
		// reports current items.
		Log.logger.warn(strings[43] + this.getSettings().getImportPath());
		this.updating = false;
	}

	private void loadPath() {

		Path path = this.getSettings().getImportPath();
		// Publishes the path through static controller state shared with other users of
		// ImportController, not just this dialog.
		ImportController.state.path = path;
		pathField.setText(path.toString());
		pathField.setToolTipText(path.toString());

		Log.logger.info(strings[25] + this.getSettings().getImportPath());
		ImportController.state.loaded = true;
		// A fresh import is requested exactly when reuse is unchecked.
		ImportController.state.fresh = !reuseCheckBox.isSelected();
	}

	public void commit() {
		getController().commit();
		// Overridden dispose unregisters the dialog from the application, so it stops receiving
		// import events after commit.
		this.dispose();
	}

	public CompletableFuture<Boolean> startImportAsync() {
		// Logs the table entry at error level unconditionally, then returns the controller's
		// import future without waiting on it.
		Log.logger.error(strings[7]);
		return this.app.getImportController().startImport();
	}

	@Override
	public void dispose() {
		this.app.unregister(this);
		super.dispose();
	}

	@Override
	public void onImportEvent(ImportEvent importEvent) {
		// Refreshes the local view first, then asks the controller to update its own status.
		refresh();
		getController().updateStatus();
	}

	@Deprecated
	public void processItems(List<ImportItem> items) {
		final String[] oc = ImportController.currentItems();

		Iterator<ImportItem> iterator = items.iterator();
		if (oc == null && !iterator.hasNext()) {
			return;
		}
		// Each item is handed to RowEditor with this dialog, the settings and the application, in
		// iteration order.
		do {
			RowEditor.processDocument(this, iterator.next(), getSettings(), app);
		} while (iterator.hasNext());
	}

	@Override
	public boolean handleKeyEvent(KeyEvent ke){
		// Reports every key event as handled, whatever its content.
		return true;
	}

	public static void show(Application application) {
		// The constructor is modal, so setVisible blocks the caller until the dialog is closed.
		new ImportDialog(application).setVisible(true);
	}
	private static final String[] strings;
	// Decodes the obfuscated string table.
	static {
		// Holds 63 entries, indexed by the constructor and methods above.
		String[] decoded = new String[63];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Length of the first segment; later lengths are read from the character that follows each
		// segment.
		char partLength = '8';
		int offset = -1;
		int key = 109;
		boolean lastBlock = false;

		while (true) {
			// Starting at -1 and incrementing first skips the length character that precedes each
			// segment.
			offset++;
			char[] charArray = data.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 66;
					break;
				case 1:
					mask = 14;
					break;
				case 2:
					mask = 3;
					break;
				case 3:
					mask = 78;
					break;
				case 4:
					mask = 77;
					break;
				case 5:
					mask = 71;
					break;
				default:
					mask = 49;
					break;
				}
				// Each character is XORed with the block key combined with one of seven masks
				// chosen by its position modulo 7.
				charArray[index] = (char) (charArray[index] ^ (key ^ mask));
				index++;
			} while (index < charArray.length);

			decoded[count++] = new String(charArray).intern();
			offset += partLength;
			// Moves to the next segment while data remains; otherwise the first pass switches to a
			// second block with its own key and first length, and the lastBlock flag ends the loop
			// after it.
			if (offset < dataLength) {
				partLength = data.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			partLength = '\u0014';
			offset = -1;
			key = 94;
			lastBlock = true;
		}
		strings = decoded;
	}

}
