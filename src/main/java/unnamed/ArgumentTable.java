/*
 * Keeps an item's arguments as a list of Argument rows and shows them in a JXTable through the
 * inner Model, where each column index is the ordinal of a Resources2 constant. Model reads each
 * cell from its row's Argument and writes edits back into it, then fires an update event so the
 * table repaints. Whether a cell may be edited depends on the owner, a set of read-only column
 * indexes and whether the row is modifiable. Column widths can be saved and restored as a list in
 * model order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXTable;

/**
 * The table of an item's arguments, one row an argument, with the columns of {@link Resources2}. The point
 * of any argument can be edited; the rest only of an argument the user defined, and no read-only column.
 */
public class ArgumentTable {

    private final ClassKind owner;

    /**
     * getRows hands out a new list that holds these same Argument objects, so changing a returned
     * element changes the table's row without firing any event.
     */
    private final List<Argument> rows = new ArrayList<>();

    /**
     * Model column indexes, checked first in isCellEditable; entries are only ever added.
     */
    private final Set<Integer> readOnlyColumns = new HashSet<>();

    private final Model model = new Model();

    private final JXTable table = new JXTable(model);

    public ArgumentTable(ClassKind owner) {
        this.owner = owner;
    }

    public JXTable getTable() {
        return table;
    }

    /** The table's model, through which rows are removed. */
    public Model getEditableModel() {
        return model;
    }

    public Model getModel() {
        return model;
    }

    /** Adds a copy of the argument as the last row. */
    public void addRow(Argument argument) {
        // The row is a new Argument filled by copyFrom, so the table holds its own object rather
        // than the caller's.
        Argument row = new Argument();
        row.copyFrom(argument);
        rows.add(row);
        // The new row's index is size minus one: adding a third row fires an insert for rows 2..2.
        model.fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public List<Argument> getRows() {
        return new ArrayList<>(rows);
    }

    public void setReadOnlyColumn(int column) {
        readOnlyColumns.add(column);
    }

    /** The widths of the columns, in their model order. */
    public List<Integer> getTableState() {
        List<Integer> widths = new ArrayList<>();
        TableColumnModel columns = table.getColumnModel();
        for (int i = 0; i < columns.getColumnCount(); i++) {
            // i is the model index, and getColumn takes a view index, so the list keeps model
            // order even after the user drags columns into another order.
            widths.add(columns.getColumn(table.convertColumnIndexToView(i)).getWidth());
        }
        return widths;
    }

    /** Gives the columns the widths of a stored state; a missing state changes nothing. */
    public void setTableState(List<Integer> widths) {
        if (widths == null) {
            return;
        }
        TableColumnModel columns = table.getColumnModel();
        // The loop stops at the shorter of the stored list and the column count, so a list with
        // too many or too few entries still applies what it can.
        for (int i = 0; i < widths.size() && i < columns.getColumnCount(); i++) {
            columns.getColumn(table.convertColumnIndexToView(i)).setPreferredWidth(widths.get(i));
        }
    }

    /** Shows the rows' values again. */
    public void refresh() {
        model.fireTableDataChanged();
    }

    /** The model of the argument rows. */
    public final class Model extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        /** The argument of a model row; null for a row that is not there. */
        public Argument getArgumentAt(int row) {
            return row >= 0 && row < rows.size() ? rows.get(row) : null;
        }

        public void removeRow(int row) {
            // An index out of range is ignored and fires no event.
            if (row >= 0 && row < rows.size()) {
                rows.remove(row);
                fireTableRowsDeleted(row, row);
            }
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            // One column per Resources2 constant, in declaration order.
            return Resources2.values().length;
        }

        @Override
        public String getColumnName(int column) {
            return SwingLocalizedMessage.getMarked(Resources2.values()[column].name());
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // The class lets the table pick check boxes for Boolean columns and number editors for
            // the numeric ones.
            switch (Resources2.values()[column]) {
            case activeColumn:
            case publicColumn:
            case inDataSysColumn:
                return Boolean.class;
            case idColumn:
                return Long.class;
            case XColumn:
            case YColumn:
            case ZColumn:
                return Double.class;
            default:
                return String.class;
            }
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // A read-only column or an owner that is not editable blocks every row.
            if (readOnlyColumns.contains(column) || !owner.isEditable()) {
                return false;
            }
            Resources2 col = Resources2.values()[column];
            boolean point = col == Resources2.XColumn || col == Resources2.YColumn || col == Resources2.ZColumn;
            // The X, Y and Z columns stay editable on any row; the other columns need a modifiable
            // row.
            return point || rows.get(row).isModifiable();
        }

        @Override
        public Object getValueAt(int row, int column) {
            Argument a = rows.get(row);
            switch (Resources2.values()[column]) {
            case activeColumn:
                return a.isEnabled();
            case publicColumn:
                return a.isPublic();
            case idColumn:
                return a.getId();
            case nameColumn:
                return a.getName();
            case XColumn:
                return a.getValue().x;
            case YColumn:
                return a.getValue().y;
            case ZColumn:
                return a.getValue().z;
            case inDataSysColumn:
                // The column shows the inverse of isRelative; setValueAt inverts it back.
                return !a.isRelative();
            case commentColumn:
                return a.getComment();
            default:
                return String.valueOf(a.getChangeType());
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            Argument a = rows.get(row);
            // The point is fetched once, one coordinate is changed, and it is then passed back
            // through setValue.
            org.jogamp.vecmath.Point3d p = a.getValue();
            switch (Resources2.values()[column]) {
            case activeColumn:
                a.setEnabled((Boolean) value);
                break;
            case publicColumn:
                a.setPublic((Boolean) value);
                break;
            case nameColumn:
                a.setName(String.valueOf(value));
                break;
            case XColumn:
                p.x = ((Number) value).doubleValue();
                a.setValue(p);
                break;
            case YColumn:
                p.y = ((Number) value).doubleValue();
                a.setValue(p);
                break;
            case ZColumn:
                p.z = ((Number) value).doubleValue();
                a.setValue(p);
                break;
            case inDataSysColumn:
                a.setRelative(!(Boolean) value);
                break;
            case commentColumn:
                a.setComment(String.valueOf(value));
                break;
            default:
                // The id column and any other column not listed return here, so no update event is
                // fired.
                return;
            }
            fireTableRowsUpdated(row, row);
        }
    }
}
