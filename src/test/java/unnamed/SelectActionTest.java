/*
 * Checks SelectAction. Performing it makes its PointRecorder tool the current one in AppContext2
 * and begins the tool on the node it holds, leaving no recorded points. A tool that reports itself
 * disabled is still made current, but is begun on null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Function;

import org.junit.jupiter.api.Test;

import geometry.Point32;

class SelectActionTest {

	/** A point tool that remembers what it was begun on. */
	static class RecordingTool extends PointRecorder {
		boolean enabled = true;
		/**
		 * The field starts as a marker string, so a later null shows begin was called with null
		 * rather than never called.
		 */
		Object begunOn = "never";

		@Override
		protected boolean isEnabled() {
			return enabled;
		}

		@Override
		public void begin(Object dataHint, Function<Object, Result> callback) {
			super.begin(dataHint, callback);
			begunOn = dataHint;
		}
	}

	@Test
	void activatesTheToolOnItsCurrentNode() {
		RecordingTool tool = new RecordingTool();
		Waypoint node = new Waypoint(new Point32(1, 2, 3), EventType.MOUSE_CLICK);
		tool.addNode(node);

		new SelectAction(tool, "select").actionPerformed(null);

		assertSame(tool, AppContext2.getInstance().getCurrent());
		assertTrue(tool.isActive());
		assertSame(node, tool.begunOn);
		// getPointCount is 0 even though a node was added before activation, so beginning resets
		// what the tool held.
		assertEquals(0, tool.getPointCount(), "the tool starts afresh");
	}

	@Test
	void aToolThatRefusesItsNodeBeginsOnNothing() {
		RecordingTool tool = new RecordingTool();
		tool.addNode(new Waypoint(new Point32(), EventType.MOUSE_CLICK));
		tool.enabled = false;

		new SelectAction(tool, "select").actionPerformed(null);

		assertSame(tool, AppContext2.getInstance().getCurrent());
		// When the tool is disabled, begin still runs, but with null as its hint instead of the
		// node.
		assertNull(tool.begunOn);
	}
}
