package app.image;

import java.awt.image.BufferedImage;

import geometry.Point2;
import unnamed.Projection;

/**
 * The distances of an equirectangular panorama (twice as wide as high), one value a pixel (0: nothing seen),
 * drawn into an image where it has one.
 */
public class Raster {

    private final int width;
    private final int height;
    private final float[] values;
    private final BufferedImage image;
    private final SourceType type;

    Raster(int width, int height, BufferedImage image, SourceType type) {
        this.width = width;
        this.height = height;
        // One value per pixel in row-major order: the pixel (x, y) is at y * width + x. A new
        // raster starts all zero, which means nothing seen.
        this.values = new float[width * height];
        this.image = image;
        this.type = type;
    }

    /** A raster drawn into the image; null when there is no image. */
    public static Raster fromImage(BufferedImage image, SourceType type) {
        return image == null ? null : new Raster(image.getWidth(), image.getHeight(), image, type);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The distance at the pixel (0: nothing seen). */
    public double getValue(int x, int y) {
        return values[y * width + x];
    }

    public void setValue(int x, int y, double value) {
        values[y * width + x] = (float) value;
    }

    /** Adds a point seen in the direction (x, y, z): the nearest point of a pixel wins and is shaded. */
    public void shade(double x, double y, double z, Shader shader) {
        double distance = Math.sqrt(x * x + y * y + z * z);
        // A zero distance has no direction to project, and zero is kept for "nothing seen", so
        // such a point is dropped.
        if (distance == 0) {
            return;
        }
        Point2 p = Projection.project((float) x, (float) y, (float) z, width, height);
        // Keeps a coordinate on the far edge inside the raster: a projected x equal to the width
        // would land on the next row.
        int px = Math.min(width - 1, (int) p.x);
        int py = Math.min(height - 1, (int) p.y);
        float current = values[py * width + px];
        // An empty pixel takes any point; a filled one only takes a nearer point.
        if (current == 0 || distance < current) {
            values[py * width + px] = (float) distance;
            if (image != null) {
                image.setRGB(px, py, shader.shade(distance));
            }
        }
    }

    /**
     * The raster at another width (the height follows the width's ratio): each pixel takes its nearest
     * source pixel when nearest is set, else the mean of the seen values it covers.
     */
    public static Raster resize(Raster source, int newWidth, boolean nearest) {
        // The product is taken in long so that large sizes do not overflow. For example, 4000 x
        // 2000 resized to a width of 1000 gives a height of 500. The height is never below 1.
        int newHeight = Math.max(1, (int) ((long) source.height * newWidth / source.width));
        Raster target = new Raster(newWidth, newHeight, null, source.type);
        // Source pixels per target pixel on each axis. They are below 1 when enlarging.
        double sx = (double) source.width / newWidth;
        double sy = (double) source.height / newHeight;
        for (int y = 0; y < newHeight; y++) {
            for (int x = 0; x < newWidth; x++) {
                if (nearest) {
                    target.values[y * newWidth + x] = source.values[Math.min(source.height - 1, (int) (y * sy))
                            * source.width + Math.min(source.width - 1, (int) (x * sx))];
                    continue;
                }
                double sum = 0;
                int count = 0;
                // Covers the source rows from floor(y * sy) up to floor((y + 1) * sy), and always
                // at least one row, so enlarging still reads a pixel. With sy = 4, target row 1
                // covers source rows 4 to 7.
                for (int v = (int) (y * sy); v < Math.max((int) ((y + 1) * sy), (int) (y * sy) + 1)
                        && v < source.height; v++) {
                    for (int u = (int) (x * sx); u < Math.max((int) ((x + 1) * sx), (int) (x * sx) + 1)
                            && u < source.width; u++) {
                        float value = source.values[v * source.width + u];
                        // Unseen pixels are left out so they do not pull the mean toward 0. A
                        // block with nothing seen stays 0.
                        if (value != 0) {
                            sum += value;
                            count++;
                        }
                    }
                }
                target.values[y * newWidth + x] = count == 0 ? 0f : (float) (sum / count);
            }
        }
        return target;
    }

    /** The raster as an image: its own image where it has one, else its distances shaded. */
    public BufferedImage toImage() {
        if (image != null) {
            return image;
        }
        // An opaque RGB image in which pixels with nothing seen stay black.
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float value = values[y * width + x];
                out.setRGB(x, y, value == 0 ? 0 : Shader.STANDARD.shade(value));
            }
        }
        return out;
    }

    /** The image the raster draws into; null when it has none. */
    public BufferedImage getImage() {
        return image;
    }

    /** Whether the raster has an image to draw into. */
    public boolean isPrepared() {
        return image != null;
    }
}
