package unnamed;

import javax.swing.JComponent;

/** A value of a unit edited through a {@link Slider}: the slider is its control, the measure its current value. */
public class MeasureModel {

	private final PositionFormat format;
	private final LengthUnit lengthUnit;
	private final AngleUnit angleUnit;
	private final Slider control;

	/** A model of a length (when {@code angleUnit} is null) or of an angle. */
	MeasureModel(PositionFormat format, LengthUnit lengthUnit, AngleUnit angleUnit, Slider control) {
		this.format = format;
		this.lengthUnit = lengthUnit;
		this.angleUnit = angleUnit;
		this.control = control;
	}

	public PositionFormat getFormat() {
		return format;
	}

	/** The slider's value in the model's unit. */
	@SuppressWarnings("rawtypes")
	public Measure getMeasure() {
		// The slider is read on each call, so each measure is a snapshot of its value at that
		// moment.
		float value = control.getValue();
		// A non-null angle unit wins; the length unit is used only when the angle unit is null.
		return angleUnit != null ? new Measure<LengthUnit>(angleUnit, value) : new Measure<>(lengthUnit, value);
	}

	public JComponent getControl() {
		return control;
	}

	/** The component that shows the model (its control). */
	public JComponent getView() {
		return control;
	}
}
