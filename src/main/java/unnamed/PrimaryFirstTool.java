package unnamed;

import java.util.List;

/** The first tool of the shape palette's primary group: it records two points picked in the view. */
public class PrimaryFirstTool extends PointRecorder {

	public PrimaryFirstTool(int size, List<ButtonFactory> buttons) {
		// Only forwards the button size and button list to PointRecorder.
		super(size, buttons);
	}
}
