package unnamed;

/** Run on the event thread while the review window's run goes on: shows its progress display. */
class ProgressTaskC implements Runnable {

    private final SettingsHolder holder;

    ProgressTaskC(SettingsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Only shows it; the percent and the message are set by other tasks.
        holder.progressDialog.setVisible(true);
    }
}
