/*
 * Covers rules the point-of-view panel relies on. These are which document is shown for the map or
 * the panorama, and how a viewer's supported states narrow a requested state. They also cover when
 * two history entries count as the same, event delivery to an attached host, and EventBus's
 * answers for commands with and without a handler.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules the point-of-view panel's display and history rest on. */
class PovViewTest {

	@Test
	void displayResolvesMapImageOrPanorama() {
		Document2 panorama = new Document2();
		Document2 map = new Document2();
		panorama.setMapImage(map);
		// With true, resolve picks the attached map image. With false, it returns the panorama
		// even when called on the map, so setMapImage must also link the map back to its panorama.
		assertSame(map, Document2.resolve(panorama, true));
		assertSame(panorama, Document2.resolve(map, false));
		assertSame(panorama, Document2.resolve(panorama, false));
		Document2 plain = new Document2();
		// A document with no map image falls back to itself when the map is asked for.
		assertSame(plain, Document2.resolve(plain, true));
	}

	@Test
	void viewerFitsUnsupportedStateToFirstSupported() {
		ViewerSupport support = new ViewerSupport(ViewState.BASIC, ViewState.EXTENDED);
		assertSame(ViewState.EXTENDED, support.fit(ViewState.EXTENDED));
		// MAP_VIEW is not in the support list, so fit falls back to the first supported state,
		// BASIC.
		assertSame(ViewState.BASIC, support.fit(ViewState.MAP_VIEW));
		Document2 doc = new Document2();
		doc.setViewerSupport(support);
		// With that support set attached, the document reports MAP_VIEW as unsupported.
		assertFalse(doc.supportsStatus(ViewState.MAP_VIEW, false));
	}

	@Test
	void historyEntriesOfSameDocumentAndStateAreSame() {
		Document2 doc = new Document2();
		HistoryEntry a = new HistoryEntry(this, doc, 90.0, ViewState.BASIC);
		// Sameness ignores the angle (90 against 60) and looks only at document and state. A null
		// entry is not the same.
		assertTrue(a.sameAs(new HistoryEntry(this, doc, 60.0, ViewState.BASIC)));
		assertFalse(a.sameAs(new HistoryEntry(this, doc, 90.0, ViewState.EXTENDED)));
		assertFalse(a.sameAs(null));
	}

	@Test
	void attachedHostHearsViewEvents() {
		WalkViewer view = new WalkViewer();
		List<ViewEventType> heard = new ArrayList<>();
		ViewEventListener host = e -> heard.add(e.getType());
		view.attach(host);
		view.fireEvent(ViewEventType.EVT_TYPE_HISTORY_CHANGE);
		view.detach(host);
		// After detach, the close event reaches no one, so only the history change is recorded.
		view.fireEvent(ViewEventType.EVT_TYPE_CLOSE);
		assertEquals(List.of(ViewEventType.EVT_TYPE_HISTORY_CHANGE), heard);
	}

	@Test
	void unhandledBeforeCommandIsAllowedOthersAreNotDone() {
		EventBus bus = new EventBus();
		// With no handler, a BEFORE_ command answers TRUE so the action may go ahead, while the
		// plain command answers null. Once a handler is set, execute passes back whatever the
		// handler returns.
		assertEquals(Boolean.TRUE, bus.execute(CommandType.BEFORE_CLOSE_POV_WINDOW, new ApplyRequest()));
		assertNull(bus.execute(CommandType.CLOSE_POV_WINDOW, new ApplyRequest()));
		bus.setCommandHandler(CommandType.CLOSE_POV_WINDOW, r -> r.get("panel"));
		ApplyRequest request = new ApplyRequest();
		request.put("panel", "p");
		assertEquals("p", bus.execute(CommandType.CLOSE_POV_WINDOW, request));
	}
}
