package app.image;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The tile texture request that a panorama sector makes (Engine.request): an unreadable tile is never usable. */
class TextureRequestTest {

    @Test
    void missingTileNeverBecomesUsable(@TempDir Path folder) {
        ImageSource missing = Engine.instance.request(SourceDescriptor.of(PathKind.GENERIC, folder.resolve("none.png")));

        assertNull(missing.whenLoaded().join());
        assertFalse(Resource.isUsable(missing));
        assertFalse(Resource.isUsable(ImageSource.empty()));
    }
}
