package unnamed;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.function.Function;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;

/** Puts value labels under a slider: at its ends and its middle, written by a formatter. */
public final class SliderFormatter {

    private SliderFormatter() {
    }

    /** Labels the slider's minimum, middle and maximum with the formatted values. */
    public static void installLabels(JSlider slider, Function<Integer, String> format) {
        Dictionary<Integer, JComponent> labels = new Hashtable<>();
        int min = slider.getMinimum();
        int max = slider.getMaximum();
        // The middle is the integer mean, rounded toward zero: 0 and 9 give 4. When minimum equals
        // maximum, the three keys coincide and one label remains.
        for (int value : new int[] {min, (min + max) / 2, max}) {
            labels.put(value, new JLabel(format.apply(value)));
        }
        // Labels show only once painting is switched on, so the table is set first and painting
        // after it.
        slider.setLabelTable(labels);
        slider.setPaintLabels(true);
    }

    /** Labels the slider (as {@link #installLabels}). */
    public static void install(JSlider slider, Function<Integer, String> format) {
        installLabels(slider, format);
    }

    /** Labels the slider's minimum, middle and maximum with the plain numbers. */
    public static void installDefaultLabels(JSlider slider) {
        installLabels(slider, String::valueOf);
    }
}
