package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The scene objects that a task's resource can be placed on, and the one the user chose. */
public class CommandSet {
	private final List<Command> commands = new ArrayList<>();
	private Command selected;

	/** Takes an object out of the set; it is no longer the chosen one. */
	public void remove(Command command) {
		commands.remove(command);
		// Compared by identity, while the list removes by equals: removing an equal but different
		// object keeps the selection.
		if (selected == command) {
			selected = null;
		}
	}

	public Command getSelected() {
		return selected;
	}

	/** Places an item in the frame of the target (an item); the item's properties are kept. */
	public void apply(ClassKind item, Command target, CountedMap properties) {
		// Targets that are not items change nothing, and no change event is fired.
		if (target instanceof ClassKind other) {
			item.setFrame(other.getFrame());
			EventBus.getInstance().fireChanged();
		}
	}

	/** Places a document where the target (a document) is. */
	public void apply(Document3 document, Command target) {
		// Nothing happens, and no event fires, unless the target is a document with a geometry.
		if (target instanceof Document3 other && other.getGeometry() != null) {
			Editor.place(document, AngleConverter.toMatrix(other.getGeometry()), true);
			EventBus.getInstance().fireChanged();
		}
	}
}
