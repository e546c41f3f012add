package unnamed;

import java.util.List;

/** The fourth tool of the shape palette's primary group: it records two points picked in the view. */
public class PrimaryFourthTool extends PointRecorder {

	public PrimaryFourthTool(int size, List<ButtonFactory> buttons) {
		// Hands the size and the list of buttons to PointRecorder as given.
		super(size, buttons);
	}
}
