package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The records of a table that could not be read: none. */
class EmptyIterator implements Iterator<Match> {
    final Table table;

    EmptyIterator(Table table) {
        this.table = table;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Match next() {
        // Required by the Iterator contract, since hasNext is always false.
        throw new NoSuchElementException();
    }
}
