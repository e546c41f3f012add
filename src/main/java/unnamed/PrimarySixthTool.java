package unnamed;

import java.util.List;

/** The sixth tool of the shape palette's primary group: it records two points picked in the view. */
public class PrimarySixthTool extends PointRecorder {

	public PrimarySixthTool(int size, List<ButtonFactory> buttons) {
		// Passes its size and the tool bar's button list straight to PointRecorder.
		super(size, buttons);
	}
}
