package unnamed;

import java.awt.BorderLayout;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A labelled slider for a decimal value: the slider sets it in hundredths up to {@link #getMaximum()}, the
 * text field shows it and takes a typed value (Enter). Change listeners hear every change of the value.
 */
public class Slider extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final int STEPS_PER_UNIT = 100;

	private final JSlider slider;
	private final JTextField field = new JTextField(5);
	private final EventListenerList changeListeners = new EventListenerList();
	private float value;
	private boolean updating;

	public Slider(String label, float value, float maximum) {
		super(new BorderLayout(2, 0));
		this.value = value;
		// The slider counts hundredths and widens to fit a value above the maximum. Value 2.5 with
		// maximum 10 gives range 0 to 1000 at 250.
		slider = new JSlider(0, Math.round(Math.max(maximum, value) * STEPS_PER_UNIT), Math.round(value * STEPS_PER_UNIT));
		if (label != null) {
			add(new JLabel(label), BorderLayout.WEST);
		}
		add(slider, BorderLayout.CENTER);
		add(field, BorderLayout.EAST);
		field.setText(format(value));
		slider.addChangeListener(e -> {
			// The updating guard stops setValue's own slider move from calling setValue again.
			if (!updating) {
				setValue(slider.getValue() / (float) STEPS_PER_UNIT);
			}
		});
		field.addActionListener(e -> {
			try {
				// Parsing uses the default locale and stops at the first character that is not
				// part of a number. A failed parse restores the shown value.
				setValue(NumberFormat.getNumberInstance().parse(field.getText().trim()).floatValue());
			} catch (ParseException ex) {
				field.setText(format(this.value));
			}
		});
	}

	public float getValue() {
		return value;
	}

	public float getMaximum() {
		return slider.getMaximum() / (float) STEPS_PER_UNIT;
	}

	/** Sets the value (a value past the slider's end widens it) and tells the change listeners. */
	public void setValue(float newValue) {
		// The value is stored unrounded, while the slider shows the nearest hundredth: 0.123 puts
		// it at 12.
		value = newValue;
		updating = true;
		try {
			int steps = Math.round(newValue * STEPS_PER_UNIT);
			// The maximum only grows and never shrinks. A negative value leaves the slider at 0
			// while the stored value keeps its sign.
			if (steps > slider.getMaximum()) {
				slider.setMaximum(steps);
			}
			slider.setValue(steps);
			field.setText(format(newValue));
		} finally {
			updating = false;
		}
		// Listeners are told outside the guard and on every call, even when the value is
		// unchanged.
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener l : changeListeners.getListeners(ChangeListener.class)) {
			l.stateChanged(event);
		}
	}

	public void addChangeListener(ChangeListener l) {
		changeListeners.add(ChangeListener.class, l);
	}

	public void removeChangeListener(ChangeListener l) {
		changeListeners.remove(ChangeListener.class, l);
	}

	private static String format(float v) {
		return NumberFormat.getNumberInstance().format(v);
	}
}
