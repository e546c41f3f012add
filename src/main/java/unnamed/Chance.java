package unnamed;

import java.util.List;

/**
 * A pipe of the scene: a line of points with a width, in a document, placed by its entity; reports write each
 * enabled pipe segment by segment.
 */
public interface Chance extends Command {

    /** The document the pipe is in. */
    Document3 document();

    /**
     * Reports write only pipes for which this is true.
     */
    boolean isEnabled();

    /** The pipe's points (Tuple3f), in order; {@code world}: in world coordinates. */
    List<?> getItems(boolean world);

    /**
     * The name the pipe is written under in reports.
     */
    String getName();

    String getComment();

    /** Whether the pipe goes back to its first point. */
    boolean isClosed();

    /** The entity that places the pipe. */
    Entity getTransform();

    /** Half the pipe's width; in world units unless {@code internal}. */
    float getWidth(boolean internal);
}
