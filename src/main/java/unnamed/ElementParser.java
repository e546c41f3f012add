package unnamed;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Reads the header of a package file, and writes a document tree to a file. */
public final class ElementParser {

	private ElementParser() {
	}

	/** The header of a package file (as {@link Formatter#readHeader}); null, and an error logged, if unreadable. */
	public static CountedMap parseHeader(DataSource source, ErrorSink log) {
		try {
			return Formatter.readHeader(source);
		} catch (IOException e) {
			// The failure is reported through the sink rather than thrown, so callers must check
			// for null.
			log.error(Log.describe(e));
			return null;
		}
	}

	/** Writes the tree under {@code root} to {@code file}: a header, then each document's name and depth. */
	public static void write(Document3 root, File file) throws IOException {
		// Try-with-resources closes the stream even when a node fails to write. In that case the
		// file is left holding the part written so far.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			Formatter.writeElementHeader(out);
			// The root is written at depth 0.
			writeNode(out, root, 0);
		}
	}

	/**
	 * The project's content as text (its detailed lines, after a title and author line), which is also written,
	 * unless {@code dryRun}, into the folder under the name that the file kind gives the prefix; the progress is
	 * told when it is done. Null, and the error logged, if it could not be written.
	 */
	public static byte[] build(Command project, boolean detailed, boolean single, String rootPath, java.nio.file.Path folder,
			String prefix, EntryFilter kind, String title, String author, EventBus bus, boolean verbose,
			java.util.function.BiConsumer<Float, String> progress, boolean dryRun, boolean finished, boolean append) {
		java.util.List<String> lines = new java.util.ArrayList<>();
		// The title line always comes first, and a null title or author is left out. An author
		// with no title gives " / author".
		lines.add((title == null ? "" : title) + (author == null ? "" : " / " + author));
		if (detailed) {
			project.appendDetailedLines(lines, 0, project, null, "\t", false);
		} else {
			project.appendLines(lines, 0, project, null, null);
		}
		// Lines are joined with "\n" and no newline ends the text. With append, nothing separates
		// this text from what the file already holds.
		byte[] content = String.join("\n", lines).getBytes(java.nio.charset.StandardCharsets.UTF_8);
		if (!dryRun) {
			File file = folder.resolve(kind.nameFor(prefix, false)).toFile();
			try {
				if (append) {
					// CREATE with APPEND makes the file if it is missing and otherwise adds to its
					// end. The plain write below replaces the file's content.
					java.nio.file.Files.write(file.toPath(), content, java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
				} else {
					java.nio.file.Files.write(file.toPath(), content);
				}
			} catch (IOException e) {
				Log.logger.error(Log.describe(e));
				// A failed write returns before progress is told.
				return null;
			}
		}
		if (verbose) {
			// Logs the size in bytes, not the number of lines.
			Log.logger.info(prefix + ": " + content.length);
		}
		if (progress != null) {
			// This is reached only once the content is built and, unless dryRun, written.
			progress.accept(100f, prefix);
		}
		return content;
	}

	/** Writes a document's tree (as {@link #write}) into the folder, in a file named after the document. */
	public static void build(Command project, File folder) throws IOException {
		// Any other kind of command is skipped without a file or an error.
		if (project instanceof Document3) {
			Document3 root = (Document3) project;
			write(root, new File(folder, root.getName() + ".tree"));
		}
	}

	private static void writeNode(DataOutputStream out, Document3 node, int depth) throws IOException {
		// Each node is written as an int depth, a UTF name and a long id. Children follow
		// depth-first, so the depths alone give the tree's shape back.
		out.writeInt(depth);
		// writeUTF throws UTFDataFormatException for a name longer than 65535 bytes when encoded.
		out.writeUTF(node.getName());
		out.writeLong(node.getId());
		for (Document3 child : node.getChildren()) {
			writeNode(out, child, depth + 1);
		}
	}
}
