package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/** Reading and rewriting of project files, plain or gzip-compressed. */
public final class ProjectFiles {

	private ProjectFiles() {
	}

	/** How {@code file} is stored now. */
	public static FileEntry readMetadata(File file) throws IOException {
		FileEntry entry = new FileEntry();
		byte[] head = new byte[2];
		try (InputStream in = Files.newInputStream(file.toPath())) {
			// 0x1f 0x8b is the gzip magic number. The mask is needed because Java bytes are
			// signed. A file shorter than two bytes counts as plain.
			entry.outputMode = in.read(head) == 2 && (head[0] & 0xff) == 0x1f && (head[1] & 0xff) == 0x8b;
		}
		// This is the size on disk, so for gzip files it is the compressed size.
		entry.fileSize = file.length();
		return entry;
	}

	/** The content of {@code file}, uncompressed as its entry says. */
	public static byte[] read(File file, FileEntry entry) throws IOException {
		// The whole file is held in memory, and again in uncompressed form for gzip.
		byte[] raw = Files.readAllBytes(file.toPath());
		if (!entry.outputMode) {
			return raw;
		}
		try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
			return in.readAllBytes();
		}
	}

	/** The XML document held in {@code content}, or null when it is not well-formed XML. */
	public static Document parseDocument(byte[] content) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(content));
		}
		catch (ParserConfigurationException | SAXException | IOException e) {
			// Callers must check for null; the failure is only logged.
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}

	/** Checks a rewritten file against its entry: fails when the file on disk does not hold what was written. */
	public static void writeMetadata(File file, FileEntry entry) throws IOException {
		if (!file.isFile() || file.length() != entry.fileSize) {
			throw new IOException(file.getPath());
		}
		// For gzip files only the size on disk is compared.
		if (!entry.outputMode && entry.writtenBytes != entry.fileSize) {
			throw new IOException(file.getPath());
		}
	}

	/**
	 * The project descriptor of a folder, or the file itself when it is not a folder; null when it does not
	 * exist, unless create is set.
	 */
	public static File findProjectFile(File file, boolean create) {
		// With create set, the descriptor path is returned even when no such file exists yet.
		File descriptor = file.isDirectory() ? new File(file, ActivationSource.DESCRIPTOR_FILE) : file;
		return create || descriptor.isFile() ? descriptor : null;
	}
}
