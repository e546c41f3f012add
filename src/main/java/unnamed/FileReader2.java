package unnamed;

import java.io.IOException;
import java.nio.file.Path;

import org.jogamp.vecmath.Point3f;

/**
 * Reads one item of a package file: its kind, its group, its identifier and its bounds (lower and upper corner).
 */
public final class FileReader2 {

	private FileReader2() {
	}

	/**
	 * The next item of {@code source}, or null at its end.
	 *
	 * @param settings the settings the item is read with (its transform is applied), or null
	 * @param dataPath the folder of the item's data files, or null
	 */
	public static ClassKind read(DataSource source, ConnectionSettings settings, String edition, String elementTrial,
			Path dataPath) throws IOException {
		// No bytes available is taken as the end of the items.
		if (source.available() <= 0) {
			return null;
		}
		// The fields are read in a fixed order: two ints, a writeUTF string, then six floats.
		int kindId = source.readInt();
		int groupId = source.readInt();
		String identifier = source.readUTF();
		Point3f lower = new Point3f(source.readFloat(), source.readFloat(), source.readFloat());
		Point3f upper = new Point3f(source.readFloat(), source.readFloat(), source.readFloat());
		ClassKind item = new ClassKind(lower, upper);
		item.setKindId(kindId);
		item.setGroupId(groupId);
		item.setIdentifier(identifier);
		// The item's byte count is two 4-byte ints, a 2-byte string length, the string bytes and
		// six 4-byte floats; "ab" gives 36.
		item.setSize(4 + 4 + 2 + identifier.getBytes(java.nio.charset.StandardCharsets.UTF_8).length + 6 * 4);
		// The transform is applied after the size is set, so the size counts only bytes read.
		if (settings != null) {
			item.applyTransform(settings.getTransform());
		}
		return item;
	}
}
