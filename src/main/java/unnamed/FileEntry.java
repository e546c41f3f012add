package unnamed;

/** How a project file is stored, read before it is rewritten so that the rewrite keeps it. */
public class FileEntry {

	/** True when the file is gzip-compressed */
	public boolean outputMode;
	/** True when a rewrite is forced to the disk before the file is replaced */
	public boolean outputOptions;
	/** Bytes written by the last rewrite, before compression */
	public long writtenBytes;
	/** Size of the file on disk */
	public long fileSize;
}
