package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

/** The events table finds the row of a camera path that its menu entries ask for. */
class EventsTableSelectTest {

    @Test
    void selectFindsTheRowOfTheStoreThatANodeHolds() {
        CameraPath path = new CameraPath("cam", "1", "", 0L, new geometry.Matrix42());
        TreeNode5 root = new TreeNode5(null);
        root.addStore(path);
        // Rows come from the root's description; the source is null.
        EventsTable table = new EventsTable(null, new ExpansionController(root.describe(true), new String[] {"name"}),
                null, null, false, 5, null, null, null, null);

        // The only store is row 0, and selecting it also selects that row.
        assertNotNull(table.select(path));
        assertEquals(0, table.getSelectedRow());
    }
}
