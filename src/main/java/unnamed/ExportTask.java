package unnamed;

/** Exports the part of a {@link Context} to its folder in the background, through the {@link Exporter}. */
public class ExportTask {

    private final Context context;
    private Runnable onFinished;
    /**
     * volatile: written on the export thread and read on the event thread.
     */
    private volatile Document3 result;

    public ExportTask(Context context) {
        this.context = context;
    }

    public void setOnFinished(Runnable onFinished) {
        this.onFinished = onFinished;
    }

    /** The exported document; null until done or when the export failed. */
    public Document3 getResult() {
        return result;
    }

    /** Runs the export on a background thread, then the finish action on the event thread. */
    public void execute() {
        Thread thread = new Thread(() -> {
            // result is set before the finish action is queued, so that action sees it.
            result = export();
            if (onFinished != null) {
                // onFinished is read only when the export ends, so setting it after execute still
                // takes effect. A null action is skipped.
                javax.swing.SwingUtilities.invokeLater(onFinished);
            }
        }, "export");
        // A daemon thread does not keep the program running; an unfinished export stops with the
        // program.
        thread.setDaemon(true);
        thread.start();
    }

    private Document3 export() {
        DocumentWrapper root = context.getRoot();
        Document3 document = root == null ? null : root.getDocument();
        if (document == null) {
            return null;
        }
        java.nio.file.Path folder = context.getFile().toPath();
        java.io.File target = folder.resolve(document.getName() + ".csv").toFile();
        // An existing file is kept unless overwrite is set. The result is then null, the same as
        // on failure.
        if (target.exists() && !context.isOverwrite()) {
            return null;
        }
        Dataset dataset = new Dataset(folder, folder);
        dataset.setFileName(document.getName());
        try {
            // Creates the folder first, because the writer cannot open a file in a missing folder.
            java.nio.file.Files.createDirectories(folder);
            Exporter.write(ExportFormat.CSV, dataset, target);
            if (context.getMonitor() != null) {
                // Reports completion only: 100 and the written file's path.
                context.getMonitor().accept(100f, target.getPath());
            }
            return document;
        } catch (java.io.IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }
}
