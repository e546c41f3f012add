package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/** A toggle button of the capture dialog that selects one annotation tool. */
public class ToolButton extends JToggleButton {
	private static final long serialVersionUID = 1L;

	/** @param icon the resource name of the button's icon (its text when there is no such resource) */
	public ToolButton(String icon, CaptureDialog dialog, ButtonGroup group, ToolType type) {
		// Null or empty names skip the lookup, and the resource is found relative to
		// CaptureDialog's class.
		java.net.URL url = icon == null || icon.isEmpty() ? null : CaptureDialog.class.getResource(icon);
		if (url != null) {
			setIcon(new ImageIcon(url));
		} else {
			// Without an icon, the button shows the tool type's name rather than the icon string.
			setText(type.name());
		}
		// The button is not focusable, so picking a tool leaves the keyboard focus where it was.
		setFocusable(false);
		addActionListener(e -> dialog.selectTool(type));
	}
}
