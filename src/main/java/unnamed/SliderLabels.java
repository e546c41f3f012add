package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;

/** Shows a slider's current value, as text, in its tool tip after the tip it has. */
public final class SliderLabels {

    private SliderLabels() {
    }

    public static void install(JSlider slider, Function<Integer, String> label) {
        // The tip is read once here and kept as the prefix. A tip set later is overwritten by the
        // next update.
        String tip = slider.getToolTipText();
        Runnable update = () -> slider.setToolTipText(
                (tip == null || tip.isEmpty() ? "" : tip + ": ") + label.apply(slider.getValue()));
        slider.addChangeListener(e -> update.run());
        // Runs once now, so the tip shows the value before any change.
        update.run();
    }
}
