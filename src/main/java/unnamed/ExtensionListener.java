package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;

/**
 * Keeps the filter check box in step with the selected state of the table's filter action.
 */
public class ExtensionListener implements PropertyChangeListener {

    private final JCheckBox check;

    public ExtensionListener(TableFrame frame, JCheckBox check) {
        this.check = check;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Only a Boolean "selected" change is passed on; other properties and null values leave
        // the box as it is.
        if ("selected".equals(event.getPropertyName()) && event.getNewValue() instanceof Boolean) {
            check.setSelected((Boolean) event.getNewValue());
        }
    }
}
