/*
 * A daemon thread named render; stopRendering clears the running flag and interrupts, and
 * isRunning also needs the thread alive.
 */
package unnamed;

/** The thread that renders a context's views. */
public class RenderThread extends Thread {

	private volatile boolean running;

	public RenderThread(Runnable task) {
		super(task, "render");
		setDaemon(true);
	}

	@Override
	public synchronized void start() {
		running = true;
		super.start();
	}

	public boolean isRunning() {
		return running && isAlive();
	}

	public void stopRendering() {
		running = false;
		interrupt();
	}
}
