package unnamed;

import java.util.List;

/** The second tool of the shape palette's primary group: it records two points picked in the view. */
public class PrimarySecondTool extends PointRecorder {

	public PrimarySecondTool(int size, List<ButtonFactory> buttons) {
		// Forwards its button size and tool bar buttons to PointRecorder unchanged.
		super(size, buttons);
	}
}
