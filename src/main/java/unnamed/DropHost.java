package unnamed;

import java.io.File;

/**
 * Receives the files dropped onto a component that an {@link ActionBinder} watches.
 */
@FunctionalInterface
public interface DropHost {

    /**
     * The single method lets a lambda serve as the host.
     */
    void filesDropped(File[] files);
}
