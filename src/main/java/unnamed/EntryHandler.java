package unnamed;

import java.io.File;
import java.util.List;
import java.util.Map;

/** Places the items read from a package into the documents of the scene, in place of adding them as they are. */
public interface EntryHandler {

	/**
	 * Places an item read from a package.
	 *
	 * @param target   the open document the item belongs to
	 * @param strict   whether a bad item stops the load
	 * @param size     the item's size in bytes (-1 if unknown)
	 * @param baseFile the package file, or null
	 * @param groupMap the archive's files by group, or null
	 */
	void handle(ClassKind item, DocumentWrapper target, PageSpec pageSpec, boolean strict, int size, File baseFile,
			Map<String, List<ArchiveEntry>> groupMap);

	/** Places an item that has no archive files. */
	default void handle(ClassKind item, DocumentWrapper target, PageSpec pageSpec, boolean strict, int size,
			File baseFile) {
		// Passes a null group map, which the full method allows.
		handle(item, target, pageSpec, strict, size, baseFile, null);
	}
}
