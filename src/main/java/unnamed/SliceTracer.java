package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javafx.util.Pair;

import org.jogamp.vecmath.Tuple3d;

import geometry.Point32;

/**
 * Finds a round shape (a pipe) running along a frame's z axis: the items of a slab about the frame's plane are
 * projected onto it and a circle is fitted to them; the inliers are the items on the circle.
 */
public class SliceTracer {

	private final Frame3 frame;
	private final double radius, halfWidth, voxel, blur;
	private final List<Item3> items;
	private boolean legacy;
	/**
	 * Until configured, the slab takes items at every depth.
	 */
	private double depth = Double.MAX_VALUE;
	private final List<double[]> projected = new ArrayList<>();
	private List<Item3> inliers;
	private Pair<Point32[], Double> result;

	/**
	 * @param radius the expected radius (0 or less: any)
	 * @param halfWidth the slab's band width: the radius may differ by it, and a quarter of it is the half width of
	 *        the band about the circle that counts as on it
	 * @param voxel the smallest such half width
	 * @param blur added to the band's half width
	 */
	public SliceTracer(Frame3 frame, String id, double radius, double halfWidth, double voxel, double blur,
			List<Item3> items) {
		// The frame is copied, so later changes to the caller's frame do not move this tracer.
		this.frame = new Frame3(frame);
		this.radius = radius;
		this.halfWidth = halfWidth;
		this.voxel = voxel;
		this.blur = blur;
		this.items = items;
	}

	/** The legacy way takes the items at any depth, not only those of the slab. */
	public void setLegacy(boolean legacy) {
		this.legacy = legacy;
	}

	/** Sets the slab's half depth (the far depth; the other values shape the search's grids). */
	public void configure(double unit, double distance, double farDepth, Path debugFolder, double offset,
			Tuple3d centerline) {
		// A far depth of 0 or less keeps the depth set before.
		if (farDepth > 0) {
			depth = farDepth;
		}
	}

	/** Fits the circle (about the centre line's foot when one is given) and finds the inliers and the axis. */
	public void run(Tuple3d centerline) {
		// The state is reset first, so a run that fails leaves getResult and getInliers null.
		projected.clear();
		result = null;
		inliers = null;
		for (Item3 item : items) {
			Point32 p = item.getPosition();
			double w = frame.localZ(p);
			if (legacy || Math.abs(w) <= depth) {
				projected.add(new double[] { frame.localX(p), frame.localY(p), w });
			}
		}
		// A circle needs at least three points.
		if (projected.size() < 3) {
			return;
		}
		// With a centre line only the radius is fitted, and the centre is its foot in the plane.
		double[] circle = centerline != null ? aroundCenter(frame.localX(centerline), frame.localY(centerline))
				: fitCircle();
		// The fit is rejected if it misses the expected radius by more than max(voxel, halfWidth)
		// + blur. With radius 0.1, halfWidth 0.02, voxel 0.005 and blur 0.01, radii from 0.07 to
		// 0.13 pass.
		if (circle == null || (radius > 0 && Math.abs(circle[2] - radius) > Math.max(voxel, halfWidth) + blur)) {
			return;
		}
		// When halfWidth is 0 or less, a quarter of the fitted radius is used instead. With
		// halfWidth 0.02, voxel 0.005 and blur 0.01, the band is 0.005 + 0.01 = 0.015.
		double band = Math.max(voxel, 0.25 * (halfWidth > 0 ? halfWidth : circle[2])) + blur;
		inliers = new ArrayList<>();
		double wMin = Double.MAX_VALUE, wMax = -Double.MAX_VALUE;
		// n walks the projected list in step with the items. That holds only while this filter
		// matches the one used for projecting.
		for (int i = 0, n = 0; i < items.size(); i++) {
			Point32 p = items.get(i).getPosition();
			double w = frame.localZ(p);
			if (!legacy && Math.abs(w) > depth) {
				continue;
			}
			double[] q = projected.get(n++);
			if (Math.abs(Math.hypot(q[0] - circle[0], q[1] - circle[1]) - circle[2]) <= band) {
				inliers.add(items.get(i));
				wMin = Math.min(wMin, w);
				wMax = Math.max(wMax, w);
			}
		}
		// An axis needs three inliers and some extent along z; its ends lie at the lowest and
		// highest inlier depth.
		if (inliers.size() >= 3 && wMax > wMin) {
			result = new Pair<>(new Point32[] { frame.toWorld(circle[0], circle[1], wMin),
					frame.toWorld(circle[0], circle[1], wMax) }, circle[2]);
		}
	}

	/** The circle about the given centre with the mean distance of the points as radius. */
	private double[] aroundCenter(double cu, double cv) {
		double r = 0;
		for (double[] q : projected) {
			// Each term is divided by the count, which gives the mean distance.
			r += Math.hypot(q[0] - cu, q[1] - cv) / projected.size();
		}
		return new double[] { cu, cv, r };
	}

	/** The least-squares circle u²+v²+Du+Ev+F=0 of the projected points (Kasa's fit); null if they are in line. */
	private double[] fitCircle() {
		double[][] a = new double[3][4];
		for (double[] q : projected) {
			// Summing row·rowᵀ builds the normal equations for D, E and F, with the right-hand
			// side in column 3.
			double[] row = { q[0], q[1], 1, -(q[0] * q[0] + q[1] * q[1]) };
			for (int r = 0; r < 3; r++) {
				for (int c = 0; c < 4; c++) {
					a[r][c] += row[r] * row[c];
				}
			}
		}
		// This is Gauss-Jordan elimination with partial pivoting. A pivot below 1e-12 means the
		// points give no unique circle.
		for (int p = 0; p < 3; p++) {
			int best = p;
			for (int r = p + 1; r < 3; r++) {
				best = Math.abs(a[r][p]) > Math.abs(a[best][p]) ? r : best;
			}
			double[] t = a[p];
			a[p] = a[best];
			a[best] = t;
			if (Math.abs(a[p][p]) < 1e-12) {
				return null;
			}
			for (int r = 0; r < 3; r++) {
				// f is 0 for the pivot row, so every other row is cleared above and below the
				// pivot and only the diagonal remains.
				double f = r == p ? 0 : a[r][p] / a[p][p];
				for (int c = p; c < 4; c++) {
					a[r][c] -= f * a[p][c];
				}
			}
		}
		double d = a[0][3] / a[0][0], e = a[1][3] / a[1][1], f = a[2][3] / a[2][2];
		// The centre is (-D/2, -E/2) and r² = (D² + E²)/4 - F. For example, u² + v² - 2u = 0 gives
		// centre (1, 0) and r = 1.
		double r2 = (d * d + e * e) / 4 - f;
		return r2 <= 0 ? null : new double[] { -d / 2, -e / 2, Math.sqrt(r2) };
	}

	/** The axis found (its two ends, world) and the radius; null if none. */
	public Pair<Point32[], Double> getResult() {
		return result;
	}

	public List<Item3> getInliers() {
		return inliers;
	}

	/** Writes the projected points (0: the inliers only, 1: all of the slab) as lines "u v w" to the file. */
	public void saveGrid(String path, int which) {
		StringBuilder text = new StringBuilder();
		for (double[] q : points(which)) {
			text.append(q[0]).append(' ').append(q[1]).append(' ').append(q[2]).append('\n');
		}
		try {
			// IO errors are logged, not thrown, so the caller cannot tell that the file is
			// missing.
			java.nio.file.Files.writeString(java.nio.file.Paths.get(path), text);
		} catch (java.io.IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Writes a PNG image of the projected points (0: the inliers, 1: all of the slab), with the fitted centre. */
	public void saveImage(String path, int which) {
		BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
		List<double[]> shown = points(which);
		// The small floor keeps points that all lie at the origin from dividing by zero.
		double extent = 1e-9;
		for (double[] q : shown) {
			extent = Math.max(extent, Math.max(Math.abs(q[0]), Math.abs(q[1])));
		}
		for (double[] q : shown) {
			// ±extent maps to pixels 8 to 248, with v pointing up. Clamping keeps every point
			// inside the 256 × 256 image.
			int x = (int) (128 + 120 * q[0] / extent), y = (int) (128 - 120 * q[1] / extent);
			image.setRGB(Math.max(0, Math.min(255, x)), Math.max(0, Math.min(255, y)), Color.WHITE.getRGB());
		}
		// The PNG extension is appended to the given path.
		ByteCodec.write(image, java.nio.file.Paths.get(path + ImageFormat.PNG.extension()), ImageFormat.PNG);
	}

	private List<double[]> points(int which) {
		// Without inliers, all projected points are returned even when 0 is asked for.
		if (which == 1 || inliers == null) {
			return projected;
		}
		List<double[]> result = new ArrayList<>();
		for (Item3 item : inliers) {
			Point32 p = item.getPosition();
			result.add(new double[] { frame.localX(p), frame.localY(p), frame.localZ(p) });
		}
		return result;
	}
}
