package app.image;

import java.nio.charset.StandardCharsets;

/** The content of a file read by the engine; unreadable when the file could not be read. */
public class FileContent {

    private final FileRef source;
    private final byte[] bytes;

    FileContent(FileRef source, byte[] bytes) {
        this.source = source;
        this.bytes = bytes;
    }

    public boolean isReadable() {
        // Null bytes mark a failed read. An empty file is readable, with zero bytes.
        return bytes != null;
    }

    /** The content as UTF-8 text, or null when unreadable. */
    public String getText() {
        // Decoded on each call; malformed bytes become replacement characters.
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return String.valueOf(source);
    }
}
