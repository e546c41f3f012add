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
            // "site" gives "site_tiles" with tiles set, else "site.properties".
            return tiles ? baseName + "_tiles" : baseName + ".properties";
        }
    }

    /**
     * Without a document path, load fails on the missing file and returns false.
     */
    public Document2() {
    }

    /** The document whose own file is the given one (read it with load). */
    public Document2(java.nio.file.Path documentPath) {
        // Only the path is set; every other field keeps its default until load reads the file.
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
        // try-with-resources closes the stream whether reading succeeds or fails.
        try (java.io.InputStream in = java.nio.file.Files.newInputStream(documentPath)) {
            p.load(in);
            // A missing key keeps the value the document already holds, as name, page and
            // fileBaseName show.
            name = p.getProperty("name", name);
            // A page that is not a number throws and is caught below. Fields read before it keep
            // their new values.
            pageIndex = Integer.parseInt(p.getProperty("page", Integer.toString(pageIndex)));
            String text = p.getProperty("resolution");
            if (text != null) {
                // valueOf throws on an unknown name, which is caught below as a RuntimeException.
                resolution = Resolution.valueOf(text);
            }
            text = p.getProperty("fileType");
            // The text "null" leaves the file type unchanged.
            if (text != null && !text.equals("null")) {
                fileType = FileType.valueOf(text);
            }
            text = p.getProperty("matrix");
            if (text != null) {
                // Brackets are dropped and the text is split on commas, so "[1, 0, ..., 1]" gives
                // 16 numbers read in order. Fewer than 16 throws and is caught below; any beyond
                // 16 are ignored.
                String[] parts = text.replace("[", "").replace("]", "").split(",");
                double[] values = new double[16];
                for (int i = 0; i < 16; i++) {
                    values[i] = Double.parseDouble(parts[i].trim());
                }
                matrix = new geometry.Matrix4(values);
            }
            fileBaseName = p.getProperty("fileBaseName", fileBaseName);
            // Set only after every field has been read.
            ok = true;
        } catch (java.io.IOException | RuntimeException e) {
            String message = "Reading " + documentPath + " failed: " + Log.describe(e);
            Log.logger.error(message);
            if (log != null) {
                log.add2(String.valueOf(documentPath), message);
            }
        }
        // The owner and the callback apply whether or not reading succeeded, so the callback can
        // get a partly loaded document.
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
        // Builds a new Matrix4 on each call, whereas getMatrix returns the field itself, or null.
        if (matrix == null) {
            geometry.Matrix4 identity = new geometry.Matrix4();
            identity.setIdentity();
            return identity;
        }
        return new geometry.Matrix4(matrix);
    }

    /** Where the document's images lie: the folder of its own file, or of its image; "" when it has neither. */
    public String getLocation() {
        // The document's own file takes precedence over its image.
        java.nio.file.Path path = documentPath != null ? documentPath : imagePath;
        java.nio.file.Path parent = path == null ? null : path.toAbsolutePath().getParent();
        // A path with no parent, such as a root, also gives "".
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
        // Without a title, this is getName, which may itself be null.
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

    // ---- a located document (a panorama or map image of a place) ----

    /** The views that use the document hold a handle on it. */
    private final java.util.Set<ref.Handle<?>> handles = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private String id;
    private Context2 context;
    private Layer layer;
    private geometry.Point3 position;
    private geometry.Vector3 upVector;
    private double radius;
    private boolean mapImage;
    private Document2 mapImageDocument;
    private Document2 parentDocument;
    private Document2 companion;
    private ViewerSupport viewerSupport;
    private java.awt.image.BufferedImage preview;

    public boolean hasHandle(ref.Handle<?> handle) {
        return handles.contains(handle);
    }

    public void addHandle(ref.Handle<?> handle) {
        handles.add(handle);
    }

    public void removeHandle(ref.Handle<?> handle) {
        handles.remove(handle);
    }

    /** Whether a view still uses the document. */
    public boolean isInUse() {
        // In use while at least one handle is held. The handles are a concurrent set, so views may
        // add and remove them from any thread.
        return !handles.isEmpty();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The placement of the document in the world. */
    public Context2 getContext() {
        return context;
    }

    public void setContext(Context2 context) {
        this.context = context;
    }

    public Layer getLayer() {
        return layer;
    }

    public void setLayer(Layer layer) {
        this.layer = layer;
    }

    /** Where the image was taken, in world axes. */
    public geometry.Point3 getPosition() {
        return position;
    }

    public void setPosition(geometry.Point3 position) {
        this.position = position;
    }

    public geometry.Vector3 getUpVector() {
        // Defaults to +y when no up vector is set. A new vector is built on each call.
        return upVector != null ? new geometry.Vector3(upVector) : new geometry.Vector3(0, 1, 0);
    }

    public void setUpVector(geometry.Vector3 upVector) {
        this.upVector = upVector;
    }

    /** The radius of the image sphere (its depth), 0 when unknown. */
    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public boolean isMapImage() {
        return mapImage;
    }

    public void setMapImage(boolean mapImage) {
        this.mapImage = mapImage;
    }

    /** The map image of this document, or null. */
    public Document2 getMapImage() {
        return mapImageDocument;
    }

    /** Makes {@code map} the map image of this document (its parent is this document). */
    public void setMapImage(Document2 map) {
        // The link goes both ways: the map is flagged as a map image and points back here. Passing
        // null clears only this side, and the old map keeps its flag and parent.
        this.mapImageDocument = map;
        if (map != null) {
            map.mapImage = true;
            map.parentDocument = this;
        }
    }

    /** The document this one was derived from (a map image's panorama), or null. */
    public Document2 getParentDocument() {
        return parentDocument;
    }

    public Document2 getCompanion() {
        return companion;
    }

    public void setCompanion(Document2 companion) {
        this.companion = companion;
    }

    public ViewerSupport getViewerSupport() {
        return viewerSupport;
    }

    /** The view states that the document's viewer supports (as {@link #getViewerSupport}). */
    public ViewerSupport getStatusSupport() {
        return viewerSupport;
    }

    public void setViewerSupport(ViewerSupport viewerSupport) {
        this.viewerSupport = viewerSupport;
    }

    public void setPreview(java.awt.image.BufferedImage preview, boolean notify) {
        this.preview = preview;
    }

    public java.awt.image.BufferedImage getPreview() {
        return preview;
    }

    /** Whether the viewer of the document can show the state (with none known, any). */
    public boolean supportsStatus(ViewState status, boolean strict) {
        if (viewerSupport == null) {
            // With no known support, a strict check says no and a loose one says yes.
            return !strict;
        }
        return viewerSupport.supports(status);
    }

    /** The document to show: its map image when {@code map} is asked and it has one, else the panorama. */
    public static Document2 resolve(Document2 document, boolean map) {
        if (document == null) {
            return null;
        }
        if (map) {
            // When map is asked, a map image, or a panorama without a map, is shown as it is.
            return document.isMapImage() || document.getMapImage() == null ? document : document.getMapImage();
        }
        // Otherwise a map image shows its parent panorama when one is linked.
        return document.isMapImage() && document.getParentDocument() != null ? document.getParentDocument() : document;
    }

    /** A renderer of this document for a view. */
    public PovRenderer createRenderer(CaptureSource view, boolean mono) {
        return new PovRenderer(this, mono, view);
    }

    /** The yaw (about y, from z, plus the offset, within 0..2 pi) and pitch of a direction in the document's axes. */
    public geometry.Point2 toAngles(geometry.Vector3 direction, double offset) {
        // atan2(x, z) is 0 along +z and pi/2 along +x.
        double yaw = Math.atan2(direction.x, direction.z) + offset;
        // The % keeps the sign of a negative yaw, so 2 pi is added and the modulo taken again:
        // -pi/2 gives 3 pi/2, within [0, 2 pi).
        yaw = ((yaw % (2 * Math.PI)) + 2 * Math.PI) % (2 * Math.PI);
        double length = direction.length();
        // A zero vector gets pitch 0, where asin would give NaN.
        double pitch = length == 0 ? 0 : Math.asin(direction.y / length);
        return new geometry.Point2(yaw, pitch);
    }

    /** Whether the other document is this one (by identity or id). */
    public boolean matches(Document2 other) {
        // Two distinct documents match only when both have the same non-null id.
        return other == this || other != null && id != null && id.equals(other.id);
    }

    /** The distance from where the image was taken to the point (in the same axes). */
    public double distanceTo(geometry.Point3 point) {
        if (point == null || position == null) {
            // An unknown position or point counts as infinitely far away.
            return Double.POSITIVE_INFINITY;
        }
        return position.distance(point);
    }

    /** The bands of the image that exist (grey without overlay at least). */
    private final java.util.Set<Band> bands = new java.util.HashSet<>(java.util.Set.of(Band.DEFAULT_BAND));

    public void addBand(Band band) {
        bands.add(band);
    }

    public boolean hasBand(Band band) {
        return bands.contains(band);
    }

    /** Whether the document's image has the band (in either colour mode). */
    public boolean supportsBand(Band band) {
        // A band counts as supported if either it or its colour-flipped form is present.
        return bands.contains(band) || bands.contains(band.flipColor());
    }

    /** The name shown for the document. */
    public String getDisplayName() {
        // Uses the name first, then the file name of path, and "" when both are null.
        return name != null ? name : (path != null ? path.getFileName().toString() : "");
    }

    /** The dataset of the document's layer, or null (as {@link #getDataSet()}). */
    public Dataset getDataset() {
        // Same result as getDataSet; both names are kept for callers.
        return getDataSet();
    }

    /** The dataset of the document's layer, or null. */
    public Dataset getDataSet() {
        return layer != null ? layer.getDataset() : null;
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }
}
