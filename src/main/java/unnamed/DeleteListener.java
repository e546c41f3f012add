package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Consumer;

/** Clears the parameter chosen in a scenario window from the item's resource; the resource goes to the callback. */
public class DeleteListener implements ActionListener {
	private final ScenarioPanel panel;
	private final Consumer<ChangeTarget> callback;

	public DeleteListener(ScenarioPanel panel, Consumer<ChangeTarget> callback) {
		this.panel = panel;
		this.callback = callback;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String name = (String) panel.paramCombo.getSelectedItem();
		// currentItem must be set, or this throws NullPointerException.
		Definition resource = panel.currentItem.getResource();
		// With no parameter chosen or no resource, nothing changes.
		if (name == null || resource == null) {
			return;
		}
		// The resource is cleared with notify, so its views update. The name is then dropped from
		// the panel, so it cannot be chosen again.
		resource.setAttribute(name, null, true);
		panel.paramByName.remove(name);
		panel.paramCombo.removeItem(name);
		// The callback is only called when the resource is a ChangeTarget.
		if (resource instanceof ChangeTarget target) {
			callback.accept(target);
		}
	}
}
