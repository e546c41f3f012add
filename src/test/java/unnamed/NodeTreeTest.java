/*
 * Checks NodeTree's lookup by element type and its reset when the items are set to null. The
 * elements are lambdas that only report a type.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Element2;

class NodeTreeTest {

	/**
	 * Element2 is used here as a functional interface whose one method returns the type given.
	 */
	private static Element2 element(ElementType type) {
		return () -> type;
	}

	@Test
	void findByTypeReturnsTheItemsOfThatType() {
		NodeTree tree = new NodeTree(EventBus.getInstance());
		Element2 a = element(ElementType.DacElements);
		Element2 b = element(null);
		tree.getItems().add(a);
		tree.getItems().add(b);

		assertEquals(List.of(a), tree.findByType(ElementType.DacElements));
		// Looking up a null type gives null rather than the untyped item b, so callers of
		// findByType must handle a null result.
		assertNull(tree.findByType(null));
	}

	@Test
	void settingNoItemsClearsTheTreeAndTheSequence() {
		NodeTree tree = new NodeTree(EventBus.getInstance());
		tree.getItems().add(element(ElementType.DacElements));

		// Setting null items clears both the items and the nodes. buildSequence then yields a root
		// with no children and nothing described.
		tree.setItems(null);

		assertTrue(tree.getItems().isEmpty());
		assertTrue(tree.getNodes().isEmpty());
		TreeNode root = tree.buildSequence();
		assertEquals(0, root.getChildCount());
		assertNull(root.getOwner().getDescribed());
	}
}
