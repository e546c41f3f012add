/*
 * Shows the registry's items in a list next to a detail panel for the selected entry, and lets the
 * user open, select or edit items. refreshList rebuilds the list model from ItemRegistry, keeps
 * the user's selection or else highlights the registry's current item. Selection changes reach
 * updateDetail, which swaps in a new panel only when a different item is picked. Context-menu and
 * open actions feed back into the registry through selectItem. The labels array, built once in the
 * static block, supplies layout constraints and menu text keys by index.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class ItemListDialog extends JDialog implements KeyHandler {

	private static final long serialVersionUID = 1L;

	/**
	 * The selected value here is the single input for the detail panel, the context menu target
	 * and applySelection.
	 */
	JList<ListItem> list;

	/**
	 * Replaced rather than updated: updateDetail removes it and adds a fresh panel for each newly
	 * picked item.
	 */
	private JComponent detailPanel;

	private DetailSource detailSource;

	public ItemListDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);

		// The labels entries here and in add calls are MigLayout constraint strings, so their
		// order in the array must stay fixed.
		this.getContentPane().setLayout(new MigLayout("", labels[6], labels[0]));

		this.list = new JList<>();
		JScrollPane scrollPane = new JScrollPane(list);
		this.getContentPane().add(scrollPane, labels[8]);
		list.setCellRenderer(new ItemRenderer());

		list.addListSelectionListener(new ItemSelectionListener(this));

		list.addMouseListener(new ItemMouseListener(this));

		this.setPreferredSize(new Dimension(600, 600));

		// Fills the list before it is first shown; with nothing selected yet, this highlights the
		// registry's current item.
		refreshList();
		this.setLocationRelativeTo(owner);
	}
	/**
	 * The item is captured when the menu is built, so each action works on that item even if the
	 * selection changes before it is clicked. Open and select entries are always added, an edit
	 * entry only for editable items, and the event is always reported as handled.
	 */
	protected final boolean showContextMenu(MouseEvent e) {
		ListItem target = list.getSelectedValue();

		MenuEntry apply = new MenuEntry(
			new LocalizedMessage(labels[1]),
			false,
			labels[4],
			() -> this.openItem(target)
		);

		MenuEntry select = new MenuEntry(
			new LocalizedMessage(labels[9]),
			true,
			labels[3],
			() -> this.selectItem(target)
		);

		List<MenuEntry> menuList = new ArrayList<>();
		menuList.add(apply);
		menuList.add(select);

		if (target instanceof EditableListItem target2) {
			MenuEntry edit = new MenuEntry(
				new LocalizedMessage(labels[2]),
				false,
				labels[5],
				() -> EventBus.getInstance().editItem(target2)
			);

			menuList.add(edit);
		}

		MenuEntry[] menuArray = ListUtil.toArray(menuList);
		MenuContext menu = new MenuContext(list, menuArray, e.getPoint(), false);
		menu.open();
		return true;
	}

	/**
	 * Editable items open with their own data, default items through EditableListItem.open, and
	 * any other type opens nothing. Afterwards the list's current selection, not necessarily item,
	 * is pushed to the registry.
	 */
	protected void openItem(ListItem item) {
		Workspace doc = ItemRegistry.getWorkspace();
		DocumentWrapper zoom = doc.getDocument();
		if (item instanceof EditableListItem br2) {
			ItemOpener.open(br2, zoom, br2.getData());
		} else if (item instanceof DefaultItem br2) {
			EditableListItem.open(br2, zoom);
		}
		this.applySelection();
	}

	/**
	 * For a modal dialog setVisible blocks until it is hidden, so dialogClosed fires after the
	 * user closes it; for a non-modal one it fires at once.
	 */
	public void showDialog() {
		EventBus.getInstance().dialogOpened(this);
		this.setVisible(true);
		EventBus.getInstance().dialogClosed(this);
	}

	/**
	 * The selection is read first because JList.setModel clears it. A previous selection is
	 * restored by equality; only when there was none does the loop select the first element equal
	 * to the registry's current item.
	 */
	void refreshList() {
		ListItem selected = null;
		if (!list.isSelectionEmpty()) {
			selected = list.getSelectedValue();
		}
		DefaultItem current = ItemRegistry.getInstance().getCurrentItem();
		ListItem[] values = ItemRegistry.getItems(true);
		DefaultListModel<ListItem> model = new DefaultListModel<>();
		for (ListItem value : values) {
			model.addElement(value);
		}
		list.setModel(model);
		if (selected != null) {
			list.setSelectedValue(selected, false);
		} else {
			for (int i = 0; i < list.getModel().getSize(); i++) {
				if (current != null && current.equals(list.getModel().getElementAt(i))) {
					list.setSelectedIndex(i);
					break;
				}
			}
		}
	}

	private void updateDetail() {
		DetailSource target = list.getSelectedValue();
		// Compared by reference, so reselecting the same item keeps its panel, and an empty
		// selection leaves the last panel in place.
		if (detailSource != target && target != null) {
			Container con = this.getContentPane();
			if (detailPanel != null) {
				con.remove(detailPanel);
			}
			this.detailSource = target;
			detailPanel = PanelFactory.createPanel(detailSource);
			con.add(this.detailPanel, labels[7]);
			// pack resizes the dialog to fit the new panel before the container is laid out and
			// redrawn.
			this.pack();
			con.validate();
			con.repaint();
		}
	}

	final void applySelection() {
		this.selectItem(list.getSelectedValue());
	}

	private void selectItem(ListItem item) {
		ItemRegistry.getInstance().select(item);
		// updateUI reinstalls the list's UI delegate, which makes every cell render again with the
		// registry's new selection.
		list.updateUI();
	}

	final void onSelectionChanged() {
		this.updateDetail();
	}

	@Override
	public boolean handleKey(KeyEvent e) {
		// Returns false for every key, so no key event is consumed here.
		return false;
	}

	public void reload() {
		this.refreshList();
		// Runs after the model rebuild so the detail panel follows whatever selection refreshList
		// restored.
		this.onSelectionChanged();
	}

	/**
	 * Indexed directly throughout the class; entries are produced in the order the static block
	 * reads its chunks.
	 */
	private static final String[] labels;

	// decodes the packed label strings
	static {
		String[] decoded = new String[10];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = '\'';
		int position = -1;
		int seed = 44;
		boolean secondPart = false;
		while (true) {
			position++;
			// Each chunk's length is read from the character just after the previous chunk, so
			// position skips that length character before each substring.
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 66;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 58;
					break;
				case 3:
					mask = 114;
					break;
				case 4:
					mask = 26;
					break;
				case 5:
					mask = 90;
					break;
				default:
					mask = 60;
					break;
				}
				// Each character is XORed with the seed combined with one of seven masks chosen by
				// its position in the chunk.
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// The first data string is followed by a second one with its own seed and first chunk
			// length; the loop stops when the second runs out.
			if (secondPart) {
				break;
			}
			secondPart = true;
			data = "";
			dataLength = "".length();
			chunkLength = '\r';
			position = -1;
			seed = 108;
		}
		labels = decoded;
	}
}
