package unnamed;

/** Run on the event thread while the review window's run goes on: shows the percent done. */
class ProgressTaskD implements Runnable {

    private final SettingsHolder holder;
    private final int percent;

    ProgressTaskD(SettingsHolder holder, int percent) {
        this.holder = holder;
        // The percent is fixed when the task is made, so each update needs a new task.
        this.percent = percent;
    }

    @Override
    public void run() {
        holder.progressDialog.setPercent(percent);
    }
}
