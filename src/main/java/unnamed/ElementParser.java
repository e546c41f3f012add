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
			log.error(Log.describe(e));
			return null;
		}
	}

	/** Writes the tree under {@code root} to {@code file}: a header, then each document's name and depth. */
	public static void write(Document3 root, File file) throws IOException {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			Formatter.writeElementHeader(out);
			writeNode(out, root, 0);
		}
	}

	private static void writeNode(DataOutputStream out, Document3 node, int depth) throws IOException {
		out.writeInt(depth);
		out.writeUTF(node.getName());
		out.writeLong(node.getId());
		for (Document3 child : node.getChildren()) {
			writeNode(out, child, depth + 1);
		}
	}
}
