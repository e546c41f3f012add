package unnamed;

/** Run on the event thread when the review window's run is done: hides its progress display. */
class ProgressTaskA implements Runnable {

    private final SettingsHolder holder;

    ProgressTaskA(SettingsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.progressDialog.setVisible(false);
        // Cleared, so the next run doesn't open with the old text.
        holder.progressDialog.setMessage("");
    }
}
