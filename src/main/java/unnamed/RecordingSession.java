package unnamed;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Records a view: while it runs, the view is drawn into a frame every {@link #FRAME_MILLIS} ms, and each
 * frame is written as a numbered PNG image into the zip file that the recording goes to.
 */
public class RecordingSession {

	public static final int FRAME_MILLIS = 200;

	private Component source;
	private final ProgressListener listener;
	/**
	 * A Swing Timer fires on the event dispatch thread, so captureFrame runs there and may paint
	 * the component.
	 */
	private final Timer timer = new Timer(FRAME_MILLIS, e -> captureFrame());
	private ZipOutputStream out;
	private int frames;

	public RecordingSession(Component source, ProgressListener listener) {
		this.source = source;
		this.listener = listener;
	}

	public Component getSource() {
		return source;
	}

	/** Records another view from the next frame on. */
	public void setSource(Component source) {
		this.source = source;
	}

	public int getFrameCount() {
		return frames;
	}

	/** Starts recording into {@code file}; false if the file cannot be written. */
	public boolean start(Path file) {
		try {
			if (file.getParent() != null) {
				Files.createDirectories(file.getParent());
			}
			// With no open options, the file is created, or truncated if it already exists.
			OutputStream stream = Files.newOutputStream(file);
			out = new ZipOutputStream(stream);
		}
		catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
		// The counter restarts for each recording, so entry names begin again at frame000000.png.
		frames = 0;
		listener.onProgress(null, null);
		timer.start();
		return true;
	}

	/** Draws the view into a frame and writes it. */
	void captureFrame() {
		// Skipped while not recording or while the view has no size. A zero-size BufferedImage
		// cannot be made.
		if (out == null || source == null || source.getWidth() <= 0 || source.getHeight() <= 0) {
			return;
		}
		// TYPE_INT_RGB has no alpha, so every frame is opaque.
		BufferedImage frame = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = frame.createGraphics();
		source.paint(g);
		g.dispose();
		try {
			// Six zero-padded digits keep the entries in order when sorted as text, e.g.
			// frame000042.png. The counter rises only after a complete write.
			out.putNextEntry(new ZipEntry(String.format("frame%06d.png", frames)));
			ImageIO.write(frame, "png", out);
			out.closeEntry();
			frames++;
			listener.onProgress(null, String.valueOf(frames));
		}
		catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			// A failed write ends the recording and closes the file.
			stop();
		}
	}

	/** Stops recording and closes the file; false if it was not recording or the file could not be closed. */
	public boolean stop() {
		// The timer is stopped first, so no frame is captured after out is cleared.
		timer.stop();
		if (out == null) {
			return false;
		}
		try {
			out.close();
			return true;
		}
		catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
		finally {
			// Cleared even when close fails, so a second stop returns false. The final progress
			// (1f) is sent later on the event thread.
			out = null;
			SwingUtilities.invokeLater(() -> listener.onProgress(1f, null));
		}
	}
}
