package unnamed;

import java.text.NumberFormat;

import org.jogamp.vecmath.Matrix3f;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3f;

/** Formats the schedule's values and builds the look-at poses of aligned tasks. */
public final class Formatter {

	private Formatter() {
	}

	/** A whole number as text in the user's locale. */
	public static String format(long value) {
		// Grouped in the default locale: 1234567 gives "1,234,567" in English.
		return NumberFormat.getIntegerInstance().format(value);
	}

	/** A duration in milliseconds as "[-][Nd ]HH:MM". */
	public static String formatDuration(long millis) {
		String sign = millis < 0 ? "-" : "";
		// Seconds are dropped: 90_061_000 ms is 1501 minutes, giving "1d 01:01"; -90_000 gives
		// "-00:01".
		long minutes = Math.abs(millis) / 60_000;
		long days = minutes / (24 * 60);
		// Hours wrap at 24, with the whole days shown only when there are any.
		long hours = (minutes / 60) % 24;
		String time = String.format("%02d:%02d", hours, minutes % 60);
		return sign + (days > 0 ? days + "d " + time : time);
	}

	/**
	 * The pose placed at {@code base + position + offset} that turns the object's {@code forward} axis
	 * towards {@code target} while keeping its {@code up} axis as near the world's up ({@code up}) as it can.
	 * A locked pose keeps its orientation and only moves.
	 */
	public static Matrix4f lookAt(Point3d position, Point3d target, Vector3f up, Vector3f forward, Point3d offset, Point3d base, boolean locked) {
		Matrix4f pose = new Matrix4f();
		pose.setIdentity();
		// A locked pose keeps the identity rotation and only gets the translation.
		if (!locked) {
			Vector3f dir = new Vector3f((float) (target.x - position.x), (float) (target.y - position.y),
					(float) (target.z - position.z));
			// A target at the position gives no direction, so the rotation stays identity.
			if (dir.lengthSquared() > 0) {
				dir.normalize();
				Vector3f upW = new Vector3f(up);
				Vector3f side = new Vector3f();
				side.cross(dir, upW);
				// The side vector is zero when the direction is parallel to up; the x axis is used
				// instead.
				if (side.lengthSquared() == 0) side.set(1, 0, 0);
				side.normalize();
				// Up is rebuilt square to the direction, so the world basis is orthonormal.
				upW.cross(side, dir);
				Matrix3f world = columns(dir, upW);
				Vector3f f = new Vector3f(forward);
				f.normalize();
				Vector3f u = new Vector3f(up);
				Vector3f s = new Vector3f();
				s.cross(f, u);
				s.normalize();
				u.cross(s, f);
				Matrix3f local = columns(f, u);
				// The transpose of the orthonormal local basis is its inverse, so the product
				// takes forward to the direction and up to the rebuilt up.
				local.transpose();
				world.mul(local);
				pose.setRotation(world);
			}
		}
		// The translation is base + position + offset, locked or not.
		pose.m03 = (float) (base.x + position.x + offset.x);
		pose.m13 = (float) (base.y + position.y + offset.y);
		pose.m23 = (float) (base.z + position.z + offset.z);
		return pose;
	}

	/** The matrix whose columns are {@code a}, {@code b} and {@code a x b}. */
	private static Matrix3f columns(Vector3f a, Vector3f b) {
		Vector3f c = new Vector3f();
		c.cross(a, b);
		Matrix3f m = new Matrix3f();
		m.setColumn(0, a);
		m.setColumn(1, b);
		m.setColumn(2, c);
		return m;
	}

	/** Writes a data file's header: its number of entries, then each key and value as text. */
	public static void writeHeader(java.io.DataOutputStream out, CountedMap header) throws java.io.IOException {
		// The count comes first so the reader knows how many pairs follow; writeUTF limits each
		// text to 65535 encoded bytes.
		out.writeInt(header.size());
		for (java.util.Map.Entry<Object, Object> e : header.entrySet()) {
			// Keys and values are written as String.valueOf text and read back as strings.
			out.writeUTF(String.valueOf(e.getKey()));
			out.writeUTF(String.valueOf(e.getValue()));
		}
	}

	/** Reads what {@link #writeHeader} wrote. */
	public static CountedMap readHeader(java.io.DataInputStream in) throws java.io.IOException {
		CountedMap header = new CountedMap();
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			// Java evaluates arguments left to right, so the key is read before its value.
			header.put(in.readUTF(), in.readUTF());
		}
		return header;
	}

	/** Writes the header of an element file: its kind and the version of its layout. */
	public static void writeElementHeader(java.io.DataOutputStream out) throws java.io.IOException {
		CountedMap header = new CountedMap();
		// Both values are text, as the header stores every value.
		header.put("kind", "elements");
		header.put("version", "1");
		writeHeader(out, header);
	}

	/**
	 * Adds a reservation form to a panel laid out by MigLayout: a row with the name label and field, then a
	 * row with the resource label and its pose, from the row that the counter gives on; the counter is left
	 * on the next free row.
	 */
	public static ReservationForm createForm(javax.swing.JPanel panel, String nameText, String resourceText,
			geometry.Matrix42 resource, java.util.concurrent.atomic.AtomicInteger row) {
		javax.swing.JLabel nameLabel = new javax.swing.JLabel(nameText);
		javax.swing.JTextField nameField = new javax.swing.JTextField(10);
		// "cell column row": labels go in column 0, fields in column 1 growing in width.
		panel.add(nameLabel, "cell 0 " + row.get());
		panel.add(nameField, "cell 1 " + row.get() + ", growx");
		// The counter moves after each row: starting at 3, the form takes rows 3 and 4 and leaves
		// 5.
		row.incrementAndGet();
		javax.swing.JLabel resourceLabel = new javax.swing.JLabel(resourceText);
		javax.swing.JTextField resourceField = new javax.swing.JTextField(10);
		panel.add(resourceLabel, "cell 0 " + row.get());
		panel.add(resourceField, "cell 1 " + row.get() + ", growx");
		row.incrementAndGet();
		return new ReservationForm(nameLabel, nameField, resourceLabel, resourceField, resource);
	}

	/** A reservation's status as the tables show it. */
	public static String formatStatus(boolean active) {
		// Fixed English text, not localized.
		return active ? "active" : "inactive";
	}

	/** A length or coordinate as text, with three decimals. */
	public static String format(double value) {
		// The root locale always gives a '.' decimal point, which parse() reads back.
		return String.format(java.util.Locale.ROOT, "%.3f", value);
	}

	/**
	 * Adds a pose form to a panel laid out by MigLayout: a title row, then a row for each of x, y and z with
	 * its field and, with {@code offsets}, a label beside it (first showing {@code offsetText}); the fields
	 * show the pose's translation. The counter is left on the next free row.
	 */
	public static ReservationForm createPoseForm(javax.swing.JPanel panel, String title, String offsetText, Matrix4f pose,
			java.util.concurrent.atomic.AtomicInteger row, boolean offsets) {
		javax.swing.JLabel titleLabel = new javax.swing.JLabel(title);
		// The title takes the current row and the counter then moves past it.
		panel.add(titleLabel, "cell 0 " + row.getAndIncrement() + ", spanx");
		javax.swing.JTextField[] fields = new javax.swing.JTextField[3];
		javax.swing.JLabel[] labels = new javax.swing.JLabel[3];
		String[] axes = { "x", "y", "z" };
		for (int i = 0; i < 3; i++) {
			panel.add(new javax.swing.JLabel(axes[i]), "cell 0 " + row.get());
			fields[i] = new Validator();
			panel.add(fields[i], "cell 1 " + row.get() + ", growx");
			labels[i] = new javax.swing.JLabel(offsetText);
			// The labels are always added and only hidden, so the grid columns stay the same.
			labels[i].setVisible(offsets);
			// From row 0: title 0, x 1, y 2, z 3; the counter is left on 4.
			panel.add(labels[i], "cell 2 " + row.getAndIncrement());
		}
		return new ReservationForm(titleLabel, fields, labels, pose);
	}

	/**
	 * Adds the row of a slider spec to a panel laid out by MigLayout, on the given row: a check box with the
	 * label (whether the slider is offered), then the minimum, maximum and tick spacing fields.
	 */
	public static Validator createSpecField(javax.swing.JPanel panel, String label, int row, String minimum,
			String maximum, String tickSpacing, boolean enabled, boolean visible) {
		// The minimum goes in the field itself, the maximum and tick spacing in its sub-fields,
		// over columns 0 to 3.
		SpecField field = new SpecField(label, enabled);
		field.setText(minimum);
		field.maximumField.setText(maximum);
		field.tickField.setText(tickSpacing);
		panel.add(field.enabledBox, "cell 0 " + row);
		panel.add(field, "cell 1 " + row + ", growx");
		panel.add(field.maximumField, "cell 2 " + row + ", growx");
		panel.add(field.tickField, "cell 3 " + row + ", growx");
		field.setVisible(visible);
		return field;
	}

	/** Shows a slider spec in the fields made by {@link #createSpecField}. */
	public static void fillField(SliderSpec spec, Validator field) {
		// Shown with three decimals: 2.5 becomes "2.500".
		field.setText(format(spec.minimum));
		// A plain Validator only shows the minimum.
		if (field instanceof SpecField) {
			SpecField f = (SpecField) field;
			f.enabledBox.setSelected(spec.enabled);
			f.maximumField.setText(format(spec.maximum));
			f.tickField.setText(format(spec.tickSpacing));
			f.setVisible(spec.visible);
		}
	}

	/** Takes the values of the fields made by {@link #createSpecField} into a slider spec; wrong numbers are left. */
	public static void fillSpec(Validator field, SliderSpec spec) {
		// A value that does not parse keeps the spec's previous value.
		spec.minimum = parse(field, spec.minimum);
		if (field instanceof SpecField) {
			SpecField f = (SpecField) field;
			spec.enabled = f.enabledBox.isSelected();
			// The label is taken back from the check box text.
			spec.label = f.enabledBox.getText();
			spec.maximum = parse(f.maximumField, spec.maximum);
			spec.tickSpacing = parse(f.tickField, spec.tickSpacing);
		}
	}

	private static double parse(javax.swing.JTextField field, double otherwise) {
		try {
			// Trimmed first; parseDouble also accepts forms such as "1e3" and "NaN".
			return Double.parseDouble(field.getText().trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
