package unnamed;

import geometry.Element2;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

/** Copies text and model elements to the system clipboard. */
public final class ClipboardHelper {

    private ClipboardHelper() {
    }

    public static void copyText(String text) {
        StringSelection selection = new StringSelection(text);
        // A null owner means no lostOwnership call when other content replaces this selection.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
    }

    /** Copies an element as the text {@link ContextMenus#toText(Element2)} gives. */
    public static void copyElement(Element2 element) {
        copyText(ContextMenus.toText(element));
    }
}
