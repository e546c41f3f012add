package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

/** Counts of values in bins of a fixed width from an origin. */
public class Histogram {

	private final int[] bins;
	private final double width, origin;

	public Histogram(int size, double width, double origin) {
		bins = new int[Math.max(0, size)];
		this.width = width;
		this.origin = origin;
	}

	/** Counts the value in its bin; values outside the bins are left out. */
	public void add(double value) {
		// floor, not a cast, so values just below the origin give -1 and are dropped rather than
		// landing in bin 0. Origin 10 and width 2: value 13 gives floor(1.5) = 1, so bin 1; value
		// 9.9 gives -1.
		int i = (int) Math.floor((value - origin) / width);
		if (i >= 0 && i < bins.length) {
			bins[i]++;
		}
	}

	public int size() {
		return bins.length;
	}

	public int get(int i) {
		return bins[i];
	}

	public int getMax() {
		int max = 0;
		for (int b : bins) {
			max = Math.max(max, b);
		}
		return max;
	}

	/** Writes a bar chart of the bins (one row a bin, the marked bins red) to the path as a PNG image. */
	public void plot(int height, int width, String path, List<Integer> marks) {
		// At least 1 by 1, as BufferedImage rejects zero sizes. One pixel row per bin; bins past
		// the image height are not drawn.
		BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		for (int i = 0; i < bins.length && i < image.getHeight(); i++) {
			g.setColor(marks != null && marks.contains(i) ? Color.RED : Color.WHITE);
			// The bar is the raw count in pixels, unscaled, so counts wider than the image are cut
			// off at the edge.
			g.drawLine(0, i, bins[i], i);
		}
		g.dispose();
		ByteCodec.write(image, java.nio.file.Paths.get(path + ImageFormat.PNG.extension()), ImageFormat.PNG);
	}
}
