/*
 * Checks that ByteUtils reads an E57 file. It checks the ASTM-E57 signature and the header, then
 * reads the XML section while skipping the 4 checksum bytes at the end of every 1024-byte page.
 * The helper builds such a file by hand, and a file without the signature is rejected.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScanFileReaderTest {

    /** A scan file whose XML section starts at xmlOffset; each page's last 4 bytes are a checksum ('X'). */
    private static File scanFile(Path dir, String xml, int xmlOffset) throws IOException {
        byte[] text = xml.getBytes(StandardCharsets.UTF_8);
        // Three pages of 1024 bytes. Bytes 1020 to 1023 of each page are set to 'X' as the
        // checksum.
        byte[] file = new byte[3 * 1024];
        for (int page = 0; page < 3; page++) {
            for (int i = 1020; i < 1024; i++) {
                file[page * 1024 + i] = 'X';
            }
        }
        int at = xmlOffset;
        for (byte b : text) {
            // When the next byte would fall in a page's checksum area, writing jumps to the start
            // of the next page, which is the split a reader must undo. From offset 990, the first
            // 30 bytes go to 990 to 1019, and the rest resumes at 1024.
            if (at % 1024 >= 1020) {
                at += 1024 - at % 1024;
            }
            file[at++] = b;
        }
        // The header is little-endian: the 8-byte signature, major and minor version ints 1 and 0,
        // then 8-byte values for file length, XML offset, XML length and page size, 48 bytes in
        // all.
        ByteBuffer header = ByteBuffer.wrap(file, 0, 48).order(ByteOrder.LITTLE_ENDIAN);
        header.put("ASTM-E57".getBytes(StandardCharsets.US_ASCII)).putInt(1).putInt(0).putLong(file.length)
                .putLong(xmlOffset).putLong(text.length).putLong(1024);
        Path path = dir.resolve("scan.e57");
        Files.write(path, file);
        return path.toFile();
    }

    @Test
    void readsTheXmlSectionAcrossPageChecksums(@TempDir Path dir) throws IOException {
        // The 60 g characters make the XML run past byte 1020 from offset 990, so it only parses
        // if the checksum is skipped. The empty data3D and images2D sections give no scans and no
        // images.
        String xml = "<e57Root><data3D></data3D><images2D></images2D><guid>" + "g".repeat(60) + "</guid></e57Root>";
        ByteUtils reader = new ByteUtils(scanFile(dir, xml, 990));
        assertTrue(reader.getScans().isEmpty());
        assertTrue(reader.getImages().isEmpty());
    }

    @Test
    void refusesAFileWithoutTheSignature(@TempDir Path dir) throws IOException {
        Path other = dir.resolve("other.e57");
        // 100 zero bytes lack the signature, so the constructor throws IOException.
        Files.write(other, new byte[100]);
        assertThrows(IOException.class, () -> new ByteUtils(other.toFile()));
    }
}
