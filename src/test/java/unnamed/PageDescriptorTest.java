/*
 * Round-trips a tile descriptor. PdfWriter.write saves a page index, a resolution and a transform
 * under the file name that Document2.NAMES produces, and Document2.load must read the same values
 * back. The transform is built by AngleConverter from three axes and an origin, then passed
 * through MatrixAdapter before writing.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.nio.file.Path;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.image.SourceType;
import geometry.Matrix4;
import geometry.Point32;
import geometry.Vector3;

class PageDescriptorTest {

    @Test
    void aWrittenTileDescriptorLoadsBackAsADocument(@TempDir Path dir) {
        // Non-identity axes and a non-zero origin make a swapped row or a lost translation show up
        // in the epsilonEquals check.
        Matrix4 matrix = AngleConverter.toMatrix(new Vector3(0, 1, 0), new Vector3(-1, 0, 0), new Vector3(0, 0, 1),
                new Point32(2, 3, 4));
        Path file = dir.resolve(Document2.NAMES.fileName("pano", false));
        assertTrue(PdfWriter.write(3, Resolution.UHD, file, "pano", MatrixAdapter.adapt(matrix),
                new Dimension(8000, 4000), new Dimension(7680, 3840), 8, 0, -1.25, 0, true, "", "", 0, 1, 255, "",
                "", 0, "", new Date(), null, FileType.UHD, "pano", SourceType.UNDEFINED, null));

        Document2 document = new Document2(file);
        assertTrue(document.load(null, null, null));
        assertEquals(3, document.getPageIndex());
        assertEquals(Resolution.UHD, document.getResolution());
        // The comparison uses 1e-12, so the transform has to survive the file with almost no loss
        // of precision.
        assertTrue(matrix.epsilonEquals(document.getTransform(), 1e-12));

        // A path with no file behind it makes load return false rather than throw.
        assertFalse(new Document2(dir.resolve("missing")).load(null, null, null));
    }
}
