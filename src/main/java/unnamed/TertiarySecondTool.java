package unnamed;

import java.util.List;

/** The second tool of the shape palette's tertiary group: it records two points picked in the view. */
public class TertiarySecondTool extends PointRecorder {

	public TertiarySecondTool(int size, List<ButtonFactory> buttons) {
		// Everything is passed to PointRecorder; only the class tells this tool apart from the
		// others.
		super(size, buttons);
	}
}
