/*
 * Builds a Swing search bar made of a text field that shows placeholder text until edited, a
 * toggle that reveals one checkbox per parsed filter definition, and a clear button. When
 * onTextChanged sees real text, it chains one FilterCondition per checked filter into an OR-linked
 * ConditionNode list. It hands that list, wrapped in one FilterEvent, to every registered
 * FilterListener, such as a TableRowFilter for a JTable. reset tells listeners the filters are
 * cleared and restores the idle look. The edited flag records the active state, which also decides
 * whether the Escape binding and clear button are live.
 */
package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class FilterPanel extends JPanel
{
	private static final Font inputFont;
	private static final String labelKey;
	private static final String valueKey;
	private static final String optionKey;
	private static final String modeKey;
	private static final String checkboxKey;
	private static final String iconKey;
	/**
	 * Optional; when null, the escape, text-change and reset paths skip their calls to the host.
	 */
	RenderContext host;
	JTextField searchField;
	/**
	 * Shown while no search is entered; field text equal to it is never treated as a search, which
	 * is why onTextChanged and the escape action compare against it.
	 */
	String placeholder = LocalizedMessage.format(strings[25], new Object[0]);
	Color accentColor = null;
	private Color idleColor = Color.GRAY;
	private Color activeColor = Color.BLUE;
	/**
	 * True from the first real text change until reset, so the active style, Escape binding and
	 * clear button are switched on once rather than on every change.
	 */
	private boolean edited = false;
	/**
	 * One map per filter definition; parseFilters fills it and addFilterOptions later stores each
	 * filter's checkbox in it.
	 */
	private ArrayList<ApplyRequest> filters = null;
	private JButton clearButton;
	private final EventListenerList listenerList = new EventListenerList();
	/**
	 * Values whose checkboxes start selected; see matchesSelection.
	 */
	private String[] selectedValues = null;
	/**
	 * Only bound while edited; it resets when the field holds a search, then notifies the host, if
	 * any, that filtering was cancelled.
	 */
	ActionListener escapeAction = event -> {
		if (!searchField.getText().equals(placeholder)) {
			reset();
			searchField.setText(placeholder);
		}

		if (host != null)
			host.onFilterCancelled();
	};
	/**
	 * Static, so one value is shared by every panel; reset sets it when Counter reports status 0,
	 * and several loops read it.
	 */
	private static String currentKey;
	private static final String[] strings;

	// Decodes the string table used throughout this class.
	static {
		// Sized for 41 entries; count advances once per decoded chunk.
		String[] decoded = new String[41];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// Gives the first chunk's length; each later length is read from the character just before
		// its chunk.
		char chunkLength = '$';
		setCurrentKey(null);
		int pos = -1;
		int key = 62;
		boolean lastBlock = false;

		// Runs over two data blocks, each with its own key; setting lastBlock on the second block
		// ends the loop after it.
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;

			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 51;
					break;
				case 1:
					mask = 81;
					break;
				case 2:
					mask = 74;
					break;
				case 3:
					mask = 107;
					break;
				case 4:
					mask = 8;
					break;
				case 5:
					mask = 112;
					break;
				default:
					mask = 2;
					break;
				}
				// Each character is XORed with the block key combined with a mask that repeats
				// every seven positions.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();

			// Moves past the chunk; if data remains, the character there is the next length and
			// pos points one before the next chunk, matching the pos++ at the loop top.
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}

			if (lastBlock)
				break;

			data = "";
			dataLength = "".length();
			chunkLength = '\b';
			pos = -1;
			key = 76;
			lastBlock = true;
		}

		strings = decoded;
		optionKey = strings[28];
		checkboxKey = strings[34];
		iconKey = strings[31];
		valueKey = strings[24];
		modeKey = strings[16];
		labelKey = strings[17];
		// Style 0 is plain and 11 is the point size; reset restores this font after the bold
		// active font.
		inputFont = new Font(strings[6], 0, 11);
	}

	/**
	 * Registers the listener only if the same instance is not already present, compared by
	 * identity, so adding one view twice does not make it filter twice.
	 */
	public void addFilterListener(FilterListener listener)
	{
		FilterListener[] listeners = listenerList.getListeners(FilterListener.class);
		String current = getCurrentKey();
		int i = 0;
		boolean checkBound = current == null;

		while (true) {
			if (checkBound && i >= listeners.length) {
				listenerList.add(FilterListener.class, listener);
				return;
			}

			if (listeners[i] == listener)
				return;

			i++;
			checkBound = true;
		}
	}

	public void removeFilterListener(FilterListener listener)
	{
		listenerList.remove(FilterListener.class, listener);
	}

	public FilterListener[] getFilterListeners()
	{
		return listenerList.getListeners(FilterListener.class);
	}

	private void bindEscapeKey()
	{
		KeyStroke escape = KeyStroke.getKeyStroke(27, 0);

		// Condition 2 is WHEN_IN_FOCUSED_WINDOW, so Escape triggers escapeAction whenever this
		// panel's window has focus, not only the text field.
		registerKeyboardAction(escapeAction, escape, 2);
	}

	private void unbindEscapeKey()
	{
		unregisterKeyboardAction(KeyStroke.getKeyStroke(27, 0));
	}

	public FilterPanel(RenderContext host, @NonNull String[] filterDefs)
	{
		this(host, filterDefs, null);
	}

	/**
	 * Filters and selectedValues must be set before initLayout, because addFilterOptions builds
	 * one checkbox per filter and checks it against selectedValues.
	 */
	public FilterPanel(RenderContext host, @NonNull String[] filterDefs, String[] selectedValues)
	{
		String current = getCurrentKey();

		this.host = host;
		this.filters = parseFilters(filterDefs);
		this.selectedValues = selectedValues;

		initLayout();

		if (current != null) {
			int count = Counter.getCount();
			count++;
			Counter.setCount(count);
		}
	}

	/** A filter bar for a window context; the context is its host when it is a render context. */
	public FilterPanel(Object context, @NonNull String[] filterDefs)
	{
		this(context, filterDefs, null);
	}

	public FilterPanel(Object context, @NonNull String[] filterDefs, String[] selectedValues)
	{
		this(context instanceof RenderContext ? (RenderContext) context : null, filterDefs, selectedValues);
	}

	/** Filters the table's rows by the conditions this bar applies. */
	public void attach(JTable table)
	{
		addFilterListener(new TableRowFilter(table));
	}

	/**
	 * Same as attach; each call wraps the table in a new TableRowFilter, and the identity check in
	 * addFilterListener does not catch distinct wrappers.
	 */
	public void attachTo(JTable table)
	{
		attach(table);
	}

	public void bind(JTable table)
	{
		attach(table);
	}

	public void bindTable(JTable table)
	{
		attach(table);
	}

	/** Lets the view filter itself by the conditions this bar applies. */
	public void setView(FilterListener view)
	{
		addFilterListener(view);
	}

	/**
	 * Each definition is trimmed and split into entries, and each entry into parts; only entries
	 * with exactly two parts, a name and a value, are used. The name picks what is stored: a
	 * localized label, the raw value, a target from FilterCondition.parseTarget or a mode from
	 * parseMode. Unknown names are logged as warnings. Each definition yields one map even when
	 * none of its entries matched.
	 */
	private static ArrayList<ApplyRequest> parseFilters(@NonNull String[] filterDefs)
	{
		String current = getCurrentKey();
		ArrayList<ApplyRequest> filters = new ArrayList<>();
		int i = 0;
		boolean checkBound = current == null;

		while (true) {
			if (checkBound && i >= filterDefs.length)
				return filters;

			String[] entries = filterDefs[i].trim().split("");
			ApplyRequest filter = new ApplyRequest();
			int j = 0;
			boolean checkEntry = current == null;

			while (true) {
				if (checkEntry && j >= entries.length) {
					filters.add(filter);
					i++;
					checkBound = true;
					break;
				}

				String[] pair = entries[j].trim().split("");

				if (pair.length == 2) {
					String name = pair[0].trim();
					String value = pair[1].trim();

					int action;
					// Matching on hashCode and then confirming with equals acts like a string
					// switch; a name that only shares a hash gives -1 and reaches the warning.
					switch (name.hashCode()) {
					case -1221270899:
						action = name.equals(strings[10]) ? 0 : -1;
						break;
					case 97427706:
						action = name.equals(strings[38]) ? 1 : -1;
						break;
					case -500553564:
						action = name.equals(strings[11]) ? 2 : -1;
						break;
					case -765692853:
						action = name.equals(strings[15]) ? 3 : -1;
						break;
					default:
						action = -1;
						break;
					}

					// While a current key is set, each option also falls through to the following ones.
					switch (action) {
					case 0:
						String label = LocalizedMessage.format(strings[9] + value, new Object[0]);

						if (label.startsWith(""))
							label = value;

						filter.put(strings[23], label);

						if (current == null)
							break;
						// fall through
					case 1:
						filter.put(strings[24], value);

						if (current == null)
							break;
						// fall through
					case 2:
						filter.put(strings[28], FilterCondition.parseTarget(value));

						if (current == null)
							break;
						// fall through
					case 3:
						filter.put(strings[16], FilterCondition.parseMode(value));

						if (current == null)
							break;
						// fall through
					default:
						Log.logger.warn(strings[32], name);
						break;
					}
				}

				j++;
				checkEntry = true;
			}
		}
	}

	/**
	 * The input field, filter toggle and clear button share one inner panel, in that order.
	 * addFilterOptions also adds its options panel directly to this panel, beside the inner one.
	 */
	private void initLayout()
	{
		setLayout(new MigLayout(strings[7], strings[21], strings[22]));

		JPanel panel = new JPanel();

		add(panel, strings[0]);
		panel.setLayout(new MigLayout(strings[18], strings[4], strings[40]));

		addInputField(panel);
		addFilterOptions(panel);
		addClearButton(panel);
	}

	private void addInputField(JPanel panel)
	{
		searchField = new JTextField();
		searchField.setFont(inputFont);
		searchField.setText(placeholder);
		searchField.setForeground(idleColor);
		panel.add(searchField, strings[35]);
		searchField.setColumns(10);

		searchField.addFocusListener(createFocusHandler());
		searchField.addKeyListener(new FilterKeyHandler(this));
	}

	private FocusAdapter createFocusHandler()
	{
		return new FilterFocusHandler(this);
	}

	/**
	 * The button stays disabled until the first real text change and is disabled again by reset;
	 * clicking it resets like Escape but does not notify the host.
	 */
	private void addClearButton(JPanel panel)
	{
		clearButton = new JButton();

		clearButton.setFocusPainted(false);
		clearButton.setIcon(IconLoader.loadIconFromFile(strings[33], strings[30], 12));
		clearButton.setEnabled(false);

		clearButton.addActionListener(event -> {
			reset();
			searchField.setText(placeholder);
			searchField.setForeground(idleColor);
		});

		panel.add(clearButton, strings[20]);
	}

	/**
	 * The options panel starts hidden, and the toggle button added after the loop shows it only
	 * while selected. Each checkbox is stored back into its filter's map so applyFilters can read
	 * its state. Toggling a box reruns onTextChanged, which reapplies the current search with the
	 * new set of filters.
	 */
	private void addFilterOptions(final JPanel panel)
	{
		final JPanel optionsPanel = new JPanel();
		String current = getCurrentKey();
		optionsPanel.setBorder(null);

		optionsPanel.setVisible(false);

		optionsPanel.setLayout(new MigLayout("", strings[37], strings[1]));

		add(optionsPanel, strings[14]);

		JCheckBox[] boxes = new JCheckBox[filters.size()];
		int index = 0;
		Iterator<ApplyRequest> iterator = filters.iterator();
		boolean checkNext = current == null;

		while (true) {
			if (checkNext && !iterator.hasNext()) {
				final JToggleButton filterButton = new JToggleButton();

				filterButton.setFocusPainted(false);
				filterButton.setIcon(IconLoader.loadIconFromFile(strings[31], strings[27], 12));
				filterButton.setRolloverIcon(IconLoader.loadIconFromFile(strings[31], strings[5], 12));
				filterButton.setSelectedIcon(IconLoader.loadIconFromFile(strings[31], strings[19], 12));

				filterButton.addActionListener(event -> optionsPanel.setVisible(filterButton.isSelected()));

				panel.add(filterButton, strings[13]);

				return;
			}

			ApplyRequest filter = iterator.next();

			String label = (String) filter.get(strings[17]);

			String value = (String) filter.get(strings[24]);

			boxes[index] = new JCheckBox(label);

			filter.put(strings[34], boxes[index]);

			boxes[index].addActionListener(event -> onTextChanged());
			boxes[index].setSelected(matchesSelection(value));

			// The layout constraint is built from the box's index, so each box gets its own
			// constraint.
			optionsPanel.add(boxes[index], strings[8] + index + strings[3]);

			index++;
			checkNext = true;
		}
	}

	/**
	 * Returns true when Checks.isEmpty reports selectedValues empty; otherwise true only if the
	 * value is listed. For example, with {a, b}, a box for a starts checked and one for c does
	 * not.
	 */
	private boolean matchesSelection(String value)
	{
		if (Checks.isEmpty(selectedValues))
			return true;

		if (Arrays.asList(selectedValues).indexOf(value) != -1)
			return true;

		return false;
	}

	/**
	 * Ignored while the field shows the placeholder. Otherwise it applies the trimmed text on
	 * every call, clears the host's selection if there is a host, and on the first call after a
	 * reset switches to the bold active look.
	 */
	final void onTextChanged()
	{
		if (!searchField.getText().equals(placeholder)) {
			applyFilters(searchField.getText().trim());

			if (!edited) {
				searchField.setForeground(activeColor);
				searchField.setFont(new Font(strings[12], 1, 11));

				edited = true;

				bindEscapeKey();

				clearButton.setEnabled(true);
			}

			if (host != null)
				host.setSelection((Object) null);
		}
	}

	/**
	 * Listeners are told the filters are cleared before the field's idle text, colour and font are
	 * restored and Escape is unbound.
	 */
	public void reset()
	{
		fireFiltersCleared();

		edited = false;

		searchField.setText(placeholder);
		unbindEscapeKey();
		clearButton.setEnabled(false);
		searchField.setForeground(idleColor);
		searchField.setFont(inputFont);

		// Type 0 is the default cursor, set on both the host component and this panel.
		Cursor cursor = new Cursor(0);

		if (host != null && host.getComponent() != null)
			host.getComponent().setCursor(cursor);

		setCursor(cursor);

		if (Counter.getStatus() == 0)
			setCurrentKey("");
	}

	/**
	 * With a non-empty search, each filter whose checkbox is selected becomes a FilterCondition in
	 * a ConditionNode. The first node starts the chain and each later one is appended to the
	 * previous node with L_OR. For example, with three filters of which the first and third are
	 * checked, the chain is first OR third. With an empty search or no checked box, first stays
	 * null and listeners still get an event carrying null.
	 */
	private void applyFilters(String search)
	{
		String current = getCurrentKey();
		ConditionNode first = null;
		ConditionNode last = null;

		if (!Checks.isEmpty(search)) {
			for (ApplyRequest filter : filters) {
				String field = (String) filter.get(strings[36]);
				FilterTarget target = (FilterTarget) filter.get(strings[2]);
				FilterMode mode = (FilterMode) filter.get(strings[26]);
				JCheckBox box = (JCheckBox) filter.get(strings[39]);

				if (box != null && box.isSelected()) {
					FilterCondition condition = new FilterCondition(field, target, search, mode);
					ConditionNode node = new ConditionNode(condition);

					if (first == null) {
						first = node;
						last = first;

						if (current == null)
							continue;
					}

					last.append(node, LogicalOperator.L_OR);
					last = node;
				}
			}
		}

		FilterEvent event = null;

		// One event is built lazily and shared by all listeners, so nothing is built when there
		// are none.
		for (FilterListener listener : getFilterListeners()) {
			if (event == null) {
				ApplyRequest data = new ApplyRequest();
				data.put(strings[29], first);
				event = new FilterEvent(data);
			}

			listener.filtersApplied(event);
		}
	}

	private void fireFiltersCleared()
	{
		FilterEvent event = null;

		// Like applyFilters, one event with no data is built lazily and shared by every listener.
		for (FilterListener listener : getFilterListeners()) {
			if (event == null)
				event = new FilterEvent(null);

			listener.filtersCleared(event);
		}
	}

	public void enableEditing()
	{
		searchField.setEditable(true);
	}

	public void disableEditing()
	{
		searchField.setEditable(false);
	}

	/**
	 * Static, so the new value affects every panel, including ones already built.
	 */
	public static void setCurrentKey(String currentKey)
	{
		FilterPanel.currentKey = currentKey;
	}

	public static String getCurrentKey()
	{
		return currentKey;
	}
}
