package unnamed;

/** A listener that a {@link DataModel} tells of its changes. */
public interface DataListener extends java.util.EventListener {
}
