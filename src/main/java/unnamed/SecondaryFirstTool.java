package unnamed;

import java.util.List;

/** The first tool of the shape palette's secondary group: it records two points picked in the view. */
public class SecondaryFirstTool extends PointRecorder {

	/**
	 * All behaviour comes from PointRecorder. Size and buttons are passed on unchanged.
	 */
	public SecondaryFirstTool(int size, List<ButtonFactory> buttons) {
		super(size, buttons);
	}
}
