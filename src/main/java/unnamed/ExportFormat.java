package unnamed;

/** The formats a project's data is stored or exported in. */
public enum ExportFormat {
	/** The package format that the package loader reads. */
	MSZ,
	/** Comma-separated values: one line a record. */
	CSV
}
