package unnamed;

/** Makes the documents of a project's store: new ones go under the document it was made for. */
public interface IFactory2 {

	/** The document new documents go under. */
	Document3 getRoot();

	/** A new document under the root. */
	default Document3 create(String name) {
		// The new document's parent is the factory's root.
		Document3 document = new Document3(getRoot());
		document.setName(name, false);
		return document;
	}

	/** A factory for documents under {@code root}. */
	static IFactory2 of(Document3 root) {
		// A lambda serves, as getRoot is the interface's only abstract method.
		return () -> root;
	}
}
