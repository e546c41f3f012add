package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** The time slider of a {@link ViewControlFrame}: shows the task's resource at the chosen second of the task. */
class TimeListener implements ChangeListener {

	private final ViewControlFrame frame;
	/** The task's start, in milliseconds. */
	private final long offset;

	TimeListener(ViewControlFrame frame, long offset) {
		this.frame = frame;
		this.offset = offset;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		JSlider slider = (JSlider) e.getSource();
		// The slider counts seconds from the task's start; multiplying by 1000L in long arithmetic
		// gives the absolute time in milliseconds.
		frame.task.computeResultTransform(offset + slider.getValue() * 1000L);
	}
}
