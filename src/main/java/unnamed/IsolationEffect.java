package unnamed;

import d.EdgeMode;

/** Shows an edge on its own: the key it is made for, whether it is on, its label and the edge and mode applied. */
public class IsolationEffect {

	private final String key;
	private final Object source;
	private final boolean enabled;
	private final String label;
	private Edge edge;
	private EdgeMode mode;

	/**
	 * key, source, enabled and label are fixed here; edge and mode stay null until apply is
	 * called.
	 */
	public IsolationEffect(String key, Object source, boolean enabled, String label) {
		this.key = key;
		this.source = source;
		this.enabled = enabled;
		this.label = label;
	}

	/**
	 * Replaces both values together; calling it again overwrites the earlier edge and mode.
	 */
	public void apply(Edge edge, EdgeMode mode) {
		this.edge = edge;
		this.mode = mode;
	}

	public String getKey() {
		return key;
	}

	public Object getSource() {
		return source;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getLabel() {
		return label;
	}

	public Edge getEdge() {
		return edge;
	}

	public EdgeMode getMode() {
		return mode;
	}
}
