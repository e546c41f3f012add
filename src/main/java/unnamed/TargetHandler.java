package unnamed;

/** Takes the change target that a scenario window picked: the target is switched on and the window shows its name. */
public class TargetHandler {
	public void handle(Entity entity, ScenarioPanel panel) {
		entity.activate();
		show(panel, entity.getDisplayName());
	}

	public void handle(ImportItem item, ScenarioPanel panel) {
		// An import item is made active and shown before its label is put on the window.
		item.setActive(true);
		item.setShown(true, true);
		show(panel, item.getLabel());
	}

	private static void show(ScenarioPanel panel, String name) {
		// A panel without a status label still gets its target switched on; only the name is not
		// shown.
		if (panel.statusLabel != null) {
			panel.statusLabel.setText(name);
			panel.statusLabel.setVisible(true);
		}
	}
}
