/*
 * Implements an ErrorSink as a collapsible notification card. A title bar holds the icon, title,
 * toggle, help, date, status and show controls, above a content area with a count label, two
 * action buttons and a read-only wrapped description. The NotificationListener given at
 * construction supplies the toggle button's action, handles refresh after title changes and
 * receives dismiss. The show button opens and closes the content area and swaps the border, and in
 * HOVER mode it registers the panel with the current dock manager. Several paths branch on whether
 * TracePanel.getEntries() is null, and all layout constraints, texts and icon names come from a
 * strings table filled in the static initializer.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class NotificationPanel extends JPanel implements ErrorSink {
	private static final long serialVersionUID = 7318150672720215839L;

	/**
	 * Package used for the toggle, show, first, second and list icons, assigned from the strings
	 * table after it is filled.
	 */
	private static final String iconPackage;
	private static final String iconTheme;

	private JLabel countLabel;
	private JLabel titleLabel;

	/**
	 * Starts with two entries from the strings table; getItems returns this same list object, so
	 * callers see and can change the panel's own list.
	 */
	private List<String> items = new ArrayList<String>();
	private JButton helpButton;

	@NonNull
	private NotificationListener listener;
	/**
	 * Stays -1 until setSelectedIndex is called; the value is stored as given with no range check.
	 */
	private int selectedIndex = -1;

	/**
	 * One constant shared by every instance, so getNotificationType always returns
	 * SUBSCRIPTIONNOTIFICATION.
	 */
	private static final NotificationKind notificationType = NotificationKind.SUBSCRIPTIONNOTIFICATION;
	private JButton toggleButton;
	private JTextArea descriptionArea;
	private JLabel statusLabel;
	private JButton firstButton, secondButton;
	/**
	 * Starts as HOVER, so show-button clicks register the panel with the dock manager until
	 * applyDisplayMode sets another mode.
	 */
	private DisplayMode displayMode = DisplayMode.HOVER;

	private static final String[] strings;

	static {
		// Works like the other tables: each chunk length is the character after the previous
		// chunk, each character is XORed with key ^ a seven-position cycling mask, and results are
		// interned into 44 slots, with one restart on a second block.
		String[] decoded = new String[44];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0013';
		int position = -1;
		int key = 111;
		boolean lastPart = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 42;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 102;
					break;
				case 3:
					mask = 120;
					break;
				case 4:
					mask = 123;
					break;
				case 5:
					mask = 88;
					break;
				default:
					mask = 93;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart)
				break;
			// switch over to the second encoded block
			data = "";
			dataLength = "".length();
			chunkLength = '\b';
			position = -1;
			key = 68;
			lastPart = true;
		}
		strings = decoded;
		// These fields read the table, so they must be assigned after strings is set.
		iconPackage = strings[20];
		iconTheme = strings[32];
	}

	public NotificationPanel(@NonNull NotificationListener listener) {
		// This raised bevel is replaced a few lines below by the etched border, which becomes the
		// resting border the show button returns to.
		setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		this.listener = listener;

		items.add(strings[19]);
		items.add(strings[31]);

		// Read once here; a non-null result makes the end of the constructor increment Counter's
		// count by one.
		String[] entries = TracePanel.getEntries();
		// Two-pixel rounded black border, shown only while the content is open and TracePanel has
		// no entries.
		LineBorder focusBorder = new LineBorder(new Color(0, 0, 0), 2, true);
		EtchedBorder etchedBorder = new EtchedBorder(EtchedBorder.LOWERED, null, null);
		setBorder(etchedBorder);

		setLayout(new MigLayout(strings[2], strings[3], strings[42]));
		JPanel titlePanel = new JPanel();
		titlePanel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));


		add(titlePanel, strings[12]);
		titlePanel.setLayout(new MigLayout(strings[32], strings[6], strings[26]));

		JLabel labelIcon = new JLabel();
		labelIcon.setIcon(IconLoader.loadIconFromFile(strings[16], strings[23], 14));
			titlePanel.add(labelIcon, strings[41]);

		titleLabel = new JLabel(strings[10]);
		titleLabel.setFont(new Font(strings[11], Font.BOLD, 11));

		titlePanel.add(titleLabel, strings[9]);
		toggleButton = new JButton();
		toggleButton.addActionListener(e -> listener.createListener(this));
		toggleButton.setIcon(IconLoader.loadIconFromFile(iconPackage, strings[17], 16));
		toggleButton.setMaximumSize(new Dimension(40, 40));
		if (listener != null)
			toggleButton.addActionListener(listener.createListener(this));

		titlePanel.add(toggleButton, strings[21]);

		JLabel dateLabel = new JLabel();
		// Taken only at construction, so the date label shows the creation time and is not updated
		// later in this class.
		String timestamp = DateFormats.getTimestamp();

		helpButton = new JButton("");
		// Does nothing on its own; working handlers are attached through addHelpButtonListener.
		helpButton.addActionListener(e -> {});

		helpButton.setIcon(IconLoader.loadIconFromFile(strings[33], strings[39], 16));
		helpButton.setMaximumSize(new Dimension(40, 40));
		helpButton.setMargin(new Insets(0, 0, 0, 0));

		titlePanel.add(helpButton, strings[4]);

		dateLabel.setText(timestamp);
		titlePanel.setBackground(null);

		titlePanel.add(dateLabel, strings[8]);

		statusLabel = new JLabel(strings[18]);
		titlePanel.add(statusLabel, strings[1]);

		JPanel contentPanel = new JPanel();

		JToggleButton showButton = new JToggleButton();
		showButton.setIcon(IconLoader.loadIconFromFile(iconPackage, strings[28],16));
		showButton.setMaximumSize(new Dimension(40, 30));
		showButton.setToolTipText(LocalizedMessage.format(strings[38], new Object[0]));
		// Entries are read again on each click, so the border follows the current trace state.
		// Selected with null entries gives focusBorder; selected with entries, or deselected,
		// gives etchedBorder.
		showButton.addActionListener(e -> {
			String[] currentEntries = TracePanel.getEntries();
			contentPanel.setVisible(showButton.isSelected());
			if (showButton.isSelected()) {
				setBorder(focusBorder);
				if (currentEntries != null)
					setBorder(etchedBorder);
			} else
				setBorder(etchedBorder);
			// Registration happens on every click in HOVER mode, whether the panel is opening or
			// closing.
			if(displayMode == DisplayMode.HOVER)
				AppContext3.current().getDockManager().register(this);

		});
		titlePanel.add(showButton, strings[27]);
		add(contentPanel, strings[36]);

		contentPanel.setLayout(new MigLayout(strings[32], strings[13], strings[7]));
		JPanel contentTitlePanel = new JPanel();

		contentPanel.add(contentTitlePanel, strings[40]);
		contentTitlePanel.setLayout(new MigLayout(strings[32], strings[15], strings[22]));

		countLabel = new JLabel(strings[30]);

		contentTitlePanel.add(countLabel, strings[5]);
		secondButton = new JButton();
		secondButton.setIcon(IconLoader.loadIconFromFile(iconPackage, strings[37], 16));
		firstButton = new JButton();
		firstButton.setIcon(IconLoader.loadIconFromFile(iconPackage, strings[24], 16));

		contentTitlePanel.add(firstButton, strings[25]);
		contentTitlePanel.add(secondButton, strings[14]);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		contentPanel.add(scrollPane, strings[0]);

		descriptionArea = new JTextArea();
		descriptionArea.setWrapStyleWord(true);
		descriptionArea.setLineWrap(true);
		descriptionArea.setText(strings[34]);
		descriptionArea.setEditable(false);
		descriptionArea.setToolTipText(strings[35]);
		scrollPane.setViewportView(descriptionArea);
			
		// toggleButton is a plain JButton that has not been selected at this point, so the content
		// area starts hidden until the show button is pressed.
		contentPanel.setVisible(toggleButton.isSelected());
		if (entries != null) {
			int duration = Counter.getCount();
			Counter.setCount(++duration);
		}
	}

	@Override
	public void setTitle(String titleText) {
		// The indented text is what getTitle later returns, not the raw argument.
		String newTitle = Indent.indent(titleText, 24);
		titleLabel.setText(newTitle);
		onRefresh();
	}

	@Override
	public String getTitle() {
		return titleLabel.getText();
	}

	public void setCountText(String string) {
		// The label shows a fixed prefix from the strings table followed by the given text.
		countLabel.setText(strings[29] + string);
	}

	public void setStatusText(String string) {
		statusLabel.setText(string);
	}

	public void setDescription(String text) {
		descriptionArea.setText(text);
	}

	public void addFirstButtonListener(ActionListener listener) {
		firstButton.addActionListener(listener);
	}

	public void setFirstButtonTooltip(String string) {
		firstButton.setToolTipText(string);
	}

	public Component getFirstButton() {
		return firstButton;
	}

	public void addSecondButtonListener(ActionListener listener) {
		secondButton.addActionListener(listener);
	}

	public void setSecondButtonTooltip(String string) {
		secondButton.setToolTipText(string);
	}

	public Component getSecondButton() {
		return secondButton;
	}

	public void addHelpButtonListener(ActionListener listener) {
		helpButton.addActionListener(listener);
	}

	public void setHelpButtonTooltip(String string) {
		helpButton.setToolTipText(string);
	}

	public Component getHelpButton() {
		return helpButton;
	}

	@Override
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	@Override
	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public NotificationKind getNotificationType() {
		return notificationType;
	}

	@Override
	public Component applyDisplayMode(DisplayMode mode) {
		// HOVER clears the toggle's text and icon, then falls through to LIST and gets the list
		// icon only when TracePanel has entries. Other modes leave the button as it is but still
		// get the alignment and transparency below.
		String[] entries = TracePanel.getEntries();
		displayMode = mode;
		switch (displayMode) {
			case HOVER:
					getToggleButton().setText("");
					getToggleButton().setIcon(null);
					if (entries == null)
						break;
					// with entries present, go on and set the list icon
			case LIST:
					getToggleButton().setText("");
					getToggleButton().setIcon(IconLoader.loadIconFromFile(iconPackage, strings[43], 16));
					break;
			default:
		}
		// Left-align this panel.
		this.setAlignmentX(Component.LEFT_ALIGNMENT);
		this.getPreferredSize();
		this.setOpaque(false);

		// Returns the panel itself so the caller can place it directly.
		return this;
	}

	@Override
	public void onRefresh() {
		listener.refresh();
	}

	@Override
	public AbstractButton getToggleButton() {
		return toggleButton;
	}

	@Override
	public List<String> getItems() {
		return items;
	}

	@Override
	public void addItem(String item) {
		items.add(item);
	}

	/**
	 * Appends in order and keeps duplicates. For an array of length 2, indices 0 and 1 are added
	 * whether or not entries exist; the flag only changes the first pass.
	 */
	@Override
	public void addItems(String[] newItems) {
		String[] entries = TracePanel.getEntries();
		int length = newItems.length;
		int index = 0;
		// with entries present the first element, when there is one, is taken before the bounds check
		boolean checked = entries == null || length == 0;
		while (!checked || index < length) {
			items.add(newItems[index]);
			index++;
			checked = true;
		}
	}

	@Override
	public void removeItems(String[] items) {
		String[] entries = TracePanel.getEntries();
		int length = items.length;
		int index = 0;
		// with entries present the first element, when there is one, is taken before the bounds check
		boolean checked = entries == null || length == 0;
		while (!checked || index < length) {
			this.items.remove(items[index]);
			index++;
			checked = true;
		}
	}

	@Override
	public void removeItem(String id) {
		items.remove(id);
	}

	@Override
	public void dismiss() {
		// Closing is left to the listener, which receives this panel.
		listener.close(this);
	}

	@Override
	@Nullable2
	public LogCollector getHelpInfo() {
		// Always null, so callers must handle a missing result, as the annotation marks.
		return null;
	}

	@Override
	public void handleEvent(String command, String commandId) {
		
	}

	@Override
	public void showMessage(String message) {
		// Passes the message on to displayMessage unchanged.
		displayMessage(message);
	}
}
