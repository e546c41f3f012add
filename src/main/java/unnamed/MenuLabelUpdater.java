/*
 * Re-labels one menu item each time its menu opens, picking one of two labels that are decoded
 * once in the static block and shown through SwingLocalizedMessage.getMarked.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class MenuLabelUpdater implements MenuListener {

    final AppContext5 owner;
    private final JMenuItem menuItem; //the item to re-label

    MenuLabelUpdater(AppContext5 owner, JMenuItem menuItem) {
        this.owner = owner;
        this.menuItem = menuItem;
    }

    private static final String[] labels;

    static {
        // The first chunk has a fixed length; every later chunk is preceded by its length.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 37;
        int[] key = {58, 9, 46, 92, 31, 40, 10};
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Each char is XORed with 46 XOR key[i % 7], so the seven-entry key repeats and
                // restarts at index 0 for every chunk.
                chars[i] = (char) (chars[i] ^ (46 ^ key[i % 7]));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                // The char after a chunk holds the next chunk's length, and the pos++ at the loop
                // top steps past it.
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        labels = decoded;
    }

    @Override
    public void menuSelected(MenuEvent me) {
        String key = AppContext5.currentKey();
        // labels[1] stays only when there is no selection and a current key exists; every other
        // case ends on labels[0].
        if (owner.getSelection() == null) {
            menuItem.setText(SwingLocalizedMessage.getMarked(labels[1]));
            if (key != null) return;
        }
        menuItem.setText(SwingLocalizedMessage.getMarked(labels[0]));
    }

    @Override
    public void menuDeselected(MenuEvent me) {}

    @Override
    public void menuCanceled(MenuEvent me) {}
}
