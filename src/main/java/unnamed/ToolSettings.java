package unnamed;

import java.awt.Color;

/** The options that new annotations are drawn with. */
public class ToolSettings {

	public int strokeWidth = 3;
	public int fontSize = 20;
	public Color strokeColor = Color.RED;
	/**
	 * Alpha 0: the default fill is fully transparent.
	 */
	public Color fillColor = new Color(255, 255, 255, 0);
}
