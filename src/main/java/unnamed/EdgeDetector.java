package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import geometry.Point2;
import geometry.Point32;

/**
 * Finds edges in an image laid in a frame's xy plane (image centre at the origin, x right, y up, {@code resolution}
 * metres a pixel): the pixels whose grey gradient (Sobel) reaches the threshold, inside a search region.
 */
public final class EdgeDetector {

    private EdgeDetector() {
    }

    /** Edge points inside the {@code outer} rectangle (centred) and outside the {@code inner} one, if given. */
    public static List<Point32> detectRectangle(BufferedImage image, double resolution, Frame3 frame, double threshold,
            BufferedImage mask, Point2 outer, Point2 inner) {
        // A point passes when it is inside the outer half-extents and outside the inner rectangle
        // on at least one axis.
        return detect(image, resolution, frame, threshold, mask, (u, v) -> Math.abs(u) <= outer.x / 2 && Math.abs(v) <= outer.y / 2
                && (inner == null || Math.abs(u) > inner.x / 2 || Math.abs(v) > inner.y / 2));
    }

    /** Edge points in the ring between the inner and the outer radius round the centre. */
    public static List<Point32> detectCircle(BufferedImage image, double resolution, Frame3 frame, double threshold,
            BufferedImage mask, double outer, double inner) {
        return detect(image, resolution, frame, threshold, mask, (u, v) -> {
            double r = Math.hypot(u, v);
            // Both radii are inclusive.
            return r <= outer && r >= inner;
        });
    }

    private interface Region {
        boolean contains(double u, double v);
    }

    /** Pixels where the mask (if any) is black are passed over. */
    private static List<Point32> detect(BufferedImage image, double resolution, Frame3 frame, double threshold,
            BufferedImage mask, Region region) {
        int w = image.getWidth(), h = image.getHeight();
        List<Point32> edges = new ArrayList<>();
        // Border pixels are skipped so the 3×3 Sobel window stays inside the image.
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                // With w = 100 and resolution 0.01, x = 0 gives u = -0.5 m and x = 50 gives u = 0.
                // v grows upward, so y is flipped.
                double u = (x - w / 2.0) * resolution, v = (h / 2.0 - y) * resolution;
                // A mask pixel is black when its RGB is zero, whatever its alpha. The mask must be
                // at least the image's size.
                if (!region.contains(u, v) || mask != null && (mask.getRGB(x, y) & 0xffffff) == 0) {
                    continue;
                }
                double gx = grey(image, x + 1, y - 1) + 2 * grey(image, x + 1, y) + grey(image, x + 1, y + 1)
                        - grey(image, x - 1, y - 1) - 2 * grey(image, x - 1, y) - grey(image, x - 1, y + 1);
                double gy = grey(image, x - 1, y + 1) + 2 * grey(image, x, y + 1) + grey(image, x + 1, y + 1)
                        - grey(image, x - 1, y - 1) - 2 * grey(image, x, y - 1) - grey(image, x + 1, y - 1);
                // The threshold is in grey units: greys run from 0 to 255, so the magnitude
                // reaches at most about 1442.
                if (Math.hypot(gx, gy) >= threshold) {
                    edges.add(frame.toWorld(u, v, 0));
                }
            }
        }
        return edges;
    }

    private static double grey(BufferedImage image, int x, int y) {
        int rgb = image.getRGB(x, y);
        // The weights sum to 1, so the grey stays within 0 to 255.
        return 0.299 * (rgb >> 16 & 255) + 0.587 * (rgb >> 8 & 255) + 0.114 * (rgb & 255);
    }
}
