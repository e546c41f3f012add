package unnamed;

import app.image.FileDropListener;

/** A request for the image of a document in a view state, with the listener that follows it. */
public class ImageRequest implements LocationSource {

    private final FileDropListener<ViewState> listener;
    private final Document2 document;

    public ImageRequest(FileDropListener<ViewState> listener, Document2 document) {
        this.listener = listener;
        this.document = document;
    }

    public Document2 getDocument() {
        return document;
    }

    public ViewState getViewState() {
        // Read from the listener on every call, so it follows the listener's current state.
        return listener.getState();
    }

    public FileDropListener<ViewState> getListener() {
        return listener;
    }

    @Override
    public String getLocation() {
        // The request's location is its document's location.
        return document.getLocation();
    }
}
