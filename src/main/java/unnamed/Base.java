package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Point2f;

/**
 * An element of the schedule: a named row of the timeline (its {@link Slot}) with a start and a finish,
 * predecessors and successors, the errors found by the last check, and a transform in the scene. Its
 * container (a {@link DataStore}) gives it the calendar range and the world transform.
 */
public class Base implements TreeEntry {

	/** The container of this element (its calendar and world transform), or null. */
	protected Base pendingStatus;
	/** The start of the element. */
	protected Calendar startCalendar = Calendar.getInstance();
	/** The finish of the element. */
	protected Calendar finishCalendar = Calendar.getInstance();
	/** Elements that must finish before this one starts. */
	protected List<Base> predecessors = new ArrayList<>();
	/** Elements that start after this one finishes. */
	protected List<Base> successors = new ArrayList<>();
	/** The errors found by the last check, by kind. */
	protected ErrorInfo lastError = new ErrorInfo();
	/** The element's name. */
	protected String parentComponent = "";
	/**
	 * Set by setName; while no errors exist, it makes getStatus report "changed".
	 */
	protected boolean changed;
	protected boolean enabled = true;
	/** The vertical position of the element's row. */
	protected int y;
	/** The element's own transform and the resulting one in the scene. */
	protected Matrix4f transform;
	/**
	 * Starts as identity, so an element with no container has no offset in the scene.
	 */
	protected Matrix4f worldTransform = AngleConverter.identityMatrix();

	private final Slot slot;
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
	/**
	 * Null until applyRange is called.
	 */
	private long[] range;

	/**
	 * The parent may be null, and then getTreeItemRef is null and getState is 0.
	 */
	public Base(Base parent, Slot slot) {
		this.pendingStatus = parent;
		this.slot = slot;
	}

	public Slot getSlot() {
		return slot;
	}

	public Base getParentTask() {
		return pendingStatus;
	}

	/** Puts the element in a container (its calendar and world transform come from there). */
	public void attachTo(Base container) {
		this.pendingStatus = container;
	}

	public String getName() {
		return parentComponent;
	}

	public void setName(String name) {
		// Null is stored as empty, because writeUTF in writeData cannot write null.
		this.parentComponent = name == null ? "" : name;
		changed = true;
	}

	public Calendar getStart() {
		return startCalendar;
	}

	public Calendar getFinish() {
		return finishCalendar;
	}

	/** The latest finish of the predecessors, or the start when there are none. */
	public Calendar getEarliestStart() {
		// Predecessors with no finish are skipped. When finishes are equal, the first one found is
		// kept.
		Calendar earliest = null;
		for (Base p : predecessors) {
			Calendar f = p.getFinish();
			if (f != null && (earliest == null || f.after(earliest))) earliest = f;
		}
		// A new Calendar is returned, so callers can change it without moving a predecessor's
		// finish or this element's start.
		Calendar result = Calendar.getInstance();
		result.setTimeInMillis((earliest != null ? earliest : startCalendar).getTimeInMillis());
		return result;
	}

	/** The calendar range that the container allots (null without a container). */
	public TreeItemRef getTreeItemRef() {
		// Asks each container in turn; a container that overrides this method ends the chain.
		return pendingStatus != null ? pendingStatus.getTreeItemRef() : null;
	}

	/** The state of the element: 0 when it is checked against its calendar. */
	public int getState() {
		return pendingStatus != null ? pendingStatus.getState() : 0;
	}

	public Matrix4f getWorldMatrix() {
		return worldTransform;
	}

	/**
	 * Always accepts the position.
	 */
	public boolean setY(int y) {
		this.y = y;
		return true;
	}

	public int getY() {
		return y;
	}

	/** The top of the element's row: its y position. */
	public int getTop() {
		return getY();
	}

	/** The element's date: its start. */
	public Calendar getDate() {
		return getStart();
	}

	/** The span start..finish in milliseconds. */
	public long[] computeRange() {
		Calendar s = getStart(), f = getFinish();
		// A missing date counts as 0 ms.
		return new long[] { s != null ? s.getTimeInMillis() : 0, f != null ? f.getTimeInMillis() : 0 };
	}

	public void applyRange(long[] range) {
		// The array is stored as given, so later changes to it show through getRange.
		this.range = range;
	}

	/** The span last applied by {@link #applyRange(long[])}. */
	public long[] getRange() {
		return range;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	protected void fireStartChanged(Calendar start) {
		// The old value is null, so a change event fires on every call, even when the date is
		// unchanged.
		changes.firePropertyChange("start", null, start);
	}

	protected void fireFinishChanged(Calendar finish) {
		changes.firePropertyChange("finish", null, finish);
	}

	public boolean hasErrors() {
		return !lastError.isEmpty();
	}

	public ErrorInfo getErrorInfo() {
		return lastError;
	}

	/** The element's status: "error" after a failed check, "changed" when unsaved, else "ok". */
	public String getStatus() {
		// Errors take precedence over unsaved changes.
		return hasErrors() ? "error" : changed ? "changed" : "ok";
	}

	public List<Base> getPredecessors() {
		// The live list, so changes to it alter the element's links.
		return predecessors;
	}

	public List<Base> getSuccessors() {
		return successors;
	}

	public void addPredecessor(Base element) {
		// Duplicates are ignored. Only this side is linked; the other element's successors are not
		// touched.
		if (!predecessors.contains(element)) predecessors.add(element);
	}

	public void removePredecessor(Base element) {
		predecessors.remove(element);
	}

	public void addSuccessor(Base element) {
		if (!successors.contains(element)) successors.add(element);
	}

	public void removeSuccessor(Base element) {
		successors.remove(element);
	}

	public String getKind() {
		return getClass().getSimpleName();
	}

	public String describe() {
		return parentComponent;
	}

	/** The context-menu items of the element (none by default). */
	public List<MenuItem> findItems(MenuContext context) {
		// Null rather than an empty list.
		return null;
	}

	public boolean drawLabel(boolean paint, Point2f offset, Graphics2D g, Calendar time, TimeScale scale, PaintState state, int width) {
		return false;
	}

	public boolean drawBar(boolean paint, Point2f offset, Graphics2D g, Calendar time, TimeScale scale, PaintState state, int width) {
		return false;
	}

	/** Writes the element when it changed; true when it was written. */
	public boolean writeTo(DataOutputStream writer) {
		return false;
	}

	/** Writes the element's name and dates (the old record form). */
	public void writeLegacy(DataOutputStream dos, String type, boolean b32, Path path) throws IOException {
		// Writes only the name and the start. The finish and the row are not part of this form.
		dos.writeUTF(parentComponent);
		dos.writeLong(startCalendar.getTimeInMillis());
	}

	/** Writes the element's name, dates and row. */
	public void writeData(DataOutputStream dos, String target, boolean b32, Path path) {
		try {
			// Order is name, start, finish, row, and readData reads in that same order. A write
			// error is logged, and a partial record may be left in the stream.
			dos.writeUTF(parentComponent);
			dos.writeLong(startCalendar.getTimeInMillis());
			dos.writeLong(finishCalendar.getTimeInMillis());
			dos.writeInt(y);
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	/** Reads what {@link #writeData} wrote. */
	public void readData(DataInputStream dis, String type) {
		// A null stream leaves the element unchanged.
		if (dis == null) return;
		try {
			// If a read fails midway, the fields already read keep their new values and the rest
			// keep their old ones.
			parentComponent = dis.readUTF();
			startCalendar.setTimeInMillis(dis.readLong());
			finishCalendar.setTimeInMillis(dis.readLong());
			y = dis.readInt();
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	@Override
	public String toString() {
		return parentComponent;
	}
}
