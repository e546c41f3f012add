/*
 * Builds a frame showing a SwingX table filled from a TsvTableModel, with some columns hidden,
 * shared name sorting, striped and rollover highlighting, a fixed regex row filter, and a row of
 * checkboxes bound to table actions. showWindow installs a global column factory first, so the
 * columns created when the model is attached come from it, then builds the content and shows the
 * frame. main only schedules TableFrameLauncher on the Swing event thread. All column names,
 * labels and action keys come from the strings array, which the static initializer fills when the
 * class loads.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.action.AbstractActionExt;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.sort.RowFilters;
import org.jdesktop.swingx.table.ColumnFactory;

public class TableFrame {
	/**
	 * Static and shared by all instances; class initialization resets it to null through setTitle.
	 */
	private static String title;

    /**
     * createTable must run before configureTable, because configureTable looks up columns that
     * exist only once the model is attached.
     */
    private JComponent buildContent() {
		JComponent content = new JPanel(new BorderLayout());
        JXTable table = createTable();
        configureTable(table);
        JScrollPane scrollPane = new JScrollPane(table);
		content.add(scrollPane, strings[20]);
		JPanel options = createOptionsPanel(table);
		content.add(options, strings[4]);
        return content;
    }

    /**
     * Creates and configures the table with its model.
     *
     * @return the configured JXTable.
     */
    private JXTable createTable() {
        JXTable table = new JXTable();

        // set a selection mode
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // create a data model and bind it to table
        TsvTableModel tMod = new TsvTableModel(this);
        // The model is attached before loadData, so the columns exist when the table is created
        // and the loaded rows then arrive through the model's events.
        table.setModel(tMod);

        // finally: load the data
        tMod.loadData();

        return table;
    }

    /**
     * Configures table properties not-table-model-specific.
     *
     * @param table the JXTable to configure.
     */
    private void configureTable(JXTable table) {
        // These counts size the viewport's preferred size at 30 rows by 8 columns, not the data.
        table.setVisibleRowCount(30);
        table.setVisibleColumnCount(8);
        table.setHorizontalScrollEnabled(true);
        // create and install a ColumnControl
        table.setColumnControlVisible(true);

        // Columns are looked up by identifier, and getColumnExt returns null for a name with no
        // column, so each name here must match a model column or setVisible throws a
        // NullPointerException.
        Object columnName = strings[8];
		table.getColumnExt(columnName).setVisible(false);
		columnName = strings[18];
		table.getColumnExt(columnName).setVisible(false);
		columnName = strings[15];
		table.getColumnExt(columnName).setVisible(false);
		columnName = strings[19];
		table.getColumnExt(columnName).setVisible(false);
		columnName = strings[2];
        table.getColumnExt(columnName).setVisible(false);
		columnName = strings[11];
        table.getColumnExt(columnName).setVisible(false);
		columnName = strings[9];
        table.getColumnExt(columnName).setVisible(false);
		columnName = strings[1];
        table.getColumnExt(columnName).setVisible(false);
		columnName = strings[23];
        table.getColumnExt(columnName).setVisible(false);
		columnName = strings[10];
        table.getColumnExt(columnName).setVisible(false);
		// This column is made visible explicitly, whatever the column factory chose for it.
		columnName = strings[12];
        table.getColumnExt(columnName).setVisible(true);

        // A single comparator instance serves both columns, so they sort by the same rules.
        NameComparator nameComparator = new NameComparator(this);
        table.getColumnExt(strings[21]).setComparator(nameComparator);
        table.getColumnExt(strings[16]).setComparator(nameComparator);

        // highlight in regular gray stripes
        Highlighter stripes = HighlighterFactory.createSimpleStriping();
        // setHighlighters replaces any existing highlighters and addHighlighter appends, so the
        // rollover colours (black background, white text) paint over the stripes on the hovered
        // row.
        table.setHighlighters(stripes);
        table.addHighlighter(new ColorHighlighter(
                HighlightPredicate.ROLLOVER_ROW,
                Color.BLACK, Color.WHITE));

        // display only the rows whose column matches the regex
        int columnIndex =
                table.getColumn(strings[24]).getModelIndex();
        // RowFilter works on model columns, so the model index is used rather than the view
        // position; flags 0 gives plain case-sensitive regex matching.
        RowFilter rowFilter = RowFilters.regexFilter(0, strings[6],
            new int[]{columnIndex});
        table.setRowFilter(rowFilter);

        // pack all columns on table showing
        table.packTable(5);

        // override: pack with additional margin
        int modelIndex = table.getColumnExt(strings[22]).getModelIndex();
        // packColumn takes a view index, so the model index is converted; margin 10 and max -1
        // pack this column wider with no width cap.
        int viewIx = table.convertColumnIndexToView(modelIndex);
        table.packColumn(viewIx, 10, -1);
    }

    /**
     * Creates and configures a panel with toggles to control
     * column control visibility, sortable and to apply a Filter.
     *
     * @return the configured control panel.
     */
    private JPanel createOptionsPanel(final JXTable table) {
        JPanel buttonPanel = new JPanel();
        // The cast holds because a new JPanel uses FlowLayout by default.
        FlowLayout fl = (FlowLayout) buttonPanel.getLayout();
        fl.setAlignment(FlowLayout.LEFT);
        fl.setHgap(30);
        JCheckBox columnControlCheck = new JCheckBox();
        // Each checkbox starts from the table's current state and is handed to its action, so the
        // action can keep the box in step.
        columnControlCheck.setSelected(table.isColumnControlVisible());
        Action columnToggle = new ColumnToggleAction(this, strings[14],
        		table, columnControlCheck);
        columnControlCheck.setAction(columnToggle);

        JCheckBox sortCheck = new JCheckBox();
        sortCheck.setSelected(table.isSortable());
        Action sortEnable = new SortToggleAction(this, strings[13],
        		table, sortCheck);
        sortCheck.setAction(sortEnable);

        JCheckBox filterCheck = new JCheckBox();
        final AbstractActionExt filterToggle =
                (AbstractActionExt) table.getActionMap().get(strings[17]);
        // The property listener mirrors the action's state onto the box, and the item listener
        // lets clicking the box drive the action's selected state.
        filterToggle.addPropertyChangeListener(new ExtensionListener(this, filterCheck));
        filterCheck.addItemListener(filterToggle);
        filterCheck.setAction(filterToggle);

        buttonPanel.add(columnControlCheck);
        buttonPanel.add(sortCheck);
        buttonPanel.add(filterCheck);
        return buttonPanel;
    }

    private JPanel createSearchPanel(final JXTable table) {
        JPanel panel = new JPanel();
        JButton searchBtn = new JButton(strings[7]);
        JButton cancelBtn = new JButton(strings[5]);

        JTextField tf = new JTextField("");
        tf.setColumns(30);
        // SearchAction receives the text field and the table, and the cancel button gets no action
        // here.
        Action search = new SearchAction(this, strings[3], tf, table);
        searchBtn.setAction(search);

        panel.add(tf);
        panel.add(searchBtn);
        panel.add(cancelBtn);
        return panel;
    }

    //------------------------------------------------ setup JXTable

    /**
     * Installs the custom column factory.
     */
    private static void installColumnFactory() {
        ColumnFactory colFactory = createColumnFactory();
        // setInstance sets the factory shared by every JXTable created afterwards, so it must run
        // before TableFrame builds its table.
        ColumnFactory.setInstance(colFactory);
    }

    private static ColumnFactory createColumnFactory() {
        return new ColumnFactoryImpl();
    }

    /**
     * Builds and shows the frame.
     */
    static void showWindow() {
        installColumnFactory();

        // This only affects frames created after the call, so it comes before the JXFrame is
        // built.
        JFrame.setDefaultLookAndFeelDecorated(true);

        // The true argument makes closing this frame exit the application.
        JXFrame frame = new JXFrame(strings[0], true);
        JComponent content = new TableFrame().buildContent();
        // A content pane must be opaque to paint its own background.
        content.setOpaque(true);
        frame.setContentPane(content);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    public static void main(String[] args) {
		SwingUtilities.invokeLater(new TableFrameLauncher());
    }


	//---------------------------------------------get/set methods
	public static void setTitle(String title) {
		TableFrame.title = title;
	}

	public static String getTitle() {
		return title;
	}

	/**
	 * Filled once at class load; every index used above refers to a fixed slot in this array.
	 */
	private static final String[] strings;

	static {
		final String[] strs = new String[25];
		int index = 0;
		String currentString = "";
		int maxLength = currentString.length();
		char c = 15;
		// The title is reset during class initialization, before the strings are built.
		setTitle((String) null);
		int i = -1;
		int n1 = 67;
		boolean secondPart = false;
		// The packed text is split into segments: the first has a fixed length, every
		// further one is preceded by its length. Each character is XOR-ed with a
		// seven-step key mixed with the part's seed.
		while (true) {
			i++;
			char[] currentSubString = currentString.substring(i, i + c).toCharArray();
			int n = 0;
			do {
				switch (n % 7) {
				case 0:
					currentSubString[n] ^= 21 ^ n1;
				break;
				case 1:
					currentSubString[n] ^= 104 ^ n1;
				break;
				case 2:
					currentSubString[n] ^= 21 ^ n1;
				break;
				case 3:
					currentSubString[n] ^= 92 ^ n1;
				break;
				case 4:
					currentSubString[n] ^= 34 ^ n1;
				break;
				case 5:
					currentSubString[n] ^= 109 ^ n1;
				break;
				default:
					currentSubString[n] ^= 125 ^ n1;
				break;
				}
				n++;
			} while (n < currentSubString.length);
			strs[index++] = new String(currentSubString).intern();
			// i moves past the segment just read; if text remains, the char found there gives the
			// next segment's length.
			i += c;
			if (i < maxLength) {
				c = currentString.charAt(i);
				continue;
			}
			// After the second part the loop stops; index keeps counting, so the second part's
			// strings follow the first part's in strs.
			if (secondPart) {
				break;
			}
			currentString = "";
			maxLength = currentString.length();
			c = 8;
			i = -1;
			n1 = 69;
			secondPart = true;
		}
		strings = strs;
	}

}
