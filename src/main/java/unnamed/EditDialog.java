package unnamed;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * The window that edits a scenario's item, in the sections asked for: its name row (init), a field per
 * parameter of its resource (param) and of the item chosen in the scenario (subParam), the booking options
 * (option), its bookings' rows (filter) and OK (action), which sets the edited parameters on the resource.
 */
public class EditDialog extends BookingFrame {
	private static final long serialVersionUID = 1L;

	private final ScenarioPanel owner;
	private final boolean init, param, subParam, option, action, filter;
	private final Map<String, JTextField> fields = new LinkedHashMap<>();

	public EditDialog(ScenarioPanel owner, String title, MainFrame2 context, EditableItem item, boolean init,
			boolean param, boolean subParam, boolean option, boolean action, boolean filter) {
		super(title, context, item);
		this.owner = owner;
		this.init = init;
		this.param = param;
		this.subParam = subParam;
		this.option = option;
		this.action = action;
		this.filter = filter;
	}

	@Override
	protected void buildNameRow() {
		// Each override builds its section only when its flag is set.
		if (init) {
			super.buildNameRow();
		}
	}

	@Override
	protected void buildOptionsRow() {
		if (option) {
			super.buildOptionsRow();
		}
		if (param) {
			// Without a resource, the param section adds no fields.
			addFields(ledger.getResource() == null ? List.of() : ledger.getResource().getChangeRecords());
		}
		if (subParam) {
			// Sub-parameter fields share the map with parameter fields. A same-named one replaces
			// the earlier field, though both rows are shown.
			addFields(owner.subParamByName.values());
		}
	}

	private void addFields(Collection<ChangeRecord> records) {
		for (ChangeRecord record : records) {
			// Each field starts with the record's current value as text, so null shows as "null".
			JTextField field = new JTextField(String.valueOf(record.getValue()), 10);
			optionsPanel.add(new JLabel(record.getName()), "newline");
			optionsPanel.add(field, "growx");
			fields.put(record.getName(), field);
		}
	}

	@Override
	protected void fillTable() {
		if (filter) {
			super.fillTable();
		}
	}

	@Override
	protected void createButtons() {
		// Without action, no OK button is added at all.
		if (!action) {
			return;
		}
		JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
		ok.addActionListener(e -> {
			Definition resource = ledger.getResource();
			if (resource != null) {
				// Every field is set as text, changed or not, and in the order it was added.
				fields.forEach((name, field) -> resource.setAttribute(name, field.getText(), true));
			}
			// Only hides the window; it is not disposed.
			setVisible(false);
		});
		buttonPanel.add(ok);
	}
}
