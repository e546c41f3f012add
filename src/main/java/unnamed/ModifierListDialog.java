/*
 * Shows a non-modal Swing dialog for editing the list of manipulation entries that belongs to one
 * target Command, with one table row per entry showing a number, a label and a snap checkbox.
 * open() gets the single shared instance, closes it if it is showing, and calls buildUi, which
 * finds or creates the ToolRegistry group for the target in groups and rebuilds every control. Row
 * edits change currentGroup, refresh the table and mark the dialog dirty; Save snapshots the
 * items, and Insert turns the group into a DataStore for the shortcut handler. Table refreshes,
 * snapshots and matrix or removal callbacks rewrite all groups through saveToFile.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import geometry.Matrix42;
import geometry.Point32;
import geometry.TransformMatrix;
import geometry.Vector3;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class ModifierListDialog extends JDialog implements KeyHandler, ListUtil, ViewListener, @NonNull ObjectListener, ChangeListener2, EditEventListener {
	/**
	 * All four keys are set from fixed slots of the decoded messages table in the static
	 * initializer; they are the same entries that the literal lookups messages[43], [11], [25] and
	 * [30] read below.
	 */
	private static final String NAME_KEY;
	private static final String TOGGLE_NAME_KEY;
	private static final String FONT_NAME_KEY;
	private static final String STATE_NAME_KEY;

	/**
	 * Created lazily by getInstance and never reset, so every later open() reuses this dialog
	 * together with its groups.
	 */
	private static ModifierListDialog instance;
	private static final long serialVersionUID = 1L;
	/**
	 * Tracks what showDialog and hideDialog last passed to setVisible; toggleVisibility,
	 * isOverlayVisible and removeGroup decide from it.
	 */
	private boolean visible = false;
	private DefaultTableModel tableModel;
	private static final String[] columnNames;

	private JTable table;
	private JScrollPane tableScroll;
	private final Map<Command, DataStore> rowTargets = new HashMap();
	private Command currentTarget;
	/**
	 * The group being edited; removeGroup can set it to null, and most methods below dereference
	 * it without a null check.
	 */
	ToolRegistry currentGroup;
	/**
	 * Every group created across openings; saveToFile persists the whole list, and buildUi and
	 * findGroup search it.
	 */
	private List<ToolRegistry> groups;
	/**
	 * Works as the unsaved-changes flag through setDirty; confirmClose asks before closing only
	 * while it is true.
	 */
	private boolean hasSelection = false;
	/**
	 * Switched by the pick toggle; paintOverlay draws the group only while it is true.
	 */
	private boolean pickMode = true;
	private JButton saveButton;
	private JButton insertButton;
	private Object[][] tableData;
	/**
	 * Bound to Escape by registerEscapeKey so that Escape asks to close just as closing the window
	 * does.
	 */
	private transient ActionListener escapeAction = e -> {
		confirmClose();
	};
	/**
	 * Holds a new list with the same Manipulation objects, so restoreItems brings back membership
	 * and order but not changes made to the entries themselves.
	 */
	private List<Manipulation> savedItems;
	private JLabel statusLabel;
	private JPanel buttonPanel;
	/**
	 * Model column that holds the Boolean snap value; the table model listener reacts only to
	 * edits in this column.
	 */
	int valueColumn = 2;
	private static final String[] messages;

	// Decodes the string table
	static {
		// Fills 58 slots from length-prefixed segments: each character is XORed with a key
		// combined with one of seven masks chosen by its position modulo 7. The first data string
		// uses key 56; when it runs out, a second one is read with key 36 and phase 0, and the end
		// of that one publishes the table.
		String[] decoded = new String[58];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char segmentLength = '\u001f';
		int index = -1;
		decode: while (true) {
			int key = 56;
			index++;
			String segment = data.substring(index, index + segmentLength);
			int phase = -1;
			while (true) {
				char[] chars = segment.toCharArray();
				int length = chars.length;
				int pos = 0;
				do {
					int mask;
					switch (pos % 7) {
					case 0:
						mask = 97;
						break;
					case 1:
						mask = 108;
						break;
					case 2:
						mask = 78;
						break;
					case 3:
						mask = 30;
						break;
					case 4:
						mask = 78;
						break;
					case 5:
						mask = 127;
						break;
					default:
						mask = 10;
						break;
					}
					// The mask depends only on pos % 7, so for example positions 1 and 8 both take
					// the case-1 mask.
					chars[pos] = (char) (chars[pos] ^ (key ^ mask));
					pos++;
				} while (pos < length);
				String value = new String(chars).intern();
				switch (phase) {
				case 0:
					decoded[count++] = value;
					if ((index += segmentLength) < dataLength) {
						segmentLength = data.charAt(index);
						break;
					}
					// Runs once after the last segment, so the key constants and the localized
					// column headers are fixed at class load and do not follow a later locale
					// change.
					messages = decoded;
					NAME_KEY = messages[43];
					TOGGLE_NAME_KEY = messages[11];
					FONT_NAME_KEY = messages[25];
					STATE_NAME_KEY = messages[30];
					columnNames = new String[] {
							LocalizedMessage.format(messages[22]),
							LocalizedMessage.format(messages[50]),
							LocalizedMessage.format(messages[21])
					};
					break decode;
				default:
					decoded[count++] = value;
					if ((index += segmentLength) < dataLength) {
						segmentLength = data.charAt(index);
						continue decode;
					}
					data = "";
					dataLength = "".length();
					segmentLength = '\u0010';
					index = -1;
					break;
				}
				key = 36;
				index++;
				segment = data.substring(index, index + segmentLength);
				phase = 0;
			}
		}
	}

	/**
	 *
	 * コンストラクタ
	 *
	 */
	public ModifierListDialog(Window owner) {
		// setModal(false) below replaces the modality passed here, so the dialog does not block
		// its owner.
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);
		groups = new ArrayList();
		setLocationRelativeTo(owner);
		setModal(false);
		// The title-bar close does nothing by itself; closing goes through the window adapter
		// installed next and through the Escape binding.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		installWindowListener();
		registerEscapeKey();
		MainApp.getInstance().addViewListener(this);
		registerListeners();
	}

	/**
	 * Not synchronized: two threads calling at once could each build a dialog.
	 */
	public static ModifierListDialog getInstance() {
		if (instance == null) {
			instance = new ModifierListDialog(MainApp.getInstance().getFrame());
		}
		return instance;
	}

	/**
	 * Warns and returns when there is no main frame. A dialog that is showing first loses its
	 * timer frame and goes through confirmClose, which may prompt, before buildUi rebuilds the
	 * same instance for the new target.
	 */
	public static void open(@Nullable2 Command target) {
		ModifierListDialog dialog;
		ShortcutHandler shortcuts;
		var flags = ToolRegistry.getFlags();
		if (MainFrame2.getInstance() == null) {
			JOptionPane.showMessageDialog(MainApp.getInstance().getFrame(),
					LocalizedMessage.format(messages[42]),
					LocalizedMessage.format(messages[6]),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		dialog = getInstance();
		if (dialog.isShowing()) {
			shortcuts = MainFrame2.getInstance().getShortcutHandler();
			if (shortcuts.getTimerFrame().isShowing()) {
				shortcuts.stopTimer();
				shortcuts.getTimerFrame().dispose();
			}
			dialog.confirmClose();
		}
		if (target != null) {
			dialog.buildUi(target);
			if (flags != null) {
				return;
			}
		}
		// Reached when target is null, and also after buildUi when the flag object is null.
		Log.logger.error(messages[23]);
	}

	/**
	 * Deactivates the previous target before it activates the new one, so through this dialog only
	 * the current target stays active; ImportItem targets are also shown and refreshed.
	 */
	private void setCurrentTarget(Command target) {
		if (currentTarget != null) {
			currentTarget.setActive(false);
		}
		currentTarget = target;
		if (currentTarget != null) {
			currentTarget.setActive(true);
		}
		if (currentTarget instanceof ImportItem) {
			ImportItem importTarget = (ImportItem) currentTarget;
			importTarget.setShown(true, true);
			importTarget.refresh();
		}
	}

	/**
	 * Rebuilds the whole content pane on every call, so controls and listeners from an earlier
	 * opening are replaced rather than reused.
	 */
	private void buildUi(@NonNull Command target) {
		JPanel contentPanel;
		JPanel inputPanel;
		TitledBorder inputBorder;
		List<Command> targets;
		contentPanel = new JPanel(new BorderLayout());
		var flags = ToolRegistry.getFlags();
		FormLayoutBuilder builder = new FormLayoutBuilder(
				messages[52],
				messages[47],
				messages[56]);
		setTitle(LocalizedMessage.format(messages[51]));
		inputPanel = new JPanel(builder.build());
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		setCurrentTarget(target);
		currentGroup = null;

		// Matches groups by equals; with a non-null flag object the first match ends the loop,
		// otherwise a later match overwrites an earlier one.
		for (ToolRegistry group : groups) {
			Command groupTarget = group.getTarget();
			if (currentTarget.equals(groupTarget)) {
				currentGroup = group;
				if (flags == null) {
					continue;
				}
				break;
			}
		}

		// A new group is seeded with one empty Manipulation, so a fresh target opens with one row,
		// and it takes the target's matrix map.
		if (currentGroup == null) {
			currentGroup = new ToolRegistry();
			currentGroup.addItem(new Manipulation());
			currentGroup.setTarget(currentTarget);
			currentGroup.setMatrixMap(currentTarget.getMatrixMap());
			groups.add(currentGroup);
		}

		tableData = buildTableData(currentGroup);
		tableModel = createTableModel(tableData);
		table = new JTable(tableModel);
		// Model rows have the same indexes as the group's items because buildTableData builds them
		// in item order, so row is used directly as the item index.
		tableModel.addTableModelListener(event -> {
			int row = event.getFirstRow();
			int col = event.getColumn();
			if (col == valueColumn) {
				Boolean value = (Boolean) tableModel.getValueAt(row, col);
				Manipulation entry = currentGroup.getItem(row);
				if (entry != null) {
					entry.setSnap(value);
					MainApp.getInstance().repaintViews();
				}
			}
		});
		// Any selection change repaints the views, because paintOverlay highlights the selected
		// row.
		table.getSelectionModel().addListSelectionListener(e -> MainApp.getInstance().repaintViews());
		// Created before the other controls because setDirty, called from later row edits, enables
		// and disables this button.
		createSaveButton();

		// メッセージ見出しを追加
		addTitleLabel(inputPanel, messages[7]);
		targets = new ArrayList<>();
		targets.add(target);
		
		// 複数オブジェクト選択時のコンボボックスを追加
		addTargetComboBox(inputPanel, messages[35], targets);
		
		// 挿入ボタンを追加
		addInsertButton(inputPanel, messages[33]);
		// テーブルを追加
		configureTable(table, inputPanel, messages[13]);
		// 行を追加ボタン
		addAddButton(inputPanel, messages[32]);
		// 位置選択ボタンを追加
		addPickToggle(inputPanel, messages[5]);
		createStatusLabel();
		buttonPanel.add(saveButton);
		inputBorder = BorderUtil.createTitledBorder(messages[31], Color.GRAY, 2,
				new Font(messages[25], Font.BOLD, 14));

		inputPanel.setBorder(
				BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10), inputBorder));
		contentPanel.add(inputPanel);
		contentPanel.add(buttonPanel, messages[36]);
		setContentPane(contentPanel);
		// Packing first and then taking the packed size as the minimum stops the user from
		// shrinking the dialog below its content.
		pack();
		setMinimumSize(getSize());
		// Shows the dialog when visible is false; when it is still true it hides it first.
		toggleVisibility();
		MainApp.getInstance().repaintViews();
	}

	private void addPickToggle(JPanel panel, String constraints) {
		LocalizedMessage pickToggleTip;
		String onTip;
		String offTip;
		List actions;
		JToggleButton pickToggle;
		pickToggleTip = new LocalizedMessage(messages[39]);
		// Both tooltip texts are chosen once from pickMode at build time; clicking only flips
		// pickMode and repaints.
		onTip = pickMode ? messages[18] : messages[10];
		offTip = !pickMode ? messages[26] : messages[0];
		actions = ButtonFactory.listOf(onTip,
				offTip, offTip, onTip);
		pickToggle = ButtonFactory.createToggleButton(LocalizedMessage.EMPTY, actions, "", null, null, pickToggleTip,
				32);
		pickToggle.setName(messages[11]);
		pickToggle.addActionListener(e -> {
			pickMode = !pickMode;
			MainApp.getInstance().repaintViews();
		});
		panel.add(pickToggle, constraints);
	}

	/**
	 * Its first state comes from allItemsValid, and it is added to buttonPanel ahead of the save
	 * button that buildUi adds later.
	 */
	private void createStatusLabel() {
		Font statusFont;
		statusLabel = new JLabel();
		statusFont = statusLabel.getFont().deriveFont(Font.BOLD | Font.ITALIC, 12.0f);
		statusLabel.setFont(statusFont);
		updateStatus(allItemsValid());
		buttonPanel.add(statusLabel);
	}

	private DefaultTableModel createTableModel(Object[][] data) {
		return new ModifierTableModel(this, data, columnNames);
	}

	private void createSaveButton() {
		saveButton = new JButton(LocalizedMessage.format(messages[20]));
		saveButton.setName(messages[24]);
		saveButton.setEnabled(false);
		saveButton.addActionListener(event -> onSave());
	}

	/**
	 * setDataVector replaces rows and columns together, which resets the column widths, so the
	 * width is applied again afterwards; every change to the table also rewrites the groups file.
	 */
	private void refreshTable() {
		tableModel.setDataVector(buildTableData(currentGroup), columnNames);
		resizeTable(table, tableScroll);
		setColumnWidths();
		saveToFile();
	}

	private void setColumnWidths() {
		// Column 1 is the label column; the others are sized by AUTO_RESIZE_ALL_COLUMNS.
		table.getColumnModel().getColumn(1).setPreferredWidth(100);
	}

	/**
	 * Builds one row per item, in item order, as number text, group label and snap flag; row 0
	 * becomes the messages[40] prefix followed by "1".
	 */
	private static Object[][] buildTableData(@NonNull ToolRegistry group) {
		int row, modSize;
		Object[][] data;
		modSize = group.size();
		data = new Object[modSize][3];
		for (row = 0; row < modSize; row++) {
			Manipulation entry = group.getItem(row);
			int col = 0;
			data[row][col++] = new StringBuilder(messages[40])
					.append(row + 1)
					.toString();
			data[row][col++] = group.getLabel(row);
			data[row][col++] = entry.isSnap();
		}
		return data;
	}

	/**
	 * Clears the pick history and the selection and releases the manipulator before it snapshots,
	 * so the saved state leaves no pick in progress; Insert is then enabled only if every entry is
	 * complete.
	 */
	private void onSave() {
		PickState g;
		CountedMap history;
		g = PickState.getInstance();
		if (g != null) {
			history = g.getHistory();
		} else {
			history = null;
		}
		if (history != null) {
			history.clear();
		}
		Selection.getInstance().clear();
		MainApp.getInstance().dispatch(ActionType.RELEASE_MANIPULATOR, null);
		snapshotItems();
		setDirty(false);
		insertButton.setEnabled(allItemsValid());
	}

	/**
	 * True only when every entry is both finished and locked; an empty group counts as valid.
	 * applySelection sets both flags on an entry.
	 */
	private boolean allItemsValid() {
		List<Manipulation> entries;
		boolean valid = true;
		entries = currentGroup.getItems();
		for (Manipulation entry : entries) {
			if (!entry.isFinished() || !entry.isLocked()) {
				valid = false;
			}
		}
		return valid;
	}

	/**
	 * A true argument with a non-null flag object gives the complete state and returns; every
	 * other case ends in the incomplete icon, text and white color.
	 */
	private void updateStatus(boolean complete) {
		var flags = ToolRegistry.getFlags();
		Icon icon;
		if (complete) {
			icon = Checks.loadIcon(messages[34]);
			statusLabel.setIcon(icon);
			statusLabel
					.setText(LocalizedMessage.format(messages[54]));
			statusLabel.setForeground(Color.GREEN);
			if (flags != null) {
				buttonPanel.revalidate();
				buttonPanel.repaint();
				return;
			}
		}
		icon = Checks.loadIcon(messages[12]);
		statusLabel.setIcon(icon);
		statusLabel
				.setText(LocalizedMessage.format(messages[28]));
		statusLabel.setForeground(Color.WHITE);
		buttonPanel.revalidate();
		buttonPanel.repaint();
	}

	/**
	 * Writes the file as well, so a save also persists the groups.
	 */
	private void snapshotItems() {
		savedItems = new ArrayList<>(currentGroup.getItems());
		saveToFile();
	}

	private void restoreItems() {
		if (savedItems != null) {
			currentGroup.setItems(savedItems);
		}
	}

	/**
	 * Keeps hasSelection and the save button's enabled state in step.
	 */
	private void setDirty(boolean dirty) {
		hasSelection = dirty;
		saveButton.setEnabled(dirty);
	}

	/**
	 * Applies a center-aligned renderer to every column. tableScroll must be assigned before
	 * refreshTable, because resizeTable sizes it, and the snapshot is taken after the refresh so
	 * that the items at open become the restore point.
	 */
	private void configureTable(JTable table, JPanel panel, String constraints) {
		table.setFillsViewportHeight(true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setRowHeight(30);
		table.getTableHeader().setFont(new Font(messages[45], Font.BOLD, 12));
		table.getTableHeader().setBackground(Color.GRAY);
		table.getTableHeader().setForeground(Color.WHITE);
		table.addMouseListener(createRowListener(table));
		DefaultTableCellRenderer renderer;
		int i;
		renderer = new DefaultTableCellRenderer();
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		i = 0;
		while (true) {
			if (i < table.getColumnModel().getColumnCount()) {
				table.getColumnModel().getColumn(i).setCellRenderer(renderer);
				i++;
			} else {
				break;
			}
		}
		tableScroll = new JScrollPane(table);
		refreshTable();
		snapshotItems();
		panel.add(tableScroll, constraints);
	}

	private MouseAdapter createRowListener(JTable table) {
		return new RowMouseAdapter(this, table);
	}

	/**
	 * Height is rows times row height plus the header height: 3 rows at 30 with a 20-pixel header
	 * give 110. The width keeps the scroll pane's current width.
	 */
	private void resizeTable(JTable table, JScrollPane scrollPane) {
		int preferredHeight = table.getRowCount() * table.getRowHeight()
				+ table.getTableHeader().getPreferredSize().height;
		scrollPane.setPreferredSize(new Dimension(scrollPane.getWidth(), preferredHeight));
		scrollPane.revalidate();
		scrollPane.repaint();
		pack();
	}

	private void addInsertButton(JPanel panel, String constraints) {
		List actions;
		actions = ButtonFactory.listOf(
				messages[48]);
		insertButton = ButtonFactory.createButton(new LocalizedMessage(
				messages[49]),
				actions, "",
				null, null, null, 16);
		insertButton.setEnabled(allItemsValid());
		insertButton.addActionListener(e -> onConfirm());
		panel.add(insertButton, constraints);
	}

	/**
	 * Turns the group into a DataStore and hands it to the shortcut handler, loading it only when
	 * it is non-null, then resets and refreshes the view and disables the dialog's controls apart
	 * from those setTreeEnabled singles out by name.
	 */
	public void onConfirm() {
		PickState g;
		CountedMap history;
		MainFrame2 frame;
		Controller controller;
		ShortcutHandler shortcuts;
		DataStore store;
		g = PickState.getInstance();
		if (g != null) {
			history = g.getHistory();
		} else {
			history = null;
		}
		if (history != null) {
			history.clear();
		}
		Selection.getInstance().clear();
		MainApp.getInstance().dispatch(ActionType.RELEASE_MANIPULATOR, null);
		frame = MainFrame2.getInstance();
		controller = frame.getController();
		shortcuts = frame.getShortcutHandler();
		store = currentGroup.createStore();
		shortcuts.setStore(store);
		if (store != null) {
			shortcuts.loadStore(store, true, controller.getModel(), controller.getView(), controller.getSettings());
		}
		shortcuts.reset();
		shortcuts.refreshView(controller.getModel(), controller.getView(), controller.getSettings());
		setTreeEnabled(this, false);
	}

	/**
	 * Walks the component tree depth-first. A component named messages[29] is forced off, one
	 * named messages[44] is forced on, and one named messages[30] follows hasSelection; all others
	 * take enabled. With a null flag object nothing is skipped, so a later setEnabled call
	 * overrides the forced value.
	 */
	public void setTreeEnabled(Container panel, boolean enabled) {
		Component[] components;
		var flags = ToolRegistry.getFlags();
		for (Component comp : components = panel.getComponents()) {
			if (comp instanceof Container) {
				setTreeEnabled((Container) comp, enabled);
			}
			if (messages[29].equals(comp.getName())) {
				comp.setEnabled(false);
				if (flags != null) {
					continue;
				}
			}
			if (messages[44].equals(comp.getName())) {
				comp.setEnabled(true);
				if (flags != null) {
					continue;

				}
			}
			if (messages[30].equals(comp.getName())) {
				comp.setEnabled(hasSelection);
				if (flags != null) {
					continue;
				}
				comp.setEnabled(enabled);
			} else {
				comp.setEnabled(enabled);
			}
		}
	}

	private void addAddButton(JPanel panel, String constraints) {
		JButton addButton = new JButton(LocalizedMessage.format(messages[57]));
		addButton.addActionListener(e -> appendRow());
		panel.add(addButton, constraints);
	}

	/**
	 * Inserts after the selected row; with no selection getSelectedRow returns -1, so the new item
	 * goes in at index 0. A new entry is incomplete, so Insert is disabled and the status is set
	 * to incomplete.
	 */
	private void insertRow() {
		Manipulation item;
		int originIndex;
		item = new Manipulation();
		originIndex = table.getSelectedRow();
		currentGroup.insertItem(originIndex + 1, item);
		refreshTable();
		setDirty(true);
		insertButton.setEnabled(false);
		updateStatus(false);
		MainApp.getInstance().repaintViews();
	}

	/**
	 * Same bookkeeping as insertRow, but the new entry goes at the end of the group.
	 */
	private void appendRow() {
		Manipulation newEntry;
		newEntry = new Manipulation();
		currentGroup.addItem(newEntry);
		refreshTable();
		setDirty(true);
		insertButton.setEnabled(false);
		updateStatus(false);
		MainApp.getInstance().repaintViews();
	}

	/**
	 * Shows nothing for an entry that has no transform yet.
	 */
	private void showDetails() {
		int selectedRow = table.getSelectedRow();
		Matrix42 matrix4 = currentGroup.getItem(selectedRow).getTransform();
		if (matrix4 == null) {
			return;
		}
		TransformMatrix transforms = new TransformMatrix(matrix4);
		ProjectTask.showTransform(currentTarget, transforms, currentGroup.getMatrixMap());
	}

	/**
	 * The menu offers delete only for rows above 0, so the first row cannot be removed this way;
	 * the status is recomputed because the removed row may have been the only incomplete one.
	 */
	private void deleteRow() {
		int row = table.getSelectedRow();
		currentGroup.removeItem(row);
		refreshTable();
		updateStatus(allItemsValid());
		setDirty(true);
		MainApp.getInstance().repaintViews();
	}

	/**
	 * Enabled only when the list does not hold exactly one target; buildUi always passes a single
	 * target, so there it stays disabled.
	 */
	public void addTargetComboBox(JPanel panel, String constraints, List<Command> targets) {
		JComboBox targetCombo;
		targetCombo = new JComboBox();
		targetCombo.setName(messages[43]);
		targets.forEach(n -> targetCombo.addItem(n.getName()));
		targetCombo.setPreferredSize(new Dimension(150, 25));
		targetCombo.setEnabled(targets.size() != 1);
		panel.add(targetCombo, constraints);
	}

	public void addTitleLabel(JPanel panel, String constraints) {
		JLabel titleLabel = new JLabel(LocalizedMessage.format(messages[9]));
		titleLabel.setFont(new Font(FONT_NAME_KEY, Font.BOLD, 14));
		panel.add(titleLabel, constraints);
	}

	// Toggle visibility
	private void toggleVisibility() {
		var flags = ToolRegistry.getFlags();
		if (visible) {
			hideDialog();
			if (flags != null) {
				return;
			}
		}
		showDialog();
	}

	private void showDialog() {
		visible = true;
		setVisible(visible);
	}

	private void hideDialog() {
		visible = false;
		setVisible(visible);
	}

	@Override
	public void dispose() {
		hideDialog();
		ProjectTask.showTransform(currentTarget, null, currentGroup.getMatrixMap());
		if (currentTarget != null) {
			currentTarget.setActive(false);
		}
		MainApp.getInstance().repaintViews();
		super.dispose();
	}

	@Override
	public boolean consumeKey(KeyEvent e) {
		return false;
	}

	/**
	 * WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has the focus.
	 */
	protected void registerEscapeKey() {
		KeyStroke escapeKey;
		escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(escapeAction, escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Each helper reads the selected row when the menu is built, so the items offered match the
	 * row that is selected at that moment.
	 */
	@Override
	public List<MenuItem> buildMenuItems(MenuContext context) {
		List<MenuItem> tableMenuItems;
		tableMenuItems = new ArrayList();
		addDetailItem(tableMenuItems);
		addEditItems(tableMenuItems);
		addMoveItems(tableMenuItems);
		addDeleteItem(tableMenuItems);
		return tableMenuItems;
	}

	private void addEditItems(List<MenuItem> menuItems) {
		addMenuItem(menuItems,
				messages[53],
				messages[3], this::applySelection);
	}

	/**
	 * Computes the target's matrix from its own matrix map, stores it in the selected entry and
	 * locks the entry.
	 */
	private void updateCurrentRow(boolean refresh) {
		// 現在行をインデックス
		int row = table.getSelectedRow();
		Manipulation item = currentGroup.getItem(row);
		if (item != null) {
			Matrix42 relative = currentTarget.computeMatrix(currentTarget.getMatrixMap());
			item.setTransform(relative);
			item.setLocked();
			if (refresh) {
				refreshTable();
			}
		}
	}

	/**
	 * With a non-null flag object an ImportItem returns its import matrix. Otherwise the result is
	 * the messages[17] matrix from the target's map multiplied by the inverse of the messages[4]
	 * matrix from the group's map, falling back to identity when the product is null.
	 */
	private Matrix42 computeSelection() {
		Matrix42 resultMatrix;
		Matrix42 worldMatrix;
		Matrix42 parentMatrix;
		CountedMap rawMatrixMap = currentTarget.getMatrixMap();
		var flags = ToolRegistry.getFlags();
		if (currentTarget instanceof ImportItem) {
			ImportItem importItem = (ImportItem) currentTarget;
			worldMatrix = new Matrix42(importItem.getImportMatrix());
			if (flags != null) {
				return (worldMatrix != null) ? worldMatrix : AngleConverter.identity();
			}
		}
		worldMatrix = (Matrix42) rawMatrixMap.get(
				messages[17]);
		Matrix42 userMatrix = (Matrix42) currentGroup.getMatrixMap()
				.get(
						messages[4]);

		parentMatrix = AngleConverter.invert(userMatrix);
		resultMatrix = AngleConverter.multiply(new Matrix42[] { worldMatrix, parentMatrix });
		return (resultMatrix != null) ? resultMatrix : AngleConverter.identity();
	}

	/**
	 * The selection matrix is computed before updateCurrentRow runs. That call locks the entry,
	 * and the transform it writes is then replaced by the selection matrix, so one call leaves the
	 * entry finished, locked and holding the selection.
	 */
	private void applySelection() {
		int index = table.getSelectedRow();
		Manipulation item = currentGroup.getItem(index);
		Matrix42 selectionMatrix = computeSelection();
		updateCurrentRow(false);
		item.setTransform(selectionMatrix);
		item.setFinished();
		refreshTable();
		setDirty(true);
		updateStatus(allItemsValid());
		MainApp.getInstance().repaintViews();
	}

	/**
	 * On the last row the action appends; on any other row it inserts after the selection.
	 */
	private void addMoveItems(List<MenuItem> menuItems) {
		int row = table.getSelectedRow();
		addMenuItem(menuItems,
				messages[1],
				messages[38], row == table.getRowCount() - 1 ? this::appendRow : this::insertRow);
	}

	private void addDeleteItem(List<MenuItem> menuItems) {
		int row = table.getSelectedRow();
		if (row > 0) {
			addMenuItem(menuItems, messages[15],
					messages[19], this::deleteRow);
		}
	}

	/**
	 * Offers details only for a finished entry, since showDetails needs a transform.
	 */
	private void addDetailItem(List<MenuItem> menuItems) {
		int row = table.getSelectedRow();
		Manipulation entry = currentGroup.getItem(row);
		if (entry != null) {
			if (!entry.isFinished()) {
				return;
			}
			addMenuItem(menuItems,
					messages[2],
					messages[27], this::showDetails);
		}
	}

	public void addMenuItem(List<MenuItem> menuItems, String messageKey, String shortcutDescription,
			Runnable runnable) {
		LocalizedMessage message = new LocalizedMessage(messageKey);
		menuItems.add(new MenuEntry(message, shortcutDescription, runnable));
	}

	/**
	 * Draws only while the dialog is showing, a capture source with a camera exists and pick mode
	 * is on; returns true only when it took the drawing path.
	 */
	@Override
	public boolean paintOverlay(Graphics2D g2, ViewType viewType, CaptureSource source) {
		if (!isShowing()) {
			return false;
		}
		if (source != null && source.getCamera() != null && pickMode) {
			Vector3 eye = new Vector3();
			Point32 target = new Point32();
			Vector3 up = new Vector3();
			source.getCamera().getLookAt(eye, target, up, null);
			if (currentGroup != null) {
				currentGroup.paint(g2, viewType, source, table.getSelectedRow());
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean isOverlayVisible(CaptureSource capture) {
		return visible;
	}

	/**
	 * choice starts at 0, which equals JOptionPane.OK_OPTION, so a clean dialog closes with no
	 * prompt. After OK the dialog is disposed, the dirty flag cleared, the snapshot restored and
	 * the file rewritten.
	 */
	void confirmClose() {
		int choice = 0;
		if (hasSelection) {
			choice = JOptionPane.showConfirmDialog(
					this,
					LocalizedMessage.format(messages[14]),
					LocalizedMessage.format(messages[46]),
					JOptionPane.OK_CANCEL_OPTION);
		}
		if (choice == JOptionPane.OK_OPTION) {
			dispose();
			setDirty(false);
			restoreItems();
			saveToFile();
		}
	}

	/**
	 * Unloads the store from the shortcut handler and then refreshes the work group of each task,
	 * the store and finally the group's target; each task is cast to ProjectTask.
	 */
	public void refreshModel(MainFrame2 frame, DataStore store) {
		ShortcutHandler shortcuts;
		Controller controller;
		shortcuts = frame.getShortcutHandler();
		controller = frame.getController();
		shortcuts.unloadStore(store);
		store.getTasks().forEach(task -> {
			Group3 group = ((ProjectTask) task).getWork();
			if (group != null) {
				controller.refreshGroup(group);
			}
		});
		controller.refreshStore(store);
		controller.refreshTarget(currentGroup.getTarget());
	}

	protected void installWindowListener() {
		addWindowListener(new DialogWindowAdapter(this));
	}

	/**
	 * Acts only when target equals the current group's target: the timer frame is stopped and
	 * disposed, and a dialog that is showing goes through confirmClose, which may prompt.
	 */
	public void onTargetRemoved(@NonNull Command target) {
		TimerFrame timerFrame;
		if (currentGroup == null) {
			return;
		}
		ShortcutHandler shortcuts = MainFrame2.getInstance().getShortcutHandler();
		timerFrame = shortcuts.getTimerFrame();
		if (target.equals(currentGroup.getTarget())) {
			if (timerFrame.isShowing()) {
				shortcuts.stopTimer();
				shortcuts.getTimerFrame().dispose();
			}
			// ダイアログが表示されている場合は閉じる
			if (isShowing()) {
				confirmClose();
			}
		}
	}

	@Override
	public boolean onLongEvent(long longId, long state) {
		return false;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public void onPairEvent(ObjectState first, ObjectState second) {
	}

	/**
	 * The group's target is made active during refreshModel and then returned to its earlier
	 * active state; the controls are then enabled according to whether the shortcut handler is
	 * editable.
	 */
	@Override
	public void onObjectChanged(ObjectListener obj) {
		DataStore store;
		if (obj instanceof DataStore) {
			store = (DataStore) obj;
			ShortcutHandler shortcuts = MainFrame2.getInstance().getShortcutHandler();
			if (store.equals(currentGroup.getStore())) {
				Command originalTarget = currentGroup.getTarget();
				boolean wasActive = originalTarget != null ? originalTarget.isActive() : false;
				if (originalTarget != null) {
					originalTarget.setActive(true);
				}
				refreshModel(MainFrame2.getInstance(), store);
				if (originalTarget != null) {
					originalTarget.setActive(wasActive);
				}
				setTreeEnabled(this, shortcuts.isEditable());
			}
		}

	}

	/**
	 * On the END phase of a MATRIX_MODIFIED event with a transform, the inverted matrix and the
	 * target's matrix map go into the group, and the file is written. GROUP_REMOVED removes the
	 * group of the wrapper's item, while GROUPS_REMOVED jumps straight to the list handling after
	 * the labelled block.
	 */
	@Override
	public void onEditEvent(EditEvent event) {
		DocumentWrapper wrapper;
		ImportItem importItem;
		List<?> items;
		List<?> groupItems;
		var flags = ToolRegistry.getFlags();
		Command affectedTarget;
		ToolRegistry affectedGroup;
		removal: {
			switch (event.getKind()) {
			case MATRIX_MODIFIED: {
				wrapper = event.getWrapper();
				affectedTarget = wrapper != null ? wrapper.getItem() : null;
				if (affectedTarget == null && flags != null || affectedTarget.isActive() && flags != null) {
					return;
				}
				affectedGroup = findGroup(affectedTarget);
				if (affectedGroup == null && flags != null || event.getKind() != EventKind.MATRIX_MODIFIED) {
					return;
				}
				switch (event.getPhase()) {
				case END: {
					TransformMatrix settings = event.hasTransform() ? event.getTransform() : null;
					Matrix42 matrixToUpdate = settings != null ? new Matrix42(settings)
							: null;
					if (matrixToUpdate != null) {
						// 逆行列に変換してグループに保存
						Matrix42 invertedMatrix = AngleConverter.invert(matrixToUpdate);
						affectedGroup.setMatrix(invertedMatrix);
						// 行列リストを更新し、ファイルを保存
						affectedGroup.setMatrixMap(affectedTarget.getMatrixMap());
						saveToFile();
						break;
					}
					return;
				}
				default:
					break;
				}
				if (flags == null) {
					break;
				}
				return;
			}
			case GROUP_REMOVED:
				break;
			case GROUPS_REMOVED:
				break removal;
			default:
				return;
			}
			wrapper = event.getWrapper();
			if (wrapper == null && flags != null) {
				return;
			}
			// 参照先がnullの場合は何もしない
			importItem = wrapper.getItem();
			if (importItem == null && flags != null) {
				return;
			}

			// Closing comes before removing, because onTargetRemoved compares against
			// currentGroup, which removeGroup may clear.
			onTargetRemoved(importItem);
			removeGroup(importItem);
			if (flags != null) {
				return;
			}
		}
		items = event.getItems();
		groupItems = event.getGroupItems();
		// A set joins both lists, so a target that appears in both is removed only once; each
		// element is cast to Command.
		Set<Object> removedItems = new HashSet<>();
		if (!Checks.isEmpty(items)) {
			removedItems.addAll(items);
		}
		if (!Checks.isEmpty(groupItems)) {
			removedItems.addAll(groupItems);
		}
		for (Object removed : removedItems) {
			Command removedTarget = (Command) removed;
			onTargetRemoved(removedTarget);
			removeGroup(removedTarget);
		}
	}

	/**
	 * For MATRIX_MODIFIED the global matrix is multiplied by the inverse of the group-relative
	 * matrix, and the group stores the inverse of that product along with the item's current map.
	 * ITEM_DELETED goes on to remove the item's group.
	 */
	@Override
	public void onModelEvent(ModelEvent event) {
		var flags = ToolRegistry.getFlags();
		switch (event.getKind()) {
		case ITEM_DELETED:
			break;
		case MATRIX_MODIFIED: {
			ModelItem item = event.getItem();
			if (item == null && flags != null || item.isActive() && flags != null) {
				return;
			}
			ToolRegistry targetGroup = findGroup(item);
			if (targetGroup == null && flags != null) {
				return;
			}

			Matrix42 localMatrix = item.getMatrix(targetGroup.getMatrixMap());
			Matrix42 globalMatrix = item.getMatrix(item.getMatrixMap());
			Matrix42 calculatedMatrix = AngleConverter.multiply(new Matrix42[] { globalMatrix,
					AngleConverter.invert(localMatrix) });
			if (calculatedMatrix != null) {
				Log.logger.debug(new StringBuilder(messages[8])
						.append(item.getName())
						.append(messages[55])
						.append(calculatedMatrix)
						.toString());
				targetGroup.setMatrix(AngleConverter.invert(calculatedMatrix));
				targetGroup.setMatrixMap(item.getMatrixMap());
				saveToFile();
				if (flags == null) {
					break;
				}
			}
			return;
		}
		default:
			return;
		}

		ModelItem removedItem = event.getItem();
		// Removal also runs with a null item when the flag object is null.
		if (removedItem != null || flags == null) {
			onTargetRemoved(removedItem);
			removeGroup(removedItem);
		}
	}

	/**
	 * Builds the path from the messages[37] format, the workspace path and messages[41], and
	 * writes every group wrapped in a ModifierPlan. An IOException is logged and returns false
	 * instead of being thrown.
	 */
	public boolean saveToFile() {
		File file = Paths.get(
				String.format(messages[37], AppContext2.getInstance().getWorkspace().getPath(),
						messages[41])).toFile();
		Map<String, Boolean> options = new HashMap<>(1);
		options.put(messages[16], true);
		try {
			ModifierPlan modifierPlan = new ModifierPlan(1,
					getGroups());

			return Parser.write(file.toPath(), modifierPlan);
		} catch (IOException ex) {
			// ログにエラーメッセージを出力
			Log.logger.error(ex.getMessage());
			return false;
		}
	}

	/**
	 * Returns the live list, so changes made by a caller affect what saveToFile writes.
	 */
	public List<ToolRegistry> getGroups() {
		return groups;
	}

	public void setGroups(List<ToolRegistry> groups) {
		this.groups = groups;
	}

	private void registerListeners() {
		MainApp.getInstance().addChangeListener(this);
		AppContext4.getInstance().addListener(this);
	}

	/**
	 * ターゲットに対応する修飾子エントリグループを取得します。
	 *
	 * @param target 検索対象
	 * @return 対応するグループ、存在しなければ null
	 */
	private ToolRegistry findGroup(Command target) {
		ToolRegistry existing;
		existing = null;
		// targetがnullの場合は何もしない
		if (target == null) {
			return null;
		}
		// 既存のグループから対応するグループを検索
		if (!Checks.isEmpty(groups)) {
			for (ToolRegistry group : groups) {
				// Compares by identity, unlike the equals match in buildUi. currentGroup is
				// checked afterwards because removeGroup may already have taken it out of groups.
				if (group.getTarget() == target) {
					existing = group;
					break;
				}
			}
		}
		// 現在のグループもチェック
		if (existing == null) {
			if (currentGroup != null) {
				if (currentGroup.getTarget() == target) {
					existing = currentGroup;
				}
			}
		}
		// 見つかったグループを返す
		return existing;
	}

	/**
	 * Returns false when no group matches. Otherwise the group is removed, every store equal to
	 * its store is refreshed, a visible dialog that shows this group is hidden and cleared, and
	 * the file is rewritten.
	 */
	public boolean removeGroup(@NonNull Command targetItem) {
		Collection<DataStore> affectedStores;
		MainFrame2 frame;
		ToolRegistry groupToRemove = findGroup(targetItem);
		if (groupToRemove == null) {
			return false;
		}
		if (!Checks.isEmpty(groups)) {
			groups.remove(groupToRemove);
		}
		frame = MainFrame2.getInstance();
		affectedStores = frame.getController()
				.findStores(store -> store.equals(groupToRemove.getStore()));
		for (DataStore store : affectedStores) {
			refreshModel(frame, store);
		}
		// 現在グループが削除対象で表示中ならダイアログを閉じてクリア
		if (currentGroup == groupToRemove && visible) {
			hideDialog();
			currentGroup = null;
			currentTarget = null;
		}
		// 保存して返す
		saveToFile();
		return true;
	}
}
