package unnamed;

/** The value a view shows for the pointer (a position, a distance, ...), as text. */
public class Readout {

	private String text = "";

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	@Override
	public String toString() {
		return text;
	}
}
