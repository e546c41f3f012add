package unnamed;

/**
 * The dialog that adds a keyframe to an item's camera path: the new keyframe, numbered after the path's
 * others, takes the position that the item's panel shows.
 */
public class EditableItemDialog extends BaseDialog {
	private final EditableItem item;
	private ItemPropertiesPanel itemPanel;

	public EditableItemDialog(String title, MainFrame2 frame, EditableItem item) {
		super(title, frame, (byte) (BODY_FLAG | FOOTER_FLAG));
		this.item = item;
		buildLayout();
	}

	@Override
	protected void onBodyReady() {
		// Every item given to this dialog must be a ProjectTask, or this cast throws.
		itemPanel = new ItemPropertiesPanel(this, (ProjectTask) item);
		bodyPanel.add(itemPanel);
	}

	@Override
	protected void onOk() {
		// For any store that is not a DataStore, OK adds nothing.
		if (item.getDataStore() instanceof DataStore path) {
			ProjectTask task = new ProjectTask(path);
			itemPanel.applyToTarget(task);
			// Named after the count, so a path with 3 keyframes gets "4". Set after applyToTarget,
			// so the panel cannot override it.
			task.setName(String.valueOf(path.getItems().size() + 1));
			path.getItems().add(task);
			handler.addTask(task);
			handler.refreshStore(path);
		}
	}
}
