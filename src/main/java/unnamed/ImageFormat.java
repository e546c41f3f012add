package unnamed;

import java.io.File;
import java.util.Locale;

/** The image file formats the program reads and writes. */
public enum ImageFormat implements EntryFilter {
    JPG(".jpg", "image/jpeg", "jpg"),
    PNG(".png", "image/png", "png");

    private final String extension;
    private final String mimeType;
    private final String formatName;

    ImageFormat(String extension, String mimeType, String formatName) {
        this.extension = extension;
        this.mimeType = mimeType;
        this.formatName = formatName;
    }

    /** A file chooser filter of this format's files. */
    public FileFilter2 toFileFilter() {
        // The description reads like "PNG (*.png)".
        return new FileFilter2(name() + " (*" + extension + ")", extension);
    }

    /** The file name extension, with its dot. */
    public String extension() {
        return extension;
    }

    /** The file name extension, with its dot (as {@link #extension()}). */
    public String getExtension() {
        return extension;
    }

    @Override
    public boolean accept(File file) {
        // Case-insensitive: "SCAN.PNG" is accepted as PNG.
        return file.getName().toLowerCase(Locale.ROOT).endsWith(extension);
    }

    @Override
    public String mimeType() {
        return mimeType;
    }

    /** The ImageIO format name. */
    public String formatName() {
        return formatName;
    }

    /**
     * A file name of this format for the name: the name with this extension, which replaces the name's own
     * extension when replaceExtension is set and is appended otherwise (unless the name has it already).
     */
    public String toFileName(String name, boolean replaceExtension) {
        // A name that already ends with the extension, in any case, is returned unchanged: "a.PNG"
        // stays "a.PNG".
        if (name.toLowerCase(Locale.ROOT).endsWith(extension)) {
            return name;
        }
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names like ".hidden" whole. For PNG, "scan.jpg" becomes "scan.png" when
        // replacing, and "scan.jpg.png" otherwise.
        String base = replaceExtension && dot > 0 ? name.substring(0, dot) : name;
        return base + extension;
    }

    /** The format of a file, from its extension (JPG when it has none that is known). */
    public static ImageFormat fromFile(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        // Any name not ending in .png, including one with no extension, counts as JPG.
        return name.endsWith(PNG.extension) ? PNG : JPG;
    }
}
