/*
 * Shows a list of registry entries as a four-column, headerless table inside a scroll pane. The
 * table model keeps no copy: each call reads the panel's own list, so row count is the list size
 * and each cell is taken from the entry at that row. The cells are not editable, as
 * AbstractTableModel gives by default.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/** The tools tab of the view settings: the registry's entries, one a row (name, type, owner, value). */
public class ToolPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final List<EntryRegistry.Entry> entries;

    public ToolPanel(List<EntryRegistry.Entry> entries) {
        super(new BorderLayout());
        this.entries = entries;
        JTable table = new JTable(new AbstractTableModel() {
            private static final long serialVersionUID = 1L;

            @Override
            public int getRowCount() {
                return ToolPanel.this.entries.size();
            }

            @Override
            public int getColumnCount() {
                return 4;
            }

            @Override
            public Object getValueAt(int row, int column) {
                EntryRegistry.Entry entry = ToolPanel.this.entries.get(row);
                switch (column) {
                    case 0:
                        return entry.name;
                    case 1:
                        return entry.type;
                    case 2:
                        return entry.owner;
                    // Column 3 falls here and yields the entry's value; getColumnCount keeps
                    // columns to 0–3.
                    default:
                        return entry.value;
                }
            }
        });
        // With no header, the column order (name, type, owner, value) is fixed only by the switch
        // above.
        table.setTableHeader(null);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * This is the same list the table reads, not a copy.
     */
    public List<EntryRegistry.Entry> getEntries() {
        return entries;
    }
}
