/*
 * A tile requested for a file that does not exist completes its load future with null rather than
 * failing. It is then reported as unusable, as is the empty source. A ManagedResource whose
 * createSource returns null must make completionFuture fail.
 */
package app.image;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The tile texture request that a panorama sector makes (Engine.request): an unreadable tile is never usable, and
 * a load that fails ends its future.
 */
class TextureRequestTest {

    @Test
    void missingTileNeverBecomesUsable(@TempDir Path folder) {
        ImageSource missing = Engine.instance.request(SourceDescriptor.of(PathKind.GENERIC, folder.resolve("none.png")));

        // join returns null without throwing, so a missing file ends the load normally but leaves
        // nothing usable.
        assertNull(missing.whenLoaded().join());
        assertFalse(Resource.isUsable(missing));
        assertFalse(Resource.isUsable(ImageSource.empty()));
    }

    @Test
    void aLoadThatFailsFailsItsFuture() {
        ManagedResource<String> resource = new ManagedResource<>(String.class, Engine.instance) {
            @Override
            public SourceKey<?> createSource() {
                return null;
            }

            @Override
            public <G> boolean sameAs(ResourceRef<G> other) {
                // Identity only: no other reference counts as the same resource.
                return other == this;
            }
        };

        // The five-second bound makes a future that never completes fail the test with a timeout
        // rather than hang it.
        assertThrows(ExecutionException.class, () -> resource.completionFuture().get(5, TimeUnit.SECONDS));
    }
}
