package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

/** Borders of the dialogs. */
public final class BorderUtil {

	private BorderUtil() {
	}

	/** A titled line border of a colour and thickness, with its title in a font. */
	public static TitledBorder createTitledBorder(String title, Color color, int thickness, Font font) {
		TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(color, thickness), title);
		border.setTitleFont(font);
		// The title takes the line's colour, so the border and its title always match.
		border.setTitleColor(color);
		return border;
	}
}
