package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPOutputStream;

/**
 * Writes a file through a temporary file beside it, which replaces the file only when the stream is
 * closed, so that a failed write leaves the old file whole.
 */
public class SafeFileOutputStream extends FilterOutputStream {

	private final File target;
	private final File temp;
	private final FileOutputStream fileOut;
	private final boolean sync;
	private boolean closed;
	private boolean failed;

	/**
	 * @param target the file to replace
	 * @param compressed whether to write gzip-compressed
	 * @param sync whether to force the data to the disk before the file is replaced
	 */
	public SafeFileOutputStream(File target, boolean compressed, boolean sync) throws IOException {
		// The real stream is set below, once the temporary file exists; FilterOutputStream keeps
		// it in out.
		super(null);
		this.target = target;
		this.sync = sync;
		File dir = target.getAbsoluteFile().getParentFile();
		// The temporary file sits in the target's directory, so the final move stays within one
		// file system.
		temp = File.createTempFile(target.getName(), ".tmp", dir);
		fileOut = new FileOutputStream(temp);
		out = compressed ? new GZIPOutputStream(fileOut) : fileOut;
	}

	@Override
	public void write(int b) throws IOException {
		try {
			out.write(b);
		}
		catch (IOException | RuntimeException e) {
			// A failed write marks the stream, so close deletes the temporary file and leaves the
			// target untouched.
			failed = true;
			throw e;
		}
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		try {
			out.write(b, off, len);
		}
		catch (IOException | RuntimeException e) {
			failed = true;
			throw e;
		}
	}

	@Override
	public void close() throws IOException {
		if (closed) {
			return;
		}
		// Set first, so a second close does nothing, even after a close that threw.
		closed = true;
		try {
			out.flush();
			// finish writes the gzip trailer, which must be in the file before it is synced and
			// moved.
			if (out instanceof GZIPOutputStream) {
				((GZIPOutputStream) out).finish();
			}
			if (sync) {
				fileOut.getFD().sync();
			}
		}
		finally {
			// Closes the file even when flush, finish or sync throws; the exception then passes on
			// before the move, so the target is unchanged.
			out.close();
		}
		if (failed) {
			Files.deleteIfExists(temp.toPath());
			return;
		}
		// The target is replaced only after everything was written and the file closed.
		Files.move(temp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
