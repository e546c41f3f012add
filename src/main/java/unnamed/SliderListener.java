package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A slider of a {@link ViewControlFrame}: the rotation sliders (the first three specs) turn the task's
 * resource about x, y or z by the slider's move in degrees, the size sliders (the other three) move it
 * along x, y or z; the view follows, and takes the change for good when the slider is let go.
 */
class SliderListener implements ChangeListener {

	private final ViewControlFrame frame;
	private final int initialValue;
	private final SliderSpec spec;

	SliderListener(ViewControlFrame frame, int initialValue, SliderSpec spec) {
		this.frame = frame;
		this.initialValue = initialValue;
		this.spec = spec;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		JSlider slider = (JSlider) e.getSource();
		// The move is taken from the value given at construction: built at 50 and dragged to 80
		// gives 30.
		int delta = slider.getValue() - initialValue;
		ExtraData extras = frame.task.getExtras();
		// Specs are matched by identity, so the spec must be the very instance held in the task's
		// extras.
		SliderSpec[] turns = { extras.first, extras.second, extras.third };
		SliderSpec[] moves = { extras.fourth, extras.fifth, extras.sixth };
		for (int axis = 0; axis < 3; axis++) {
			if (spec == turns[axis]) {
				// Sets the unit axis of the turn: axis 1 gives (0, 1, 0).
				frame.eyePosition.set(axis == 0 ? 1 : 0, axis == 1 ? 1 : 0, axis == 2 ? 1 : 0);
				frame.angle = Math.toRadians(delta);
			}
			if (spec == moves[axis]) {
				if (axis == 0) frame.origin.x = delta;
				if (axis == 1) frame.origin.y = delta;
				if (axis == 2) frame.origin.z = delta;
			}
		}
		// The first flag is true only once the drag has ended. Until then each move only updates
		// the view.
		frame.updateView(!slider.getValueIsAdjusting(), false);
	}
}
