/*
 * Builds a camera path with one keyframe running from 1000 to 3000 ms and exports it. The check is
 * that the output has a header line of the path name and format. It is followed by one line per
 * keyframe of name, start and finish, all joined by the given separator and each ended by a
 * newline.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The export of a camera path's keyframes that the tree's export action writes. */
class CameraPathTest {

    @Test
    void exportWritesHeaderThenOneLineAKeyframe() throws Exception {
        geometry.Matrix42 start = new geometry.Matrix42();
        start.setIdentity();
        CameraPath path = new CameraPath("cam", "1", "", 0L, start);
        Base keyframe = new Base(path, path.getSlot());
        keyframe.setName("k1");
        keyframe.getStart().setTimeInMillis(1_000L);
        keyframe.getFinish().setTimeInMillis(3_000L);
        path.getItems().add(keyframe);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        path.export(new ExportWriter(out), "csv", ";", null, true, null);

        assertEquals("cam;csv\nk1;1000;3000\n", out.toString(StandardCharsets.UTF_8));
    }
}
