package unnamed;

import java.util.List;

/** The fifth tool of the shape palette's primary group: it records two points picked in the view. */
public class PrimaryFifthTool extends PointRecorder {

	public PrimaryFifthTool(int size, List<ButtonFactory> buttons) {
		// Passes the button size and the tool bar's button list up unchanged.
		super(size, buttons);
	}
}
