package unnamed;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

/**
 * Text access to the system clipboard.
 */
public final class Clipboard2 {

    private Clipboard2() {
    }

    /** The text on the clipboard, or null when it holds none or cannot be reached. */
    public static String getText() {
        Clipboard clipboard = clipboard();
        if (clipboard == null) {
            return null;
        }
        try {
            return clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)
                    ? (String) clipboard.getData(DataFlavor.stringFlavor) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Puts a text on the clipboard. */
    public static void setText(String text) {
        Clipboard clipboard = clipboard();
        if (clipboard != null) {
            StringSelection selection = new StringSelection(text);
            clipboard.setContents(selection, selection);
        }
    }

    private static Clipboard clipboard() {
        if (GraphicsEnvironment.isHeadless()) {
            return null;
        }
        try {
            return Toolkit.getDefaultToolkit().getSystemClipboard();
        } catch (IllegalStateException e) {
            return null;
        }
    }
}
