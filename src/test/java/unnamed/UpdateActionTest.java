/*
 * Checks that UpdateAction makes its tool current and active in AppContext2, begins it on the
 * selected kind and ends the tool that was active before. A disabled tool begins on nothing. The
 * selection lives on the shared instance, so it is cleared after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class UpdateActionTest {

	@AfterEach
	void clearSelection() {
		AppContext2.getInstance().setSelectedKind(null);
	}

	@Test
	void activatesTheToolOnTheSelectedItemAndEndsThePreviousTool() {
		SelectActionTest.RecordingTool previous = new SelectActionTest.RecordingTool();
		// A tool is made active first so that the test can see it end.
		AppContext2.getInstance().activate(previous, null);
		ClassKind selected = new ClassKind();
		AppContext2.getInstance().setSelectedKind(selected);
		SelectActionTest.RecordingTool tool = new SelectActionTest.RecordingTool();

		new UpdateAction(tool, "update").actionPerformed(null);

		assertSame(tool, AppContext2.getInstance().getCurrent());
		assertSame(selected, tool.begunOn);
		assertFalse(previous.isActive());
		assertTrue(tool.isActive());
	}

	@Test
	void aToolThatRefusesTheSelectionBeginsOnNothing() {
		AppContext2.getInstance().setSelectedKind(new ClassKind());
		SelectActionTest.RecordingTool tool = new SelectActionTest.RecordingTool();
		// Disabled, the tool refuses the selection, so begunOn stays null.
		tool.enabled = false;

		new UpdateAction(tool, "update").actionPerformed(null);

		assertNull(tool.begunOn);
	}
}
