package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** A tool button of the {@link TimerFrame}: repeats the shortcut of its index from now on. */
abstract class TimerToolAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final TimerFrame frame;
	private final int index;

	TimerToolAction(TimerFrame frame, String text, int index) {
		super(text);
		this.frame = frame;
		this.index = index;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.model.selectShortcut(index);
		frame.model.startTimer();
	}
}
