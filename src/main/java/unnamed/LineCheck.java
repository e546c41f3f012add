/*
 * Holds one named, indexed line and judges it. The state is fixed at construction, and isValid
 * reports false only for a line whose category matches a reference value built at class load and
 * whose detail and extra are both filled.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

public class LineCheck implements ItemLine {

    /**
     * Set once in the static block below and read only by isValid, to pick out the lines that must
     * carry both detail and extra.
     */
    private static final String referenceCategory;

    static {
        char key[] = "".toCharArray();
        int idx = 0;
        int check;
        do {
            switch (idx % 7) {
                case 0:
                    check = 34;
                    break;
                case 1:
                    check = 120;
                    break;
                case 2:
                    check = 49;
                    break;
                case 3:
                    check = 53;
                    break;
                case 4:
                    check = 84;
                    break;
                case 5:
                    check = 11;
                    break;
                default:
                    check = 117;
                    break;
            }
            key[idx] = (char) (key[idx] ^ (106 ^ check));
            idx += 1;
        } while (idx < key.length);
        referenceCategory = new String(key).intern();
    }

    private int index;
    private Category state;
    private String name;
    private int slot = -1;


    /**
     * Never null after construction: each stays empty unless a non-empty argument replaces it, so
     * isValid can call equals on category safely.
     */
    private String category,detail,extra;

    public LineCheck(String name, int displayIndex, String category, String detail, String extra) {
        this.state = Category.LINECHECK_STATE_DONE_WITH_TWO_EQUIPMENT;
        this.category = "";
        this.detail = "";
        this.extra = "";

        this.name = name;
        this.index = displayIndex;
        if (Strings.isNotEmpty(category)) {
            this.category = category;
        }
        if (Strings.isNotEmpty(detail)) {
            this.detail = detail;
        }
        if (Strings.isNotEmpty(extra)) {
            this.extra = extra;
        }

        if (Counter.getCount() == 0) {
            Category.setMarker("");
        }
    }

    @Override
    public Category getState() {
        return this.state;
    }

    @Override
    public boolean isValid() {
        // Returns false only when category equals referenceCategory and detail and extra are both
        // non-empty. A matching category with extra left empty returns true, as does any other or
        // empty category.
        boolean isComplete = category.equals(referenceCategory);
        if (isComplete) {
            isComplete = Strings.isNotEmpty(detail) && Strings.isNotEmpty(extra);
        }
        return Strings.isEmpty(category) || !isComplete;
    }

    @Override
    public Map<String, EventListener> getListeners() {
        // A fresh empty map on each call, so entries a caller adds are not kept.
        return new HashMap<>();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getIndex() {
        return index;
    }
}
