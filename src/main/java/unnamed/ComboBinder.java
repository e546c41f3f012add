package unnamed;

import java.awt.Container;
import java.util.function.Consumer;

import javax.swing.AbstractButton;

/** Puts an on/off button into a bar and hands each change of its state to a consumer. */
public class ComboBinder {

    public ComboBinder(Container bar, AbstractButton button, boolean selected, Consumer<Boolean> onChange) {
        // The first state is set before the listener is added, so the consumer does not hear of
        // it.
        button.setSelected(selected);
        button.addItemListener(e -> onChange.accept(button.isSelected()));
        bar.add(button);
    }
}
