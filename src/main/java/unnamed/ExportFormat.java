package unnamed;

/** The formats a project's data is stored or exported in. */
public enum ExportFormat implements ReportItem {
	/** The package format that the package loader reads. */
	MSZ,
	/** Comma-separated values: one line a record. */
	CSV,
	/** Wavefront surface files: groups of faces, read nested. */
	OBJ,
	/** Plant-design model files: a hierarchy of primitives with a read log. */
	RVM;

	/** Whether the file has this format's extension. */
	public boolean matches(java.io.File file) {
		// Compared in lower case under the root locale, so "MODEL.OBJ" matches OBJ whatever the
		// default locale. A null file matches nothing.
		return file != null && file.getName().toLowerCase(java.util.Locale.ROOT).endsWith("." + name().toLowerCase(java.util.Locale.ROOT));
	}

	/** The format of the file by its extension, or null. */
	public static ExportFormat forFile(java.io.File file) {
		// The first format in declaration order whose extension matches; null for an unknown or
		// null file.
		for (ExportFormat format : values()) {
			if (format.matches(file)) {
				return format;
			}
		}
		return null;
	}

	public String getName() {
		return name();
	}

	@Override
	public ExportFormat getFormat() {
		return this;
	}

	@Override
	public boolean supportsNesting() {
		// Only OBJ reads nested groups.
		return this == OBJ;
	}
}
