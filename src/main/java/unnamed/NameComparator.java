package unnamed;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders the name columns of the {@link TableFrame} alphabetically, ignoring case and accents.
 */
public class NameComparator implements Comparator<Object> {

    private final Collator collator = Collator.getInstance();

    public NameComparator(TableFrame frame) {
        // PRIMARY strength ignores case and accents, so "é" and "E" compare equal.
        collator.setStrength(Collator.PRIMARY);
    }

    @Override
    public int compare(Object first, Object second) {
        // A null name sorts as an empty text, ahead of all non-empty names.
        return collator.compare(first == null ? "" : first.toString(), second == null ? "" : second.toString());
    }
}
