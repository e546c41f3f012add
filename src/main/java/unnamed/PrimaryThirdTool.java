package unnamed;

import java.util.List;

/** The third tool of the shape palette's primary group: it records two points picked in the view. */
public class PrimaryThirdTool extends PointRecorder {

	public PrimaryThirdTool(int size, List<ButtonFactory> buttons) {
		// Only hands the button size and the button list up to PointRecorder.
		super(size, buttons);
	}
}
