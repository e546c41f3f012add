/*
 * Fills the import controller with one unticked row, then ticks it through the table and reloads.
 * The check is that startImport completes with true and marks that row CURRENT. The reload after
 * ticking shows the tick survives the table being filled again.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The import table: the rows that the user ticks are the ones imported. */
class ImportSelectionTest {

	@Test
	void aTickedRowIsImportedAfterTheTableIsFilledAgain() {
		ImportController controller = new ImportController();
		Object[] row = new Object[ImportColumn.values().length];
		row[ImportColumn.selectionColumn.getIndex()] = Boolean.FALSE;
		row[ImportColumn.fileNameColumn.getIndex()] = "a.txt";
		row[ImportColumn.nameColumn.getIndex()] = "a";
		controller.addRow(row);
		controller.reload();

		assertEquals(Boolean.class, controller.table.getColumnClass(ImportColumn.selectionColumn.getIndex()));
		controller.table.setValueAt(Boolean.TRUE, 0, ImportColumn.selectionColumn.getIndex());
		controller.reload();

		assertTrue(controller.startImport().join());
		// The state is read from the same array passed to addRow, so the import updates that row
		// in place.
		assertEquals(RowStatus.CURRENT, row[ImportColumn.stateColumn.getIndex()]);
	}
}
