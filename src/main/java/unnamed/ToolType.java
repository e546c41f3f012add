package unnamed;

/** The annotation tools of the capture dialog, and the options each one uses. */
public enum ToolType {
	ARROWS,
	RECTANGLES,
	CIRCLES,
	TEXTS,
	NOTHING;

	public boolean hasStrokeWidth() {
		// Only the shape tools take a stroke width; TEXTS uses a font size instead, and every tool
		// but NOTHING a stroke colour.
		return this == ARROWS || this == RECTANGLES || this == CIRCLES;
	}

	public boolean hasFontSize() {
		return this == TEXTS;
	}

	public boolean hasStrokeColor() {
		return this != NOTHING;
	}

	/** Shapes are filled and texts have a background. */
	public boolean hasFillColor() {
		return this == RECTANGLES || this == CIRCLES || this == TEXTS;
	}

	public boolean hasMenu() {
		return false;
	}
}
