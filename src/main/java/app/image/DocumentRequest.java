package app.image;

import unnamed.Document2;

/** A request for the resource of a whole document. */
class DocumentRequest {

    /**
     * Kept as given; the constructor accepts null.
     */
    final Document2 document;

    DocumentRequest(Document2 document) {
        this.document = document;
    }
}
