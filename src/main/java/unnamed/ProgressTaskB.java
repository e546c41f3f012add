package unnamed;

/** Run on the event thread when the review window's run is done: shows the items' new details and the run's time. */
class ProgressTaskB implements Runnable {

    private final SettingsHolder holder;

    ProgressTaskB(SettingsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.infoPanel != null) {
            holder.infoPanel.refresh();
        }
        // A start time of 0 or less means none was recorded, so no duration is logged.
        if (holder.startTimeMillis > 0) {
            Log.logger.info(holder.getTaskName() + ": " + (System.currentTimeMillis() - holder.startTimeMillis) + " ms");
        }
    }
}
