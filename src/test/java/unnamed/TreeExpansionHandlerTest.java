/*
 * Builds three levels: a root with no element, a parent and its child, under an
 * ExpansionController wrapped in a Guard. TreeExpansionHandler is given expansion events whose
 * source is that guard, and it must record expansions and collapses in the controller. With
 * linking on, expanding the child also marks the parent as expanded, and collapsing the parent
 * closes the child too.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class TreeExpansionHandlerTest {

	/**
	 * Empty anonymous classes give two distinct elements for the controller to find.
	 */
	private final Described parent = new Described() { };
	private final Described child = new Described() { };

	private Guard guard() {
		TreeNode root = new TreeNode();
		root.setOwner(new Item2(null));
		TreeNode p = new TreeNode();
		p.setOwner(new Item2(parent));
		TreeNode c = new TreeNode();
		c.setOwner(new Item2(child));
		p.addChild(c);
		root.addChild(p);
		return new Guard(new ExpansionController(root, new String[] { "name" }));
	}

	private static TreeExpansionEvent event(Guard guard, Described element) {
		ExpansionController ctrl = guard.getController();
		// The handler is built without arguments, so this event, with the guard as source and the
		// path from the root to the element's node, is all it gets.
		return new TreeExpansionEvent(guard, new TreePath(ctrl.getPathToRoot(ctrl.findNode(element, null))));
	}

	@Test
	void expandingAndCollapsingARowIsKeptByTheController() {
		Guard guard = guard();
		TreeExpansionHandler handler = new TreeExpansionHandler();

		handler.treeExpanded(event(guard, parent));
		assertTrue(guard.getController().isExpanded(parent));

		handler.treeCollapsed(event(guard, parent));
		assertFalse(guard.getController().isExpanded(parent));
	}

	@Test
	void linkedCollapseClosesTheRowsBelow() {
		Guard guard = guard();
		ExpansionController ctrl = guard.getController();
		ctrl.setLinked(true);
		TreeExpansionHandler handler = new TreeExpansionHandler();

		handler.treeExpanded(event(guard, child));
		assertTrue(ctrl.isExpanded(parent) && ctrl.isExpanded(child));

		handler.treeCollapsed(event(guard, parent));
		assertFalse(ctrl.isExpanded(parent));
		assertFalse(ctrl.isExpanded(child));
	}
}
