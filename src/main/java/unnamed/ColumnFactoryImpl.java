package unnamed;

import javax.swing.table.TableModel;

import org.jdesktop.swingx.table.ColumnFactory;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * Column factory of the {@link TableFrame} viewer: its columns show the table's data read-only.
 */
public class ColumnFactoryImpl extends ColumnFactory {

    @Override
    public void configureTableColumn(TableModel model, TableColumnExt columnExt) {
        super.configureTableColumn(model, columnExt);
        // Set after super's setup, so every column is read-only even where the model allows
        // editing.
        columnExt.setEditable(false);
    }
}
