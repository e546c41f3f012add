package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Lets a tool dialog take the keys while it has the focus. */
class ToolDialogFocusListener implements WindowFocusListener {
    final AbstractToolDialog dialog;

    ToolDialogFocusListener(AbstractToolDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        // The dialog is registered only while it holds the focus, so it takes the keys only then.
        EventBus.getInstance().register(dialog);
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        EventBus.getInstance().unregister(dialog);
    }
}
