package app.image;

import java.io.InputStream;

import unnamed.EntryFilter;

/** Content that a resource gives: a stream of its bytes and the kind of file it is. */
public interface Resource {

    /** A new stream over the content; the caller closes it. */
    InputStream openStream();

    /** The kind of file the content is. */
    EntryFilter getInfo();
}
