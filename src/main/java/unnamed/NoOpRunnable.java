package unnamed;

/**
 * Runnable that does nothing.
 */
class NoOpRunnable implements Runnable {

    @Override    public void run() { /* intentionally empty */ }

}
