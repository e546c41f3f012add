package app.image;

import unnamed.Document2;

/** A request for the resource of a whole document. */
class productKey {

    final Document2 document;

    productKey(Document2 document) {
        this.document = document;
    }
}
