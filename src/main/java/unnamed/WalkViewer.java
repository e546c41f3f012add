package unnamed;

/** A 3D view that can be walked through: walking turns on the walk mode, toggling switches walking and flying. */
public class WalkViewer extends CaptureSource {
	private static final long serialVersionUID = 1L;

	private boolean flying;

	public WalkViewer() {
		super(ViewType.VIEW3D);
	}

	/** Whether the viewer flies rather than walks. */
	public boolean isToggled() {
		return flying;
	}

	/** Switches between walking and flying. */
	public void toggle() {
		flying = !flying;
	}

	/** Walking keeps the camera at its height: only flying moves it up and down. */
	@Override
	public void move(int side, int up, int ahead) {
		super.move(side, flying ? up : 0, ahead);
	}
}
