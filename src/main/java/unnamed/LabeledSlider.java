/*
 * Shows a slider with a title above it and its value to the right; each slider change updates that
 * value and is passed on as an ActionEvent with command "value" to every added listener.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/** A slider under its title, showing its value beside it; its action listeners are told of each change. */
public class LabeledSlider extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JSlider slider;
    private final JLabel valueLabel = new JLabel();
    /**
     * Copy-on-write lets a listener be added while a change is being passed on without breaking
     * the loop.
     */
    private final List<ActionListener> listeners = new CopyOnWriteArrayList<>();

    public LabeledSlider(String title, int min, int max, int value) {
        super(new BorderLayout());
        // Max is raised to at least min and the start value is clamped into range: min 0, max 10,
        // value 15 starts at 10; min 5, max 2 gives the range 5..5.
        slider = new JSlider(min, Math.max(min, max), Math.max(min, Math.min(max, value)));
        add(new JLabel(title), BorderLayout.NORTH);
        add(slider, BorderLayout.CENTER);
        add(valueLabel, BorderLayout.EAST);
        valueLabel.setText(String.valueOf(slider.getValue()));
        slider.addChangeListener(e -> {
            valueLabel.setText(String.valueOf(slider.getValue()));
            ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "value");
            for (ActionListener listener : listeners) {
                listener.actionPerformed(event);
            }
        });
    }

    public Integer getValue() {
        return slider.getValue();
    }

    public void setValue(int value) {
        // An actual change fires the change listener, so listeners also hear of values set here.
        slider.setValue(value);
    }

    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The inner slider is disabled as well, since disabling a panel does not disable its
        // children.
        super.setEnabled(enabled);
        slider.setEnabled(enabled);
    }
}
