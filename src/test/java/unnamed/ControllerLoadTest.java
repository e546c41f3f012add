/*
 * Builds an in-memory plan file of a header and leaf entries, loads it into a Controller, and
 * checks the group node, the tables and the store. The first test wires the main and files tables
 * before loading and runs on the Swing event thread. The second loads without tables. It checks
 * that refresh with a title filter orders and hides children, and that the view start stays put
 * when the calendar moves.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ControllerLoadTest {

	/**
	 * Each entry lasts one second from its start.
	 */
	private static LeafNode entry(String title, long start) {
		LeafNode entry = new LeafNode();
		entry.setTitle(title);
		entry.getStartTime().setTimeInMillis(start);
		entry.getEndTime().setTimeInMillis(start + 1000);
		return entry;
	}

	private static DataSource file(LeafNode... entries) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		CountedMap header = new CountedMap();
		header.put("name", "plan");
		// The header comes first, followed by each entry in the order given.
		Formatter.writeHeader(out, header);
		for (LeafNode entry : entries) entry.writeTo(out);
		return new DataSource(new ByteArrayInputStream(bytes.toByteArray()));
	}

	private static TableBase table(Table1Source source) {
		return new TableBase(source, new ExpansionController(source.getRoot(), null), null, null, false, 10, null,
				null, null, null);
	}

	/** Runs on the event thread, as the window does: the tree tables' delayed events come after it. */
	@Test
	void aLoadedFileShowsInTheCalendarAndTheTables() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				loadAndShow();
			} catch (IOException e) {
				// Wraps the checked exception so it can leave the lambda; invokeAndWait rethrows
				// it inside an InvocationTargetException, which fails the test.
				throw new AssertionError(e);
			}
		});
	}

	private void loadAndShow() throws IOException {
		Controller controller = new Controller();
		TableBase main = table(controller.getMainSource());
		controller.setMainTable(main);
		TableBase files = table(controller.getFilesSource());
		controller.getFilesSource().setTable(files);

		assertTrue(controller.load(file(entry("survey", 2000), entry("scan", 1000)), null, 7L));

		assertEquals(1, controller.getNodes().size());
		FileNode group = controller.getNodes().get(0);
		assertEquals("plan", group.getTitle());
		assertEquals(2, group.getChildren().size());
		// Row 0 of the main table is survey, the first entry in the file, although scan starts
		// earlier.
		assertEquals(2, main.getRowCount());
		assertEquals("survey", String.valueOf(main.getValueAt(0, 0)));
		files.expandAll();
		// After expandAll the files table shows three rows: the group and its two entries.
		assertEquals(3, files.getRowCount());
		assertTrue(controller.getStore().getTasks().isEmpty());
		// Both entries are counted in the store while neither is listed as a task.
		assertEquals(2, controller.getStore().getCount());
	}

	@Test
	void refreshHidesTheItemsOutsideTheFilterAndOrdersThem() throws IOException {
		Controller controller = new Controller();
		controller.load(file(entry("survey", 2000), entry("scan", 1000)), null, 7L);

		// After this refresh scan is the first child although it was loaded second, and only scan
		// matches the text "sc".
		controller.refresh(1, 0L, "sc", 0, 0, 0);

		FileNode group = controller.getNodes().get(0);
		assertEquals("scan", group.getChildren().get(0).getTitle());
		assertTrue(group.getChildren().get(0).isVisible());
		assertFalse(group.getChildren().get(1).isVisible());
		assertTrue(controller.isTreeMode());

		long start = controller.getViewStart().getTimeInMillis();
		controller.getCalendar().setTimeInMillis(start + 3_600_000L);
		// Moving the calendar an hour on leaves getViewStart unchanged, so the view start is not
		// read from the calendar.
		assertEquals(start, controller.getViewStart().getTimeInMillis());
	}
}
