/*
 * Checks ProjectStore's tree edits on Document3. create places a document under a parent id, move
 * reparents the given documents under a key, and copy duplicates a subtree under a new name. A
 * move that would put a document under itself or one of its own descendants is refused. Copies get
 * ids distinct from the originals and from their siblings.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ProjectStoreTest {

    @Test
    void movesDocumentsButNotIntoThemselvesAndCopiesWithFreshIds() {
        Document3 top = new Document3();
        ProjectStore store = ProjectStore.of(top);
        Document3 a = store.create("a", 0, top.getId(), null).getDocument();
        Document3 b = store.create("b", 0, top.getId(), null).getDocument();
        Document3 a1 = store.create("a1", 0, a.getId(), null).getDocument();
        assertSame(a, a1.getParent());

        // a document cannot go under itself or under one of its own documents
        assertFalse(store.move(List.of(), List.of(a), a1.getKey(), false));
        // The refused move leaves a where it was.
        assertSame(top, a.getParent());

        // Moving a under b also removes it from top, so a document sits under one parent at a
        // time.
        assertTrue(store.move(List.of(), List.of(a), b.getKey(), false));
        assertSame(b, a.getParent());
        assertFalse(top.getChildren().contains(a));

        // With this flag set the copy brings a's child along, and the copy is placed under top
        // with the given name.
        Document3 copy = store.copy(a.getKey(), top.getKey(), true, "a copy");
        assertEquals("a copy", copy.getName());
        assertSame(top, copy.getParent());
        assertEquals(1, copy.getChildren().size());
        long[] ids = top.getChildren().stream().mapToLong(Document3::getId).toArray();
        // The ids are distinct among top's children, and the copied child has an id different from
        // a1's.
        assertEquals(ids.length, java.util.Arrays.stream(ids).distinct().count());
        assertTrue(copy.getChildren().get(0).getId() != a1.getId());
    }
}
