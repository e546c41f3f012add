package unnamed;

/** The value a view shows for the pointer (a position, a distance, ...), as text. */
public class Readout {

	private String text = "";

	public String getText() {
		return text;
	}

	public void setText(String text) {
		// Null is stored as the empty string, so getText and toString never return null.
		this.text = text == null ? "" : text;
	}

	@Override
	public String toString() {
		return text;
	}

	/** Where the drag began (view pixels), and whether it moves one point only. */
	public int startX;
	public int startY;
	public boolean singlePoint;
	/** The size of the view the readout is for (pixels). */
	public int width;
	public int height;
}
