/*
 * Receives a page model's node events through one callback per kind, each getting a NodeEvent with
 * the node's data.
 */
package unnamed;

import java.util.EventListener;

/** Listener of a {@link PageModel}'s nodes. */
public interface NodeListener extends EventListener {

	void onNodeAdded(NodeEvent event);

	void onNodeUpdated(NodeEvent event);

	void onNodeSelected(NodeEvent event);

	void onNodeRemoved(NodeEvent event);

	void onNodeChanged(NodeEvent event);
}
