/*
 * Checks how TextCellRenderer draws a list value. The renderer is itself the returned component,
 * and its first child is a text field. With framing on, a Document3 gets a matte border in its
 * colour: two pixels on each side when unselected, ten on the left and right when selected.
 * Without framing, or for a value that is not a Document3, no matte border is set, and a
 * non-document leaves the text empty.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;

import org.junit.jupiter.api.Test;

/** A list cell of a document: its text, framed in its colour, more widely when selected. */
class TextCellRendererTest {

    /**
     * Takes the text field as the renderer's first child; the cast fails if another component
     * comes first.
     */
    private static JTextField field(TextCellRenderer renderer) {
        return (JTextField) renderer.getComponent(0);
    }

    @Test
    void documentCellShowsItsTextInAFrameOfItsColour() {
        Document3 document = new Document3();
        document.setColor(Color.ORANGE);
        TextCellRenderer renderer = new TextCellRenderer(null, true);
        JList<Object> list = new JList<>();

        // Rendered unselected and without focus first.
        assertSame(renderer, renderer.getListCellRendererComponent(list, document, 0, false, false));
        MatteBorder border = (MatteBorder) field(renderer).getBorder();
        assertEquals(Color.ORANGE, border.getMatteColor());
        assertEquals(new Insets(2, 2, 2, 2), border.getBorderInsets());
        assertEquals(document.getDisplayText(), field(renderer).getText());

        // The same renderer drawn again as selected widens only the left and right sides.
        renderer.getListCellRendererComponent(list, document, 0, true, false);
        assertEquals(new Insets(2, 10, 2, 10), ((MatteBorder) field(renderer).getBorder()).getBorderInsets());
    }

    @Test
    void withoutBorderOrDocumentTheFrameStaysUnset() {
        TextCellRenderer plain = new TextCellRenderer(null, false);
        plain.getListCellRendererComponent(new JList<>(), new Document3(), 0, true, false);
        assertEquals(false, field(plain).getBorder() instanceof MatteBorder);

        TextCellRenderer framed = new TextCellRenderer(null, true);
        framed.getListCellRendererComponent(new JList<>(), "not a document", 0, true, false);
        assertEquals(false, field(framed).getBorder() instanceof MatteBorder);
        assertEquals("", field(framed).getText());
    }
}
