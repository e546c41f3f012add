package app.image;

/** Follows a request for the image of a view state. */
public class FileDropListener<T> implements Listener<ResourceData> {

    /**
     * No Listener method is overridden, so whatever this hears is ignored.
     */
    final T state;

    public FileDropListener(T state) {
        this.state = state;
    }

    public T getState() {
        return state;
    }
}
