package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Selects the whole key text when the key field of a {@link KeySourceDialog} gets the focus, so that a
 * typed or pasted key replaces the placeholder.
 */
class FocusHandler extends FocusAdapter implements WindowFocusListener {

    private final KeySourceDialog dialog;
    /** A recording dialog whose capture profiles are read again when its window gets the focus */
    private final RecordingDialog recording;

    /**
     * Each constructor sets one role; the fields of the other roles stay null.
     */
    FocusHandler(KeySourceDialog dialog) {
        this.dialog = dialog;
        this.recording = null;
    }

    /** A main window whose key handler is registered with the event bus while its frame has the focus */
    private KeyHandler keys;

    FocusHandler(KeyHandler keys) {
        this.dialog = null;
        this.recording = null;
        this.keys = keys;
    }

    FocusHandler(RecordingDialog recording) {
        this.dialog = null;
        this.recording = recording;
    }

    @Override
    public void windowGainedFocus(WindowEvent event) {
        // A key handler is registered and nothing else is done.
        if (keys != null) {
            EventBus.getInstance().register(keys);
            return;
        }
        // Profiles are refreshed only while the profile box is enabled.
        if (recording == null || !recording.profileBox.isEnabled()) {
            return;
        }
        // The selection is kept to select it again after the model is replaced.
        Object selected = recording.profileBox.getSelectedItem();
        // Cleared first so sources that are gone drop out of the list.
        recording.profiles.clear();
        for (CaptureSource source : AppContext4.getInstance().getSources()) {
            recording.profiles.put(source.getName(), source);
        }
        recording.profileBox.setModel(new javax.swing.DefaultComboBoxModel<>(recording.profiles.keySet().toArray(new String[0])));
        recording.profileBox.setSelectedItem(selected);
    }

    @Override
    public void windowLostFocus(WindowEvent event) {
        // Unregisters what the focus gain registered.
        if (keys != null)
            EventBus.getInstance().unregister(keys);
    }

    @Override
    public void focusGained(FocusEvent event) {
        // Selects all so that typing or pasting replaces the whole text.
        dialog.keyField.selectAll();
    }
}
