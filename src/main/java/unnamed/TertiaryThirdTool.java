package unnamed;

import java.util.List;

/** The third tool of the shape palette's tertiary group: it records two points picked in the view. */
public class TertiaryThirdTool extends PointRecorder {

	public TertiaryThirdTool(int size, List<ButtonFactory> buttons) {
		// The size and buttons go to PointRecorder unchanged, and no behaviour is added here.
		super(size, buttons);
	}
}
