package unnamed;

import java.awt.Component;

/**
 * The moving tool: its handle shows the edited node's axes, and its panel takes the move as a vector,
 * which is handed to the node as a {@link Settings4#TRANSLATE} edit under the key "move".
 */
public class DefaultTool extends Tool {

	/** The key of the move vector in the edit data */
	public static final String MOVE_KEY = "move";

	public DefaultTool(EventNode parent) {
		super(Settings4.TRANSLATE, parent);
		addHandle(new Handle(1f));
	}

	@Override
	protected Component createComponent() {
		Vector3Panel panel = new Vector3Panel("");
		// Each move builds a fresh map holding only the move vector under MOVE_KEY.
		panel.addListener(move -> {
			CountedMap data = new CountedMap();
			data.a(MOVE_KEY, move);
			// The parent receives the same edit kind the tool was made with.
			notifyParent(Settings4.TRANSLATE, data);
		});
		return panel;
	}
}
