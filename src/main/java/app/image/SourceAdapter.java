package app.image;

import unnamed.StreamSource;

/** The source of a resource read from a stream source. */
public class SourceAdapter extends SourceHandle<StreamSource> {

    public SourceAdapter(StreamSource source) {
        // The handler ignores args and makes a new stream resource with the engine it is given.
        super((engine, stream, args) -> new StreamResource(stream, engine), source);
    }
}
