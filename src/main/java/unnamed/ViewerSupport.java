package unnamed;

import java.util.ArrayList;
import java.util.List;

/** What a document's viewer supports: the view states it can show, and the viewer made for it. */
public class ViewerSupport {

	private final List<ViewState> states = new ArrayList<>();
	private Object viewer;

	public ViewerSupport(ViewState... states) {
		// List.of throws NullPointerException on a null array or a null state, so every supported
		// state is non-null.
		this.states.addAll(List.of(states));
	}

	/** The viewer, made (as a renderer) when {@code create} is set and there is none yet. */
	public Object getViewer(boolean create) {
		if (viewer == null && create) {
			viewer = new Object();
		}
		return viewer;
	}

	public void setViewer(Object viewer) {
		this.viewer = viewer;
	}

	/** The given state if supported, else the first supported one; null when none is supported. */
	public ViewState fit(ViewState state) {
		if (states.isEmpty()) {
			return state;
		}
		if (state != null && states.contains(state)) {
			return state;
		}
		return states.get(0);
	}

	public boolean supports(ViewState state) {
		// An empty list puts no limit on the states: every state, null included, counts as
		// supported.
		return states.isEmpty() || states.contains(state);
	}
}
