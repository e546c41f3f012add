package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

/** Reads and writes images. */
public final class ByteCodec {

    private ByteCodec() {
    }

    private static boolean nativesLoaded;

    /** Loads the OpenCV native library that image registration needs (once). */
    public static synchronized void init() {
        // The flag is read and set under the class lock, so concurrent callers load the native
        // library at most once.
        if (!nativesLoaded) {
            nu.pattern.OpenCV.loadLocally();
            nativesLoaded = true;
        }
    }

    /** Reads the image of a file; fails when the file holds no readable image. */
    public static BufferedImage readImage(String path) throws IOException {
        BufferedImage image = ImageIO.read(new File(path));
        // ImageIO.read returns null, not an exception, when no reader accepts the file.
        if (image == null) {
            throw new IOException("No image in " + path);
        }
        return image;
    }

    /** Reads the image of a file; null (with a log line) when the file holds no readable image. */
    public static BufferedImage readImage(File file) {
        try {
            return readImage(file.getPath());
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return null;
        }
    }

    /**
     * The image scaled to a size; a width or height of 0 follows from the other one, keeping the image's
     * proportions (both 0: the image as it is).
     */
    public static BufferedImage scale(BufferedImage image, java.awt.Dimension size) {
        int width = size.width;
        int height = size.height;
        // Both sizes zero or negative return the same instance, not a copy.
        if (width <= 0 && height <= 0) {
            return image;
        }
        if (width <= 0) {
            // For example, a 400x200 image with height 100 gets width 200. The minimum of 1 keeps
            // a very thin image from getting width 0, which BufferedImage rejects.
            width = Math.max(1, (int) Math.round((double) image.getWidth() * height / image.getHeight()));
        } else if (height <= 0) {
            height = Math.max(1, (int) Math.round((double) image.getHeight() * width / image.getWidth()));
        }
        return scale(image, width, height);
    }

    /** Writes the image to a file in the format its extension names (see {@link ImageFormat#fromFile}); false if it failed. */
    public static boolean writeImage(BufferedImage image, File file) {
        return write(image, file, ImageFormat.fromFile(file));
    }

    /** The width and height of the image in a file, read from its header; null when it can't be read. */
    public static java.awt.Dimension readImageSize(File file) {
        try (javax.imageio.stream.ImageInputStream in = ImageIO.createImageInputStream(file)) {
            // createImageInputStream returns null when it cannot open a stream on the file.
            java.util.Iterator<javax.imageio.ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers == null || !readers.hasNext()) {
                return null;
            }
            javax.imageio.ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                // Only the first image in the file (index 0) is measured. Its pixels are not
                // decoded.
                return new java.awt.Dimension(reader.getWidth(0), reader.getHeight(0));
            } finally {
                // Releases the reader even when reading the size throws.
                reader.dispose();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Reads the image at a URL; fails when it holds no readable image. */
    public static BufferedImage readImage(URL url) throws IOException {
        BufferedImage image = ImageIO.read(url);
        if (image == null) {
            throw new IOException("No image at " + url);
        }
        return image;
    }

    /** The image at a URL, or null when there is none or it cannot be read. */
    public static BufferedImage decode(URL url) {
        if (url == null) {
            return null;
        }
        try {
            return readImage(url);
        } catch (IOException e) {
            Log.logger.warn(Log.describe(e));
            return null;
        }
    }

    /** Reads the image of a file, or of a class-path resource of that name when there is no such file. */
    public static BufferedImage read(String path) throws IOException {
        if (Files.isRegularFile(Paths.get(path))) {
            return readImage(path);
        }
        // Class-loader resource names have no leading slash, so "/icons/a.png" is looked up as
        // "icons/a.png".
        String name = path.startsWith("/") ? path.substring(1) : path;
        try (InputStream in = ByteCodec.class.getClassLoader().getResourceAsStream(name)) {
            BufferedImage image = in == null ? null : ImageIO.read(in);
            if (image == null) {
                throw new IOException("No image " + path);
            }
            return image;
        }
    }

    /** The image as 32-bit ARGB pixels in an int raster. */
    public static BufferedImage toImage(BufferedImage image) {
        // An image that is already ARGB comes back as the same instance, so changes to the result
        // change the argument.
        if (image.getType() == BufferedImage.TYPE_INT_ARGB) {
            return image;
        }
        BufferedImage argb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = argb.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return argb;
    }

    /** Writes the image to a file in the format (an image with alpha loses it in JPG); false if it failed. */
    public static boolean write(BufferedImage image, File file, ImageFormat format) {
        BufferedImage out = image;
        // JPG has no alpha. Drawing onto white makes transparent pixels white in the file.
        if (format == ImageFormat.JPG && image.getColorModel().hasAlpha()) {
            out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = out.createGraphics();
            g.drawImage(image, 0, 0, java.awt.Color.WHITE, null);
            g.dispose();
        }
        try {
            // Parent directories are created first, so writing into a new folder works.
            BasePaths.ensureDirectories(file.toPath());
            return ImageIO.write(out, format.formatName(), file);
        } catch (IOException e) {
            Log.logger.error("Writing " + file + " failed: " + Log.describe(e));
            return false;
        }
    }

    /** Writes the image to a path in the format; false if it failed. */
    public static boolean write(BufferedImage image, Path path, ImageFormat format) {
        return write(image, path.toFile(), format);
    }

    /** Writes the image to a file in the format; false if it failed (as {@link #write(BufferedImage, File, ImageFormat)}). */
    public static boolean saveToFile(BufferedImage image, File file, ImageFormat format) {
        return write(image, file, format);
    }

    /** Writes the image to a path in the format; false if it failed. */
    public static boolean saveToPath(BufferedImage image, Path path, ImageFormat format) {
        return write(image, path.toFile(), format);
    }

    /** A heat colour for a relative value: blue at 0 through green to red at 1 and above. */
    public static java.awt.Color toColor(float value) {
        // NaN counts as 0. Hue 2/3 is blue, 1/3 green and 0 red. For example, 0.5 gives hue 1/3,
        // green.
        float t = Float.isNaN(value) ? 0f : Math.max(0f, Math.min(1f, value));
        return java.awt.Color.getHSBColor((1f - t) * 2f / 3f, 1f, 1f);
    }

    /** The width and height of the image in a file; null when it can't be read. */
    public static java.awt.Dimension readDimension(File file) {
        return readImageSize(file);
    }

    private static BufferedImage blank(BufferedImage like, int width, int height) {
        // A TYPE_CUSTOM image cannot be created by type, so such sources get ARGB pixels.
        int type = like.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : like.getType();
        return new BufferedImage(width, height, type);
    }

    /** The image scaled to the size, with bilinear interpolation. */
    public static BufferedImage scale(BufferedImage image, int width, int height) {
        BufferedImage scaled = blank(image, width, height);
        java.awt.Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION,
                java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        return scaled;
    }

    /** The image scaled into the size less a margin on every side, centred on an image of the size. */
    public static BufferedImage rescale(BufferedImage image, int width, int height, int margin) {
        if (margin <= 0) {
            return scale(image, width, height);
        }
        BufferedImage framed = blank(image, width, height);
        java.awt.Graphics2D g = framed.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION,
                java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // For example, 100x100 with margin 10 draws the image at 80x80 from (10, 10). The frame
        // keeps the blank image's initial pixels.
        g.drawImage(image, margin, margin, width - 2 * margin, height - 2 * margin, null);
        g.dispose();
        return framed;
    }

    /** The region of the image (sharing its pixels). */
    public static BufferedImage crop(BufferedImage image, int x, int y, int width, int height) {
        // The crop shares pixels with the source, so drawing on either changes both.
        return image.getSubimage(x, y, width, height);
    }

    /** A copy of the image with pixels of its own. */
    public static BufferedImage deepCopy(BufferedImage image) {
        // Copying into a compatible raster gives separate pixels with the same colour model and
        // premultiplication.
        java.awt.image.WritableRaster raster = image.copyData(image.getRaster().createCompatibleWritableRaster());
        return new BufferedImage(image.getColorModel(), raster, image.isAlphaPremultiplied(), null);
    }

    /** The pixels of the whole image in the layout of its raster (for setDataElements). */
    public static Object pixelData(BufferedImage image) {
        return image.getRaster().getDataElements(0, 0, image.getWidth(), image.getHeight(), null);
    }

    /** The image scaled to the size with the scaling hints of {@link java.awt.Image#getScaledInstance} (4: smooth). */
    public static BufferedImage resize(BufferedImage image, int width, int height, int hints) {
        // Type 0 is TYPE_CUSTOM, which cannot be created by type, so ARGB is used as in blank.
        BufferedImage out = new BufferedImage(width, height, image.getType() == 0 ? BufferedImage.TYPE_INT_ARGB : image.getType());
        java.awt.Graphics2D g = out.createGraphics();
        g.drawImage(image.getScaledInstance(width, height, hints), 0, 0, null);
        g.dispose();
        return out;
    }

    /** A new image of the image's size and of the given type: empty (transparent) if {@code transparent}, else a copy. */
    public static BufferedImage convert(BufferedImage image, boolean transparent, int type) {
        BufferedImage converted = new BufferedImage(image.getWidth(), image.getHeight(), type);
        if (!transparent) {
            java.awt.Graphics2D g = converted.createGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
        }
        return converted;
    }

    /** The image as PNG bytes (empty if it can't be written). */
    public static byte[] encode(BufferedImage image) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            // If ImageIO has no PNG writer it returns false, and nothing is written to the buffer.
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
        return out.toByteArray();
    }
}
