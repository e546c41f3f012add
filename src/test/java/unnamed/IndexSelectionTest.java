/*
 * Checks that the copy constructor gives the copy its own id lists, so an id added to the original
 * later leaves the copy with one first id. It also checks that hasSecond and hasThird treat an id
 * of -1 as no entry.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class IndexSelectionTest {

    @Test
    void copyKeepsItsOwnListsAndMinusOneMeansNone() {
        IndexSelection original = new IndexSelection();
        original.addFirst(4);
        original.addSecond(-1);
        original.addThird(7);
        original.label = "a";

        IndexSelection copy = new IndexSelection(original);
        original.addFirst(5);

        assertEquals(1, copy.firstIds.size());
        assertEquals("a", copy.getLabel());
        assertFalse(copy.hasSecond());
        assertTrue(copy.hasThird());
    }
}
