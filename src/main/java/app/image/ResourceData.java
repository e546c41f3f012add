package app.image;

import java.io.InputStream;

/** Data that a resource has loaded. */
public interface ResourceData {

    /** A new stream over the data; the caller closes it. */
    InputStream openStream();
}
