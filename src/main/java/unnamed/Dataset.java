package unnamed;

import java.nio.file.Path;

/** A data set on disk: published files lie below its root folder, raw (unpublished) ones below its raw folder. */
public class Dataset {

    private final Path rootDirectory;
    private final Path rawDirectory;

    public Dataset(Path rootDirectory, Path rawDirectory) {
        this.rootDirectory = rootDirectory;
        this.rawDirectory = rawDirectory;
    }

    /** Opens the folder of a project's data in the desktop's file manager. */
    public static void open(ProjectData project) {
        try {
            // Errors are logged, not thrown. These include the RuntimeException from Desktop when
            // the platform has no desktop support.
            java.awt.Desktop.getDesktop().open(project.getFolder(false).toFile());
        } catch (java.io.IOException | RuntimeException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    public Path getRootDirectory() {
        return rootDirectory;
    }

    /** The datasets below this one. */
    private final java.util.List<Dataset> children = new java.util.ArrayList<>();

    /** The documents (images, points of view) of the dataset. */
    private final java.util.List<Document2> documents = new java.util.ArrayList<>();

    /** The name of the dataset's page file in its folder, or null if it has none (it is then drawn in 3D). */
    private String fileName;

    private final java.util.Map<DatasetProperty, java.util.List<java.util.Observer>> observers =
            new java.util.EnumMap<>(DatasetProperty.class);

    public java.util.List<Dataset> getChildren() {
        return children;
    }

    public java.util.List<Document2> getDocuments() {
        return documents;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        // Observers are told after the field is set. The update carries the property and a null
        // observable.
        changed(DatasetProperty.IMAGE_PATH);
    }

    /** The folder of the dataset's files. */
    public Path getFolder() {
        return rootDirectory;
    }

    /** Whether the dataset is drawn in 3D (it has no page of its own). */
    public boolean isRenderable() {
        // This follows fileName only, and hasImage is its negation; neither reads the image field.
        return fileName == null;
    }

    /** The key the site knows the dataset by. */
    public String getSiteKey() {
        // A null root folder gives the key "null".
        return String.valueOf(rootDirectory);
    }

    /** The name the dataset is shown by. */
    public String getLabel() {
        // A root such as "/" has no file name, so the label is then empty.
        return rootDirectory == null || rootDirectory.getFileName() == null ? "" : rootDirectory.getFileName().toString();
    }

    /** The dataset to show on a touch screen; a dataset draws the same on every screen. */
    public Dataset forTouchScreen() {
        return this;
    }

    public void addObserver(DatasetProperty property, java.util.Observer observer) {
        // Copy-on-write lists let changed() loop over the observers while an observer adds or
        // removes itself.
        observers.computeIfAbsent(property, p -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(observer);
    }

    public void removeObserver(DatasetProperty property, java.util.Observer observer) {
        observers.getOrDefault(property, java.util.List.of()).remove(observer);
    }

    /** Tells the observers of a property that it changed. */
    private void changed(DatasetProperty property) {
        for (java.util.Observer observer : observers.getOrDefault(property, java.util.List.of())) {
            observer.update(null, property);
        }
    }

    /** Where a file of the given state lies: absolute paths as they are, others below the state's folder. */
    public Path resolvePath(Path path, Status status) {
        // Null and absolute paths come back unchanged. A relative path is resolved against the
        // folder of its state, so "a/b.png" with RAW becomes rawDirectory/a/b.png.
        if (path == null || path.isAbsolute()) {
            return path;
        }
        // A null status here throws NullPointerException. States other than RAW and PUBLISHED
        // leave the relative path as it is.
        switch (status) {
            case RAW:
                return rawDirectory.resolve(path);
            case PUBLISHED:
                return rootDirectory.resolve(path);
            default:
                return path;
        }
    }


    /** The settings the dataset's labels and markers are drawn with. */
    private final Settings settings = new Settings();

    public Settings getSettings() {
        return settings;
    }

    /** The picture of the dataset's page, or null. */
    private Page image;

    public Page getImage() {
        return image;
    }

    public void setImage(Page image) {
        this.image = image;
    }

    /** Whether the dataset has a page picture of its own (it is not drawn in 3D). */
    public boolean hasImage() {
        return !isRenderable();
    }

    /** The folder of the dataset's files (as {@link #getFolder()}). */
    public Path getDirectory() {
        return getFolder();
    }

    /** The folder the data set's scans are imported from and to (its root folder). */
    public Path getSource() {
        return getRootDirectory();
    }

    /** The data set's folder; made absolute if {@code absolute}. */
    public Path getPath(boolean absolute) {
        // toAbsolutePath resolves a relative root against the working directory.
        return absolute ? getRootDirectory().toAbsolutePath() : getRootDirectory();
    }

    /** What describes the dataset: its title. */
    public final class Descriptor {
        public String getTitle() {
            return getLabel();
        }
    }

    public Descriptor getDescriptor() {
        // Each call gives a new descriptor, and its title reads the current label.
        return new Descriptor();
    }
}
