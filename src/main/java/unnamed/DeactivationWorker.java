package unnamed;

import javax.swing.SwingWorker;

/**
 * Deactivates the licence of a {@link LicenseDialog} in the background: the activation server is asked and
 * the dialog shows its answer.
 */
class DeactivationWorker extends SwingWorker<Boolean, Void> {

    private final LicenseDialog dialog;

    DeactivationWorker(LicenseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected Boolean doInBackground() {
        // Runs off the event thread and reads the profile from the dialog there.
        Profile2 profile = dialog.licenseManager;
        return ActivationServer.deactivate(profile.getLicenseKey(), profile.getMachineId());
    }

    @Override
    protected void done() {
        // Runs on the event thread, so touching the dialog's widgets is allowed. The return value
        // is not read; the label shows the server's last answer instead.
        dialog.refresh();
        dialog.errorLabel.setText(ActivationServer.lastAnswer());
        dialog.checkButton.setEnabled(true);
    }
}
