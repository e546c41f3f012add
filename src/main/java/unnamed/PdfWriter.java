/*
 * Builds a Properties table with one string entry per key, then stores it in the given file. Null
 * strings and enums go through String.valueOf and are written as "null", and a null modified date
 * is written as 0. Thumbnail and extra are left out when null. name, originalSize and scaledSize
 * are used directly, so they must be non-null. Only I/O failures turn into false.
 */
package unnamed;

import java.awt.Dimension;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import app.image.SourceType;

/**
 * Writes the descriptor of a tiled page image (a properties file): the page, its resolution and transform,
 * the original and scaled sizes, the tiling and the page's descriptive fields.
 */
public final class PdfWriter {

    private PdfWriter() {
    }

    /** Writes the descriptor to the file; false (and the error logged) if it could not be written. */
    public static boolean write(int pageIndex, Resolution resolution, Path file, String name, double[] matrix,
            Dimension originalSize, Dimension scaledSize, int tileRows, int padding, double offset, int linearize,
            boolean tiled, String processing, String description, int rotation, int scale, int alpha,
            String subject, String title, int quality, String fileTitle, Date modified, Object thumbnail,
            FileType fileType, String fileBaseName, SourceType sourceType, Object extra) {
        Properties p = new Properties();
        p.setProperty("page", Integer.toString(pageIndex));
        p.setProperty("resolution", String.valueOf(resolution));
        // A null name makes Properties throw NullPointerException; the same name is also written
        // as the file's header comment.
        p.setProperty("name", name);
        // Arrays.toString gives a bracketed list such as "[1.0, 0.0, 0.0, 1.0]", or "null" for a
        // null array.
        p.setProperty("matrix", Arrays.toString(matrix));
        // Sizes are written as width, "x", height; an 800 by 600 page gives "800x600".
        p.setProperty("originalSize", originalSize.width + "x" + originalSize.height);
        p.setProperty("scaledSize", scaledSize.width + "x" + scaledSize.height);
        p.setProperty("tileRows", Integer.toString(tileRows));
        p.setProperty("padding", Integer.toString(padding));
        p.setProperty("offset", Double.toString(offset));
        p.setProperty("linearize", Integer.toString(linearize));
        p.setProperty("tiled", Boolean.toString(tiled));
        p.setProperty("processing", String.valueOf(processing));
        p.setProperty("description", String.valueOf(description));
        p.setProperty("rotation", Integer.toString(rotation));
        p.setProperty("scale", Integer.toString(scale));
        p.setProperty("alpha", Integer.toString(alpha));
        p.setProperty("subject", String.valueOf(subject));
        p.setProperty("title", String.valueOf(title));
        p.setProperty("quality", Integer.toString(quality));
        p.setProperty("fileTitle", String.valueOf(fileTitle));
        // Stored as milliseconds since the epoch, so readers can parse it back with
        // Long.parseLong.
        p.setProperty("modified", Long.toString(modified == null ? 0L : modified.getTime()));
        p.setProperty("fileType", String.valueOf(fileType));
        p.setProperty("fileBaseName", String.valueOf(fileBaseName));
        p.setProperty("sourceType", String.valueOf(sourceType));
        // Optional keys are omitted rather than written as "null", so a reader finds them absent.
        if (thumbnail != null) {
            p.setProperty("thumbnail", thumbnail.toString());
        }
        if (extra != null) {
            p.setProperty("extra", extra.toString());
        }
        try {
            // This runs before the stream is opened because Files.newOutputStream fails when the
            // parent folder does not exist.
            BasePaths.ensureDirectories(file);
            // With no open options an existing file is truncated; try-with-resources closes the
            // stream even when store throws.
            try (OutputStream out = Files.newOutputStream(file)) {
                p.store(out, name);
            }
            return true;
        } catch (IOException e) {
            Log.logger.error("Writing " + file + " failed: " + Log.describe(e));
            return false;
        }
    }
}
