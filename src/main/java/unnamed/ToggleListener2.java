package unnamed;

/** Shows a scenario window's action panel in its options while the window's toggle box is ticked. */
public class ToggleListener2 extends CheckBoxToggle {
	public ToggleListener2(ScenarioPanel panel) {
		// The action panel is the one that the check box shows and hides.
		super(panel, panel.actionPanel);
	}
}
