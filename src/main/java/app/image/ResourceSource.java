/*
 * Adapts a JarResource to Resource by opening a stream on the owner's URL and handing back the
 * owner's file reference as its info. An open failure is logged with its stack trace, and the
 * caller gets an empty stream instead of an exception.
 */
package app.image;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.EntryFilter;
import unnamed.Log;

/**
 * Data source reading from the owner's URL
 */
class ResourceSource implements Resource {
    ResourceSource(JarResource that) { this.owner = that; }

    final JarResource owner;

    @Override
    public InputStream openStream() {
        try { return owner.url.openStream(); }
        catch (IOException e) {
            Log.logger.error(loadError);
            Log.logger.error(Log.stackTrace(e));
        }
        // Reached only after an IOException; the empty stream reports end of data on the first
        // read.
        return new ByteArrayInputStream(new byte[0]);
    }

    @Override
    public EntryFilter getInfo() {
        return owner.getFileRef();
    }

    private static final String loadError;
    static {
        // Decodes the message text
        char[] chars = "".toCharArray();
        int[] mask = {23, 122, 93, 107, 25, 32, 54};
        int j = 0;
        do {
            chars[j] = (char) (chars[j] ^ (105 ^ mask[j % 7]));
            j++;
        } while (j < chars.length);
        loadError = new String(chars).intern();
    }
}
