package unnamed;

/** A column of a conversion list ({@link ConversionTableModel}): its header key and the class of its values. */
public enum FileColumn {
	FILETYPE("column.filetype", FileType.class),
	FILEPATH("column.filepath", String.class),
	FILENAME("column.filename", String.class),
	FILEEXT("column.fileext", String.class),
	/**
	 * ID, STATUS and STATE hold Integer values; FILETYPE holds a FileType; the others hold
	 * strings.
	 */
	ID("column.id", Integer.class),
	OUTPUTNAME("column.outputname", String.class),
	POSITION("column.position", String.class),
	STATUS("column.status", Integer.class),
	STATE("column.state", Integer.class),
	COMMENT("column.comment", String.class);

	private final String headerKey;
	private final Class<?> dataClass;

	FileColumn(String headerKey, Class<?> dataClass) {
		this.headerKey = headerKey;
		this.dataClass = dataClass;
	}

	/** The header text, localized. */
	public String getHeader() {
		// The key is resolved on every call, so the header is not stored as text.
		return LocalizedMessage.format(headerKey);
	}

	public Class<?> getDataClass() {
		return dataClass;
	}
}
