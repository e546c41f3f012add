/*
 * Checks that SafeFileOutputStream leaves an existing file untouched when a write fails part-way,
 * and leaves no extra file beside it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The safe write that saved files go through (as PoseXmlWriter's): a failed write keeps the old file. */
class SafeFileOutputStreamTest {

	@Test
	void aWriteThatFailsLeavesTheOldFileWhole(@TempDir Path folder) throws IOException {
		File target = folder.resolve("poses.xml").toFile();
		Files.writeString(target.toPath(), "old");

		assertThrows(IndexOutOfBoundsException.class, () -> {
			try (SafeFileOutputStream out = new SafeFileOutputStream(target, false, false)) {
				out.write("partial".getBytes());
				// Asking for 10 bytes from a 2-byte array throws IndexOutOfBoundsException after
				// partial has already been written. try-with-resources then closes the stream with
				// the exception pending.
				out.write(new byte[2], 0, 10);
			}
		});

		// The target still reads old and the folder lists only poses.xml. So nothing partial
		// replaced the file and no side file was left behind.
		assertEquals("old", Files.readString(target.toPath()));
		assertArrayEquals(new String[] { "poses.xml" }, folder.toFile().list());
	}
}
