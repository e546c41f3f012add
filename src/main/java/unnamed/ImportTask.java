package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** Reads the files of an import, one {@link Context} each, in the background, showing its progress. */
public class ImportTask extends javax.swing.SwingWorker<Void, Void> {

    private final List<Context> contexts = new ArrayList<>();
    private final ProgressDialog progressDialog;
    private final BiConsumer<Float, String> progress;
    private final Runnable onDone;
    private ErrorReporter reporter;

    /** The task's owner (may be null), its dialog, where its progress goes (percent, message) and what runs when it ends. */
    public ImportTask(Object owner, ProgressDialog progressDialog, BiConsumer<Float, String> progress, Runnable onDone) {
        this.progressDialog = progressDialog;
        this.progress = progress;
        this.onDone = onDone;
    }

    public List<Context> getContexts() {
        return contexts;
    }

    public ErrorReporter getReporter() {
        return reporter;
    }

    public void setReporter(ErrorReporter reporter) {
        this.reporter = reporter;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * Runs on the worker thread, so the progress callback is called there and not on the event
     * dispatch thread.
     */
    @Override
    protected Void doInBackground() {
        int done = 0;
        for (Context context : contexts) {
            if (progress != null) {
                // Reports the share of files done before this one, using float division. With 4
                // files the third reports 50 percent, and 100 is reported only after the loop.
                progress.accept(100.0F * done / contexts.size(), context.getFile().getName());
            }
            // A failing file is reported and logged, and the loop goes on to the next one, so one
            // bad file does not stop the others.
            try {
                context.read();
            } catch (Exception e) {
                if (reporter != null) {
                    reporter.reportException(e);
                }
                Log.stackTrace(e);
            }
            done++;
        }
        if (progress != null) {
            // The final report is 100 with an empty message; it is also sent when there are no
            // contexts.
            progress.accept(100.0F, "");
        }
        return null;
    }

    @Override
    protected void done() {
        // SwingWorker calls done on the event dispatch thread once doInBackground has ended, also
        // when it threw or was cancelled.
        if (onDone != null) {
            onDone.run();
        }
    }
}
