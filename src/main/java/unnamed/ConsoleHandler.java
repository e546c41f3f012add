/*
 * Prints a console run's status messages and its progress to standard output, printing each whole
 * percentage only when it changes; dismiss resets that memory so the next progress prints.
 */
package unnamed;

/**
 * Shows the progress of a console run's start on the console.
 */
class ConsoleHandler implements Handler {

    private final ConsoleApp console;
    private int lastPercent = -1;

    ConsoleHandler(ConsoleApp console) {
        this.console = console;
    }

    @Override
    public void setStatus(String message) {
        System.out.println(message);
    }

    @Override
    public void setProgress(double progressDone) {
        // Clamped to 0..1 before rounding: 0.456 gives 46 and 1.3 gives 100.
        int percent = (int) Math.round(Math.max(0, Math.min(1, progressDone)) * 100);
        if (percent != lastPercent) {
            lastPercent = percent;
            System.out.println(percent + " %");
        }
    }

    @Override
    public void dismiss() {
        lastPercent = -1;
    }
}
