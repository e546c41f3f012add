package unnamed;

import geometry.Point32;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;

/**
 * Input fields for a point (or one angle or length), with a titled border. Subclasses add tool buttons that
 * pick or drag the value in a view: while a tool tracks the pointer the panel is engaged, and the view hands
 * it the pointer's clicks and drags.
 */
public class PointInputPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/** The panel that the subclasses' buttons go to (this panel when null) */
	protected JPanel parentComponent;
	/** Whether the fields and buttons can be used */
	protected ActionState panelState;
	/** The number of input fields */
	protected int autoActivate;
	/** The layout of the fields */
	protected FormLayoutBuilder layoutBuilder;
	/** The value shown */
	protected Point32 shownPoint = new Point32();

	private final PositionFormat format;
	private final boolean editable;
	private final List<JSpinner> fields = new ArrayList<>();
	private final List<Consumer<Point32>> listeners = new ArrayList<>();
	private boolean engaged;
	private boolean updating;

	/**
	 * @param title the border title (none if empty)
	 * @param editable whether the fields take typed values
	 * @param format what the fields hold
	 * @param state whether the panel can be used
	 * @param buttonPanel where subclasses put their buttons (this panel when null)
	 */
	public PointInputPanel(LocalizedMessage title, boolean editable, PositionFormat format, ActionState state, JPanel buttonPanel) {
		this.format = format;
		this.editable = editable;
		this.panelState = state;
		this.parentComponent = buttonPanel;
		// autoActivate holds the field count, which the fields, the layout columns and setValue
		// all go by.
		this.autoActivate = format.getFieldCount();
		String text = title == null ? "" : title.toString();
		if (!text.isEmpty()) {
			setBorder(BorderFactory.createTitledBorder(text));
		}
		for (int i = 0; i < autoActivate; i++) {
			// With bounds of ±Double.MAX_VALUE any typed value is kept; the arrows step by 0.1.
			JSpinner field = new JSpinner(new SpinnerNumberModel(0.0, -Double.MAX_VALUE, Double.MAX_VALUE, 0.1));
			field.setEnabled(editable);
			// The listener ignores changes made by setValue, which sets the updating flag first.
			field.addChangeListener(e -> onFieldChanged());
			fields.add(field);
		}
		// The layout must be set before refreshButtons adds the fields. The states come last so
		// they override the enabling done above.
		buildDescription();
		refreshButtons();
		updateButtonStates();
	}

	/** Lays out the fields in equal columns. */
	protected void buildDescription() {
		StringBuilder columns = new StringBuilder();
		for (int i = 0; i < autoActivate; i++) {
			// The percentage uses integer division: three fields get 33% each.
			columns.append(String.format("[%d%%,fill]", 100 / autoActivate));
		}
		layoutBuilder = new FormLayoutBuilder("", columns.toString(), "");
		setLayout(layoutBuilder.build());
	}

	/** Puts the fields in the panel; subclasses add their buttons after them. */
	protected void refreshButtons() {
		for (JSpinner field : fields) {
			add(field);
		}
	}

	/** Enables the fields as the panel's state says. */
	public void updateButtonStates() {
		boolean enabled = panelState == ActionState.ENABLED;
		for (JSpinner field : fields) {
			// HIDDEN hides the fields, and any state other than ENABLED shows them disabled.
			field.setVisible(panelState != ActionState.HIDDEN);
			field.setEnabled(enabled && editable);
		}
	}

	/** Whether a tool of this panel tracks the pointer. */
	public boolean isEngaged() {
		return engaged;
	}

	/** Starts tracking the pointer. */
	protected void startTracking() {
		engaged = true;
	}

	/** Stops tracking after a tool finished. */
	protected void endTracking() {
		releaseHandle(false);
	}

	/** Lets the tracking tool go; {@code cancelled} when it did not finish. */
	protected void releaseHandle(boolean cancelled) {
		// A cancelled release ends the tracking without success.
		disengage(!cancelled);
	}

	/** Ends the tracking; {@code success} when a tool finished. */
	protected synchronized void disengage(boolean success) {
		engaged = false;
	}

	/** Takes a click in a view while engaged; returns whether the panel used it. */
	protected synchronized boolean onMouseClick(PointerEvent event) {
		return false;
	}

	/** Takes a drag in a view while engaged; returns whether the panel used it. */
	protected boolean handleDrag(PointerEvent event) {
		return false;
	}

	/** Hands a pointer event of a view to the panel, if it is engaged. */
	public boolean dispatch(PointerEvent event) {
		// Pointer events reach the tools only while a tool is engaged; otherwise false leaves them
		// to the view.
		if (!isEngaged()) {
			return false;
		}
		// Every event type other than a click goes to handleDrag.
		return event.getType() == EventType.MOUSE_CLICK ? onMouseClick(event) : handleDrag(event);
	}

	/**
	 * Moves the value by {@code move} ({@code relative}) or sets it to {@code move}.
	 *
	 * @param direction the space the move is given in
	 */
	protected void applyMove(Direction direction, Tuple3d move, boolean relative) {
		// A relative move adds to a copy of the shown value. An absolute move adds to the origin,
		// which sets the value to move.
		Point32 value = new Point32(relative ? shownPoint : new Point32());
		value.add(move);
		setValue(value);
	}

	/** The value shown. */
	public Point3d getValue() {
		// A copy, so changing it does not change the shown value.
		return new Point3d(shownPoint);
	}

	/** Shows {@code value} and tells the listeners. */
	public void setValue(Tuple3d value) {
		shownPoint = new Point32(value);
		// The updating flag keeps the fields' change events from re-entering onFieldChanged while
		// their values are set, so listeners are told once afterwards.
		updating = true;
		// One slot per field, in x, y, z order.
		double[] v = { value.x, value.y, value.z };
		for (int i = 0; i < fields.size(); i++) {
			fields.get(i).setValue(v[i]);
		}
		updating = false;
		fireChanged();
	}

	/** Shows a point given as a model element (an element that is not a point is ignored). */
	public void setPoint(geometry.Element2 point) {
		if (point instanceof Tuple3d) {
			setValue((Tuple3d) point);
		}
	}

	public PositionFormat getFormat() {
		return format;
	}

	public void addListener(Consumer<Point32> listener) {
		listeners.add(listener);
	}

	private void onFieldChanged() {
		if (updating) {
			return;
		}
		// Starts from the shown value, so with fewer than three fields the remaining coordinates
		// keep their values.
		double[] v = { shownPoint.x, shownPoint.y, shownPoint.z };
		for (int i = 0; i < fields.size(); i++) {
			v[i] = ((Number) fields.get(i).getValue()).doubleValue();
		}
		shownPoint = new Point32(v[0], v[1], v[2]);
		fireChanged();
	}

	private void fireChanged() {
		for (Consumer<Point32> l : listeners) {
			// Each listener gets its own copy, so changing it does not change the shown value.
			l.accept(new Point32(shownPoint));
		}
	}
}
