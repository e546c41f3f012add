package unnamed;

import java.util.ArrayList;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * A tab's table of the item review window: one row per item of its group ({@link Group3}), its other columns the
 * items' values under the column names, titled by the headers and shown where the column settings say so.
 * Selecting a row shows the item in the window's view and details.
 */
public class ItemTreeTable extends JXTreeTable {

    private static final long serialVersionUID = 1L;

    private final Group3 group;

    /**
     * @param headers each column's title, @param columns whether each column is shown, @param size the row height
     * (0: default), @param widths the columns' widths in order, @param enabled whether the table takes input.
     */
    public ItemTreeTable(Group3 group, ExpansionController model, CountedMap activeProps, boolean enabled, int size,
            CountedMap headers, CountedMap columns, ArrayList widths, CountedMap subSettings) {
        super(model);
        this.group = group;
        setRootVisible(false);
        setEnabled(enabled);
        // A size of 0 or less keeps the table's row height.
        if (size > 0) {
            setRowHeight(size);
        }
        // Visited from last to first: hiding a column shifts only the view columns after it, which
        // are already done, so each view index i still matches model column i.
        for (int i = model.getColumnCount() - 1; i >= 0; i--) {
            String name = model.getColumnName(i);
            TableColumnExt column = getColumnExt(i);
            // No view column at this index; the column is left alone.
            if (column == null) {
                continue;
            }
            // Without a header the model's column name stays the title.
            if (headers != null && headers.get(name) != null) {
                column.setHeaderValue(headers.get(name));
            }
            // Widths are taken by index; a missing or non-numeric entry keeps the default width.
            if (widths != null && i < widths.size() && widths.get(i) instanceof Number) {
                column.setPreferredWidth(((Number) widths.get(i)).intValue());
            }
            // Only an explicit FALSE hides a column; a missing setting or no settings show it.
            column.setVisible(columns == null || !Boolean.FALSE.equals(columns.get(name)));
        }
        // A selection ending on a node without item info selects nothing.
        addTreeSelectionListener(e -> select(itemAt(e.getNewLeadSelectionPath())));
    }

    /** Takes the display defaults: the row height ("rowHeight") and the font ("font"). */
    public void applyDefaults(CountedMap defaults) {
        if (defaults == null) {
            return;
        }
        // A missing or non-positive row height keeps the current one.
        int height = defaults.getInt("rowHeight", 0);
        if (height > 0) {
            setRowHeight(height);
        }
        if (defaults.get("font") instanceof java.awt.Font) {
            setFont((java.awt.Font) defaults.get("font"));
        }
    }

    /** Shows the rows of a new tree of the group's items. */
    public void reload(TreeNode root) {
        ((ExpansionController) getTreeTableModel()).rebuild(root);
    }

    /**
     * Null when the path is null, the node is no ResultNode, or its item describes no ItemInfo.
     */
    private static ItemInfo itemAt(TreePath path) {
        Object node = path == null ? null : path.getLastPathComponent();
        Item2 owner = node instanceof ResultNode ? ((ResultNode) node).getItem() : null;
        return owner != null && owner.getDescribed() instanceof ItemInfo ? (ItemInfo) owner.getDescribed() : null;
    }

    private void select(ItemInfo item) {
        SettingsHolder holder = group == null ? null : group.getHolder();
        // Without a holder or an item, the view and details keep what they show.
        if (holder == null || item == null) {
            return;
        }
        if (holder.modeProvider != null) {
            holder.modeProvider.setCurrentItem(item);
        }
        if (holder.infoPanel != null) {
            holder.infoPanel.setSource(item);
        }
        holder.updateSelection();
    }
}
