/*
 * Lets a scenario pick a change target. buildOptionsRow lists, by name, each of the data set's
 * definitions that is a change target, both in the combo and in a map. The OK button looks the
 * chosen name up, hands the target to the callback and hides the window.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.UIManager;

/** The window where a scenario picks a change target among the project's resources; OK hands it to the callback. */
public class DetailDialog extends BookingFrame {
	private static final long serialVersionUID = 1L;

	private final Consumer<ChangeTarget> callback;
	private final JComboBox<String> targetCombo = new JComboBox<>();
	/**
	 * A repeated name appears twice in the combo but maps only to the last target with that name.
	 */
	private final Map<String, ChangeTarget> targets = new LinkedHashMap<>();

	public DetailDialog(ScenarioPanel owner, String title, MainFrame2 context, EditableItem item,
			Consumer<ChangeTarget> callback) {
		super(title, context, item);
		this.callback = callback;
		setLocationRelativeTo(owner);
	}

	@Override
	protected void buildOptionsRow() {
		for (Definition definition : dataSet.getDefinitions()) {
			if (definition instanceof ChangeTarget target) {
				targets.put(target.getName(), target);
				targetCombo.addItem(target.getName());
			}
		}
		optionsPanel.add(targetCombo, "growx");
	}

	@Override
	protected void createButtons() {
		JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
		ok.addActionListener(e -> {
			// With an empty combo the selection is null and no target is found, so the callback is
			// skipped and the window still hides.
			ChangeTarget target = targets.get((String) targetCombo.getSelectedItem());
			if (target != null) {
				callback.accept(target);
			}
			setVisible(false);
		});
		buttonPanel.add(ok);
	}
}
