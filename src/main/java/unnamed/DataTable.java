package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/** A table of data rows. */
public class DataTable extends JTable {
    private static final long serialVersionUID = 1L;

    /** Shows the rows of the model. */
    public void setContent(TableModel content) {
        setModel(content);
    }
}
