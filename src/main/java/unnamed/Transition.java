package unnamed;

import javax.swing.Timer;

/** A fade of a view from one image to the next, run for a number of milliseconds. */
public class Transition {

	private final CaptureSource view;
	private final TransitionKind kind;
	private final int duration;
	private final boolean repaintAtEnd;
	private long startTime;
	private Timer timer;

	public Transition(CaptureSource view, TransitionKind kind, int duration, boolean repaintAtEnd) {
		this.view = view;
		this.kind = kind;
		this.duration = duration;
		this.repaintAtEnd = repaintAtEnd;
	}

	public TransitionKind getKind() {
		return kind;
	}

	/** Starts the fade: the view is repainted until the duration is over. */
	public void start() {
		startTime = System.currentTimeMillis();
		// Repaints every 40 ms, about 25 frames a second, and the timer stops itself once progress
		// reaches 1.
		timer = new Timer(40, e -> {
			view.repaint();
			if (getProgress() >= 1.0) {
				((Timer) e.getSource()).stop();
				// One more repaint after the last tick, so the final state is drawn.
				if (repaintAtEnd) {
					view.repaint();
				}
			}
		});
		timer.start();
	}

	/** How far the fade is, from 0 to 1 (its opacity for FADE_IN; 1 minus it for FADE_OUT). */
	public double getProgress() {
		// Before start progress is 0; a duration of 0 or less jumps straight to 1.
		if (startTime == 0 || duration <= 0) {
			return startTime == 0 ? 0.0 : 1.0;
		}
		// E.g. 200 ms into a 500 ms fade gives 0.4, capped at 1 after the end.
		return Math.min(1.0, (System.currentTimeMillis() - startTime) / (double) duration);
	}

	public double getOpacity() {
		double p = getProgress();
		return kind == TransitionKind.FADE_IN ? p : 1.0 - p;
	}
}
