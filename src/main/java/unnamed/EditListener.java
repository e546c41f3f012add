package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Consumer;

/**
 * Edits a scenario item's resource: the parameter chosen in the window takes the value of the sub-parameter
 * chosen (the same parameter of another item), then the resource goes to the window's callback.
 */
public class EditListener implements ActionListener {
	private final ScenarioPanel panel;
	private final Consumer<ChangeTarget> callback;
	private final ChangeTarget target;

	public EditListener(ScenarioPanel panel, Consumer<ChangeTarget> callback, ChangeTarget target) {
		this.panel = panel;
		this.callback = callback;
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ChangeRecord param = panel.paramByName.get((String) panel.paramCombo.getSelectedItem());
		// Without a sub-parameter combo, nothing is set.
		ChangeRecord value = panel.subParamCombo == null ? null
				: panel.subParamByName.get((String) panel.subParamCombo.getSelectedItem());
		if (param != null && value != null) {
			target.setAttribute(param.getName(), value.getValue(), true);
		}
		// The callback runs even when no attribute changed.
		callback.accept(target);
	}
}
