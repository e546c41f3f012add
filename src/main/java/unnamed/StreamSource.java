package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Something whose content can be read as a stream, under a name. */
public interface StreamSource {

    /**
     * The caller closes the stream it gets.
     */
    InputStream openStream() throws IOException;

    /** The name of the content (a file name or path, whose extension tells its kind). */
    String getName();
}
