package unnamed;

/** Something held until it is closed, such as a node's lock. */
public interface Resource extends AutoCloseable {

    /**
     * Narrows AutoCloseable's close so that it throws only CloseException.
     */
    @Override
    void close() throws CloseException;
}
