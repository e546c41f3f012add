/*
 * Holds a stream source's whole content in memory: the stream is read to its end, the bytes are
 * tagged with the kind its name gives, and its source key wraps the same stream source so the
 * resource can be made again.
 */
package app.image;

import java.io.IOException;
import java.io.InputStream;

import unnamed.EntryFilter;
import unnamed.StreamSource;

/** A resource whose content is read, whole, from a stream source. */
class StreamResource extends ResourceBase {

    private final StreamSource source;

    StreamResource(StreamSource source, Engine engine) {
        super(engine);
        this.source = source;
    }

    @Override
    protected Resource createState() {
        // The stream is closed even when reading fails.
        try (InputStream in = source.openStream()) {
            return Resource.fromBytes(in.readAllBytes(), getFileRef());
        } catch (IOException e) {
            throw new IllegalStateException("Reading " + source + " failed", e);
        }
    }

    @Override
    public SourceKey<?> createSource() {
        return new SourceAdapter(source);
    }

    @Override
    public EntryFilter getFileRef() {
        return EntryFilter.fromPath(source.getName());
    }

    @Override
    public String getUrl() {
        return source.getName();
    }
}
