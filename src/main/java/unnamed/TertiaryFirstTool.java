package unnamed;

import java.util.List;

/** The first tool of the shape palette's tertiary group: it records two points picked in the view. */
public class TertiaryFirstTool extends PointRecorder {

	public TertiaryFirstTool(int size, List<ButtonFactory> buttons) {
		// The size and buttons pass straight to PointRecorder, and this tool adds nothing of its
		// own.
		super(size, buttons);
	}
}
