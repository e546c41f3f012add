package unnamed;

import javax.swing.JToolBar;

/** The tool at the end of the shape palette, with its own button in the palette: it records two picked points. */
public class TrailingToolGroup extends PointRecorder {

	public TrailingToolGroup(JToolBar container, int size) {
		// Adds nothing to PointRecorder; the container and size are passed on unchanged.
		super(container, size);
	}
}
