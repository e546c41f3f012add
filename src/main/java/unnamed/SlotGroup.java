/*
 * Keeps a list of time slots together with a matching list of SlotNode wrappers, and turns the
 * wrappers into a tree or filters the slots by task. replaceSlots rebuilds both lists together, so
 * position i in the nodes wraps position i in the slots. buildTree reads the nodes, and slotsFor
 * reads the slots. Each loop's first pass depends on the static mode kept in TimeSlot.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SlotGroup {

	private Settings3 store = new Settings3();

	public Settings3 getStore() {
		return store;
	}

	/**
	 * Stays null until replaceSlots first runs, and until then buildTree returns a root with no
	 * children.
	 */
	protected ArrayList<SlotNode> nodes = null;

	public ArrayList<SlotNode> getNodes() {
		return nodes;
	}

	protected EventBus owner;

	public EventBus getOwner() {
		return owner;
	}

	protected ArrayList<TimeSlot> slots = new ArrayList<TimeSlot>();

	public ArrayList<TimeSlot> getSlots() {
		return slots;
	}

	public SlotGroup(EventBus owner) {
		this.owner = owner;
	}

	public TreeNode buildTree() {
		Log.logger.debug(debugMessage);

		// The mode is read once per call; in mode 0 the loop below enters its body before calling
		// hasNext, so it needs at least one node.
		int fixOiaAnchor = TimeSlot.getMode();
		TreeNode root = new TreeNode();
		// The root's owner wraps null, and each child added after it wraps one SlotNode, in list
		// order.
		Item2 owner = new Item2(null);
		root.setOwner(owner);
		if (nodes != null) {
			// in mode 0 the first node is taken before checking for one
			Iterator<SlotNode> iterator = nodes.iterator();
			boolean checked = fixOiaAnchor != 0;
			while (!checked || iterator.hasNext()) {
				checked = true;
				SlotNode item = iterator.next();
				TreeNode node = new TreeNode();
				root.addChild(node);
				Item2 _owner = new Item2(item);
				node.setOwner(_owner);
			}
		}
		return root;
	}

	public void replaceSlots(List<TimeSlot> slots) {
		int fixOiaAnchor = TimeSlot.getMode();
		// Clearing before the reassignment also empties any list a caller got earlier from
		// getNodes.
		if (nodes != null)
			nodes.clear();
		this.slots.clear();
		// A fresh list is made even for null input, so after this call nodes is never null.
		nodes = new ArrayList<SlotNode>();
		if (slots != null) {
			Iterator<TimeSlot> iterator = slots.iterator();
			boolean checked = fixOiaAnchor != 0;
			while (!checked || iterator.hasNext()) {
				checked = true;
				TimeSlot slot = iterator.next();
				// Each node is created with this group as its parent and is paired with the same
				// slot that goes into this.slots.
				SlotNode node = new SlotNode(this, slot);
				nodes.add(node);
				this.slots.add(slot);
			}
		}
	}

	public List<TimeSlot> slotsFor(ProjectTask item) {
		int fixOiaAnchor = TimeSlot.getMode();
		// A null task gives null, not an empty list.
		if (item == null)
			return null;
		List<TimeSlot> result = new ArrayList<TimeSlot>();
		for (int i = 0; (i == 0 && fixOiaAnchor == 0) || i < slots.size(); i++) {
			TimeSlot slot = slots.get(i);
			ArrayList<ProjectTask> items = slot.getItems();
			// Matches use the list's contains, so the result keeps slot order and each slot
			// appears at most once.
			if (items.contains(item))
				result.add(slot);
		}
		return result;
	}

	/**
	 * Built once when the class loads and logged at the start of every buildTree call.
	 */
	private static final String debugMessage;
	static {
		// xor-decoded constant
		char[] s_debugMessage = "".toCharArray();
		int i_debugMessage = 0;
		int mask_debugMessage = 95;
		do {
			s_debugMessage[i_debugMessage] ^= mask_debugMessage ^ switch (i_debugMessage % 7) {
			case 0:
				yield 90;
			case 1:
				yield 72;
			case 2:
				yield 24;
			case 3:
				yield 30;
			case 4:
				yield 18;
			case 5:
				yield 23;
			default:
				yield 72;
			};
			i_debugMessage++;
		} while (i_debugMessage < s_debugMessage.length);
		debugMessage = new String(s_debugMessage).intern();
	};

}
