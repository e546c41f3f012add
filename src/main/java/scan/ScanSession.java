package scan;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import app.image.ImageSize;
import geometry.Matrix4;
import org.jogamp.vecmath.Matrix4d;
import unnamed.ByteCodec;
import unnamed.ChannelAdapter;
import unnamed.ConnectionSettings;
import unnamed.Dataset;
import unnamed.FileType;
import unnamed.Log;
import unnamed.OpenClRenderer;
import unnamed.PublishResult;
import unnamed.RenderResult;

/**
 * The import of one panorama or point-of-interest image into a data set: where it comes from and goes to, its
 * name and size, its placement, the scan rendered for it (OpenCL, {@link OpenClRenderer}) and how publishing it
 * ended. A locked session imports into an existing scan: its placement is fixed.
 */
public class ScanSession {

    private final Path source;
    private final boolean locked;
    private final List<Dataset> datasets = new ArrayList<>();
    /**
     * Counts loads and publishes under way. It is raised before each task is submitted and lowered
     * when the task ends, whether it succeeded or failed.
     */
    private final AtomicInteger pending = new AtomicInteger();
    /**
     * Null means no placement yet. applySettings then takes the first settings as they are.
     */
    private Matrix4d placement;
    private FileType fileType;
    private ImageSize imageSize;
    private String name;
    private String description = "";
    private String outputPath = "";
    private boolean autoRefresh = true;
    private OpenClRenderer renderer;
    /**
     * Stays UNKNOWN until execute runs. A publish sets it from a background thread.
     */
    private PublishResult publishResult = PublishResult.UNKNOWN;

    private ScanSession(Path source, Matrix4d placement, FileType fileType, ImageSize imageSize, String name,
            boolean locked) {
        this.source = source;
        this.placement = placement;
        this.fileType = fileType;
        this.imageSize = imageSize;
        this.name = name;
        this.locked = locked;
    }

    /** A session importing into the data set folder {@code source} with the placement given (none if null). */
    public static ScanSession create(Path source, Matrix4d placement, FileType fileType, ImageSize imageSize,
            String name, boolean locked) {
        return new ScanSession(source, placement, fileType, imageSize, name, locked);
    }

    /** Whether an image is a panorama the import takes: twice as wide as high. */
    public static boolean isValidImage(BufferedImage image) {
        // A 4096 by 2048 image passes, and a 4096 by 2047 one does not. A null image is rejected.
        return image != null && image.getWidth() == 2 * image.getHeight();
    }

    public boolean isLocked() {
        return locked;
    }

    /** The folder the imported image is written to: the data set's. */
    public Path getOutputDirectory() {
        return source;
    }

    /** Places the image: the placement is applied after the one it has. */
    public void applySettings(Matrix4d settings) {
        if (placement == null) {
            // The settings are copied, so later changes to the caller's matrix do not move the
            // session.
            placement = new Matrix4d(settings);
        } else {
            Matrix4d applied = new Matrix4d(settings);
            // applied = settings * placement: the existing placement acts on a point first, then
            // the new settings. Swapping the order gives a different placement.
            applied.mul(placement);
            placement = applied;
        }
    }

    public Matrix4d getPlacement() {
        return placement;
    }

    /** The data sets the image can be imported into. */
    public List<Dataset> getDatasets() {
        return datasets;
    }

    /** The folders of the data sets, for the pickers. */
    public List<Path> getItems() {
        List<Path> items = new ArrayList<>();
        for (Dataset dataset : datasets) {
            items.add(dataset.getPath(false));
        }
        return items;
    }

    /** The data set whose folder is the session's source; null if none is. */
    public Dataset getDataset() {
        for (Dataset dataset : datasets) {
            // Path.equals compares the paths as written, so a relative source does not match an
            // absolute data set folder.
            if (dataset.getPath(false).equals(source)) {
                return dataset;
            }
        }
        return null;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setImageSize(ImageSize imageSize) {
        this.imageSize = imageSize;
    }

    /** The size the scan is rendered at. */
    public ImageSize getSizeSelection() {
        return imageSize;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public String getSessionName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Names the import; false when an image of that name is in the output folder and may not be overwritten. */
    public boolean trySetSessionName(boolean overwrite, String name) {
        // The check looks only in the session's own folder. With overwrite set, no check is made
        // and the name is always taken.
        if (!overwrite && Files.exists(source.resolve(name + OpenClRenderer.imageFormat.extension()))) {
            return false;
        }
        this.name = name;
        return true;
    }

    /** Sets the import's description; returns this session. */
    public ScanSession describe(String description) {
        this.description = description;
        return this;
    }

    public String getDescription() {
        return description;
    }

    /** Sets the path the image is published under. */
    public ScanSession setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    public String getOutputPath() {
        return outputPath;
    }

    /** The renderer of the last scan; null before one is started. */
    public OpenClRenderer getRenderer() {
        return renderer;
    }

    /** The loads and publishes under way. */
    public int getPendingCount() {
        return pending.get();
    }

    /** Renders the scan at the session's placement and size, in the background. */
    public CompletableFuture<RenderResult> loadAsync() {
        // With no placement, the renderer gets a null projection.
        Matrix4 projection = placement == null ? null : new Matrix4(placement);
        renderer = new OpenClRenderer(projection, new ConnectionSettings());
        // String.valueOf turns a null name into the text "null" rather than failing.
        ChannelAdapter reporter = new ChannelAdapter(String.valueOf(name));
        // The task uses this local copy, so a later loadAsync that replaces the renderer field
        // does not change which renderer this task runs.
        OpenClRenderer scanRenderer = renderer;
        // Raised before submission. whenComplete lowers it on success and on failure alike.
        pending.incrementAndGet();
        return CompletableFuture.supplyAsync(() -> scanRenderer.render(projection, imageSize, reporter))
                .whenComplete((result, error) -> pending.decrementAndGet());
    }

    /**
     * Publishes the image: writes it to the output folder under the session's name (or, if not {@code execute},
     * only records that it was skipped). The result is kept for {@link #getPublishResult()}.
     */
    public CompletableFuture<Void> execute(RenderResult image, File imageFile, Dataset item, boolean execute,
            ChannelAdapter reporter) {
        if (!execute) {
            publishResult = PublishResult.SKIPPED;
            // A skipped publish returns null, not a future, so callers must check before chaining.
            return null;
        }
        pending.incrementAndGet();
        return CompletableFuture.runAsync(() -> {
            try {
                // The chosen data set's folder wins over the session's source.
                Path folder = item != null ? item.getPath(false) : source;
                Files.createDirectories(folder);
                Path target = folder.resolve(name + OpenClRenderer.imageFormat.extension());
                // A rendered image is preferred over a file. With neither, the result is
                // UNPREPARED and nothing is written.
                if (image.getImage() != null) {
                    publishResult = ByteCodec.write(image.getImage(), target, OpenClRenderer.imageFormat)
                            ? PublishResult.SUCCESS : PublishResult.EXCEPTION;
                } else if (imageFile != null) {
                    // An existing image of the same name is replaced.
                    Files.copy(imageFile.toPath(), target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    publishResult = PublishResult.SUCCESS;
                } else {
                    publishResult = PublishResult.UNPREPARED;
                }
            } catch (IOException e) {
                // The failure is both reported to the caller's channel and logged.
                reporter.reportException(e);
                Log.logger.error(Log.describe(e));
                publishResult = PublishResult.EXCEPTION;
            } finally {
                // In finally, so the count drops even when the write throws.
                pending.decrementAndGet();
            }
        });
    }

    public PublishResult getPublishResult() {
        return publishResult;
    }
}
