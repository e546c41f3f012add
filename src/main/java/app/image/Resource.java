package app.image;

import java.io.InputStream;

import unnamed.EntryFilter;

/** Content that a resource gives: a stream of its bytes and the kind of file it is. */
public interface Resource<T> extends ResourceData {

    /** Whether the content is there to use; content in memory always is. */
    default boolean isLoaded() {
        return true;
    }

    /** Whether a resource can be used: there is one and its content is loaded. */
    static boolean isUsable(Resource<?> resource) {
        // A null resource counts as not usable.
        return resource != null && resource.isLoaded();
    }


    /** A new stream over the content; the caller closes it. */
    @Override
    InputStream openStream();

    /** Content held in memory, of the given kind. */
    static Resource fromBytes(byte[] bytes, EntryFilter kind) {
        // Copied, so later changes to the caller's array do not reach the content.
        byte[] content = bytes.clone();
        return new Resource() {
            @Override
            public InputStream openStream() {
                // Each call gives a new stream from the first byte, so streams never share a
                // position.
                return new java.io.ByteArrayInputStream(content);
            }

            @Override
            public EntryFilter getInfo() {
                return kind;
            }
        };
    }

    /** The kind of file the content is. */
    EntryFilter getInfo();
}
