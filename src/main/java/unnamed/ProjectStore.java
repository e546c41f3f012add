package unnamed;


/** The store of a project: its document and the items added to the document's open forms. */
public class ProjectStore {

	private Document3 document;

	/** The project's document; made when there is none and {@code create} is set, else null. */
	public synchronized Document3 getDocument(boolean create) {
		if (document == null && create) {
			document = new Document3();
		}
		return document;
	}

	/**
	 * Adds an item to an open document.
	 *
	 * @param select whether the item becomes the document's selected item
	 * @param index where the item goes among the document's items (-1: at the end)
	 * @param onAdded told once the item is in, or null
	 */
	public void addItem(ClassKind item, DocumentWrapper document, SaveOptions options, boolean select, int index,
			Runnable onAdded) {
		document.addItem(item, index);
		if (select) {
			document.setSelected(item);
		}
		if (options != null && options.visible) {
			item.setProperty("visible", Boolean.TRUE, false);
		}
		if (onAdded != null) {
			onAdded.run();
		}
	}

	/** The format, version and trial mark of the file the store was opened for, and whether its version differs. */
	public String exportFormat;
	public String formatVersion;
	public String trialVersion;
	public boolean hasVersionMismatch;
	private java.nio.file.Path dataPath;
	private IFactory2 factory;
	private ConnectionSettings settings;

	/** A store on the data file at {@code dataPath}, whose documents the factory makes, read with the settings. */
	public static ProjectStore create(java.nio.file.Path dataPath, IFactory2 factory, ConnectionSettings settings) {
		ProjectStore store = new ProjectStore();
		store.dataPath = dataPath;
		store.factory = factory;
		store.settings = settings;
		store.document = factory.getRoot();
		return store;
	}

	public java.nio.file.Path getDataPath() {
		return dataPath;
	}

	public IFactory2 getFactory() {
		return factory;
	}

	public ConnectionSettings getSettings() {
		return settings;
	}
}
