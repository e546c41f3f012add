/*
 * Holds documents in the order added and finds one by scanning for a matching name or id; the
 * first match wins.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An index of documents, searched by name or id. */
public class DocumentIndex {

	private final List<Document2> documents = new ArrayList<>();

	public void add(Document2 document) {
		documents.add(document);
	}

	public Document2 findByName(String name) {
		for (Document2 d : documents) {
			// A null name never matches, so the result is null.
			if (name != null && name.equals(d.getName())) {
				return d;
			}
		}
		return null;
	}

	public Document2 findById(String id) {
		for (Document2 d : documents) {
			if (id != null && id.equals(d.getId())) {
				return d;
			}
		}
		return null;
	}
}
