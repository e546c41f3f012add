package unnamed;

import javax.swing.table.TableCellRenderer;

/** A column of a tool's table: the type of the values it lists, its title and its renderer (null for the default). */
public class ColumnSpec {

    /**
     * The constructor checks none of the values, so a null renderer is kept as given and stands
     * for the default one.
     */
    private final Class<?> type;
    private final LocalizedMessage title;
    private final TableCellRenderer renderer;

    public ColumnSpec(Class<?> type, LocalizedMessage title, TableCellRenderer renderer) {
        this.type = type;
        this.title = title;
        this.renderer = renderer;
    }

    public Class<?> getType() {
        return type;
    }

    public LocalizedMessage getTitle() {
        return title;
    }

    public TableCellRenderer getRenderer() {
        return renderer;
    }
}
