package unnamed;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The row of a file's information window that lists the items of one category: their count, then each key
 * with the indices of its items.
 */
public class CategoryRow extends JLabel {

    private static final long serialVersionUID = 1L;

    public CategoryRow(Category category) {
        setBorder(BorderFactory.createTitledBorder(category.name()));
    }

    /** The start of a row: the number of items. */
    public static String countPrefix(int count) {
        // For example, 3 gives "(3) ".
        return "(" + count + ") ";
    }

    public static String formatKey(String key) {
        return key + ": ";
    }

    /** The indices as runs, such as "1-3, 7; " for 1, 2, 3 and 7. */
    public static String formatValues(List<Integer> indices) {
        StringBuilder text = new StringBuilder();
        int i = 0;
        while (i < indices.size()) {
            int first = indices.get(i);
            int last = first;
            // The Integer is unboxed against an int, so the values compare by number, not by
            // identity.
            while (i + 1 < indices.size() && indices.get(i + 1) == last + 1) {
                last = indices.get(++i);
            }
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(first == last ? String.valueOf(first) : first + "-" + last);
            i++;
        }
        return text.append("; ").toString();
    }
}
