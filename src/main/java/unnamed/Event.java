package unnamed;

/**
 * A unit of work or notification that can be switched on and off; the event actions
 * (EnableEventsAction, DisableEventsAction, ToggleEventsAction) act on the events of an EventGroup.
 */
public class Event {

    /** Shared flag table; when set, the event actions take the first event without checking. */
    private static String[] flags;

    /**
     * Events start enabled.
     */
    private boolean enabled = true;

    public Event() {
    }

    /** Type of an event that an {@link EventNode} dispatches. */
    private EventType type;

    /** The node that dispatches the event. */
    private EventNode node;

    /** Data that goes with the event, or null. */
    private CountedMap data;

    /** Whether the event still goes on to the next listener. */
    private boolean propagating = true;

    /** The data that goes with the event, or null. */
    public CountedMap getPayload() {
        // The same map the event was built with, or null.
        return data;
    }

    /** An event of a type, fired by a node. */
    public Event(EventType type, EventNode node) {
        // Without data, getPayload returns null.
        this(type, node, null);
    }

    /** An event of a type with its data, fired by a node. */
    public Event(EventType type, EventNode node, CountedMap data) {
        this.type = type;
        this.node = node;
        this.data = data;
    }

    /** Sets the node that dispatches this event. */
    public void a(EventNode source) {
        this.node = source;
    }

    /** Whether the event still goes on to the next listener. */
    public boolean a() {
        return propagating;
    }

    /** The event's type. */
    public EventType b() {
        return type;
    }

    /** Starts the event's propagation (done when it is dispatched). */
    public void e() {
        // Lets an event that was stopped be sent on again.
        propagating = true;
    }

    /** Stops the event's propagation: no later listener receives it. */
    public void stopPropagation() {
        // Stays false until e() is called.
        propagating = false;
    }

    public static String[] getFlags() {
        return flags;
    }

    public static void setFlags(String[] value) {
        // Shared by all events. The array is kept as given, not copied.
        flags = value;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public void toggle() {
        // Toggling twice leaves the state as it was.
        enabled = !enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Percent done, 0 to 100, when the event stands for a job. */
    private volatile int progress;

    /** The stages of the job's progress, or null. */
    private ProgressGroup progressGroup;

    public int getProgress() {
        // Volatile, so a value set on the job's thread is seen on the display's thread.
        return progress;
    }

    public void setProgress(int value) {
        // Stored as given; the 0 to 100 range is not checked.
        progress = value;
    }

    public ProgressGroup getProgressGroup() {
        return progressGroup;
    }

    /** The progress display of the job that the event stands for, or null. */
    protected ProgressDialog app;

    /** Set by {@link #stop()}: the job ends at its next step. */
    private volatile boolean stopped;

    /** Whether the job is between two steps (where it may stop). */
    private volatile boolean busy;

    /** The thread that runs the job, once started. */
    private Thread worker;

    /** A job that shows its progress in the display (null for none). */
    public Event(ProgressDialog app) {
        // Only this constructor sets app. Events made by the others have no display, so
        // updateProgress does nothing for them.
        this.app = app;
    }

    /** The job's work; the base only clears the stop request. Subclasses do the work and return a count or null. */
    public Integer doInBackground() {
        // Clears any stop asked before the start. A subclass that overrides this without calling
        // it keeps the earlier stop request.
        stopped = false;
        return null;
    }

    /** Runs the job on a thread of its own; when it already runs, asks it to stop. */
    public synchronized void perform() {
        // A second call while the thread is alive stops the job instead of starting another.
        if (worker != null && worker.isAlive()) {
            stop();
            return;
        }
        // The thread is named after the concrete class, which tells jobs apart in thread listings.
        worker = new Thread(this::doInBackground, getClass().getSimpleName());
        // Daemon thread, so a running job does not keep the JVM from exiting.
        worker.setDaemon(true);
        worker.start();
    }

    /** Asks the job to stop at its next step. */
    public void stop() {
        // Only sets the flag. The job ends when it next checks isStopped.
        stopped = true;
    }

    /** Whether the job was asked to stop, here or through its display's button. */
    public boolean isStopped() {
        // Either source stops the job. Clearing stopped does not undo a cancel from the display.
        return stopped || ProgressDialog.isCancelled(app);
    }

    public void setBusy(boolean value) {
        busy = value;
    }

    public boolean isBusy() {
        return busy;
    }

    /** Shows the percent done in the job's display. */
    public void updateProgress(int percent) {
        if (app != null) {
            // Without a display nothing is shown. The stored progress is not changed here.
            app.getBar().setValue(percent);
        }
    }

    /** Hands on the latest of the values (percents done) as the job's progress. */
    public void publish(Integer... values) {
        if (values != null && values.length > 0) {
            // Only the last value counts: publish(10, 20, 35) sets 35. Null or no values change
            // nothing.
            setProgress(values[values.length - 1]);
        }
    }

    public void setProgressGroup(ProgressGroup value) {
        progressGroup = value;
    }

    /** Sets the percent done and shows it in the job's display. */
    public void setPercent(int percent) {
        // The value is stored before it is shown, so getProgress already holds what the bar
        // displays.
        setProgress(percent);
        updateProgress(percent);
    }
}
