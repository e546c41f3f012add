package unnamed;

/** A model document of the project: a named survey model set at an angle. */
public class Document2 {

    private String name;

    /** The model's heading angle, in radians. */
    private double angle;

    /** The file of the document. */
    private java.nio.file.Path path;

    public java.nio.file.Path getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    /** How the files of a document are named: its descriptor, and the folder of its tiles. */
    public static final class Names {
        /** The tiles folder's name when tiles is set, else the descriptor's file name. */
        public String fileName(String baseName, boolean tiles) {
            return tiles ? baseName + "_tiles" : baseName + ".properties";
        }
    }

    public Document2() {
    }

    /** The document whose own file is the given one (read it with load). */
    public Document2(java.nio.file.Path documentPath) {
        this.documentPath = documentPath;
    }

    /**
     * Reads the document's own file (the descriptor that PdfWriter writes): its name, page, resolution, kind
     * and transform. Problems go to the log (and the collector, when there is one); the callback, when there
     * is one, gets the document. The owner entity is kept for the caller's use.
     */
    public boolean load(LogCollector log, Object owner, Callback callback) {
        java.util.Properties p = new java.util.Properties();
        boolean ok = false;
        try (java.io.InputStream in = java.nio.file.Files.newInputStream(documentPath)) {
            p.load(in);
            name = p.getProperty("name", name);
            pageIndex = Integer.parseInt(p.getProperty("page", Integer.toString(pageIndex)));
            String text = p.getProperty("resolution");
            if (text != null) {
                resolution = Resolution.valueOf(text);
            }
            text = p.getProperty("fileType");
            if (text != null && !text.equals("null")) {
                fileType = FileType.valueOf(text);
            }
            text = p.getProperty("matrix");
            if (text != null) {
                String[] parts = text.replace("[", "").replace("]", "").split(",");
                double[] values = new double[16];
                for (int i = 0; i < 16; i++) {
                    values[i] = Double.parseDouble(parts[i].trim());
                }
                matrix = new geometry.Matrix4(values);
            }
            fileBaseName = p.getProperty("fileBaseName", fileBaseName);
            ok = true;
        } catch (java.io.IOException | RuntimeException e) {
            String message = "Reading " + documentPath + " failed: " + Log.describe(e);
            Log.logger.error(message);
            if (log != null) {
                log.add2(String.valueOf(documentPath), message);
            }
        }
        this.owner = owner;
        if (callback != null) {
            callback.done(this);
        }
        return ok;
    }

    private Object owner;

    /** The entity that the document was loaded for, or null. */
    public Object getOwner() {
        return owner;
    }

    /** The document's transform (identity while it has none). */
    public geometry.Matrix4 getTransform() {
        if (matrix == null) {
            geometry.Matrix4 identity = new geometry.Matrix4();
            identity.setIdentity();
            return identity;
        }
        return new geometry.Matrix4(matrix);
    }

    /** Where the document's images lie: the folder of its own file, or of its image; "" when it has neither. */
    public String getLocation() {
        java.nio.file.Path path = documentPath != null ? documentPath : imagePath;
        java.nio.file.Path parent = path == null ? null : path.toAbsolutePath().getParent();
        return parent == null ? "" : parent.toString();
    }

    /** Whether the keys of the document's images carry the view as a suffix (tiled documents do). */
    public boolean hasSuffixKey() {
        return tiled;
    }

    /** The naming of the documents' files. */
    public static final Names NAMES = new Names();

    private int pageIndex;
    private FileType fileType = FileType.PANO;
    private java.nio.file.Path imagePath;
    private java.nio.file.Path documentPath;
    private geometry.Point32 origin = new geometry.Point32();
    private final ImageParams imageParams = new ImageParams();
    private Resolution resolution = Resolution.SCAN;
    private geometry.Matrix4 matrix;
    private boolean tiled;
    private int rotation;
    private int scale = 1;
    private int alpha = 255;
    private String subject = "";
    private FileOpener title;
    private java.util.Date modified;
    private String fileBaseName;
    private final CountedMap properties = new CountedMap();
    private boolean dirty;

    /** The title of a document: its title where it has one, else its name. */
    public static String titleOf(Document2 document) {
        return document.title != null ? document.title.getName() : document.getName();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int value) {
        pageIndex = value;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType value) {
        fileType = value;
    }

    /** The document's source image. */
    public java.nio.file.Path getImagePath() {
        return imagePath;
    }

    public void setImagePath(java.nio.file.Path value) {
        imagePath = value;
    }

    /** The document's own file. */
    public java.nio.file.Path getDocumentPath() {
        return documentPath;
    }

    public void setDocumentPath(java.nio.file.Path value) {
        documentPath = value;
    }

    public geometry.Point32 getOrigin() {
        return origin;
    }

    public void setOrigin(geometry.Point32 value) {
        origin = value;
    }

    public ImageParams getImageParams() {
        return imageParams;
    }

    public Resolution getResolution() {
        return resolution;
    }

    public void setResolution(Resolution value) {
        resolution = value;
    }

    public geometry.Matrix4 getMatrix() {
        return matrix;
    }

    public void setMatrix(geometry.Matrix4 value) {
        matrix = value;
    }

    public boolean isTiled() {
        return tiled;
    }

    public void setTiled(boolean value) {
        tiled = value;
    }

    public void setRotation(int value) {
        rotation = value;
    }

    public int getRotation() {
        return rotation;
    }

    public void setScale(int value) {
        scale = value;
    }

    public int getScale() {
        return scale;
    }

    public void setAlpha(int value) {
        alpha = value;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setSubject(String value) {
        subject = value;
    }

    public String getSubject() {
        return subject;
    }

    public void setTitle(FileOpener value) {
        title = value;
    }

    public void setModified(java.util.Date value) {
        modified = value;
    }

    public java.util.Date getModified() {
        return modified;
    }

    public void setFileBaseName(String value) {
        fileBaseName = value;
    }

    public String getFileBaseName() {
        return fileBaseName;
    }

    /** Further named values of the document. */
    public CountedMap getProperties() {
        return properties;
    }

    /** Whether the document has changes that are not saved. */
    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean value) {
        dirty = value;
    }
}
