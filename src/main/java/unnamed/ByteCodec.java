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

    /** Reads the image of a file; fails when the file holds no readable image. */
    public static BufferedImage readImage(String path) throws IOException {
        BufferedImage image = ImageIO.read(new File(path));
        if (image == null) {
            throw new IOException("No image in " + path);
        }
        return image;
    }

    /** The width and height of the image in a file, read from its header; null when it can't be read. */
    public static java.awt.Dimension readImageSize(File file) {
        try (javax.imageio.stream.ImageInputStream in = ImageIO.createImageInputStream(file)) {
            java.util.Iterator<javax.imageio.ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers == null || !readers.hasNext()) {
                return null;
            }
            javax.imageio.ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                return new java.awt.Dimension(reader.getWidth(0), reader.getHeight(0));
            } finally {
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
        if (format == ImageFormat.JPG && image.getColorModel().hasAlpha()) {
            out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = out.createGraphics();
            g.drawImage(image, 0, 0, java.awt.Color.WHITE, null);
            g.dispose();
        }
        try {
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
}
