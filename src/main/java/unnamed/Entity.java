package unnamed;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

/** A project entity that the program has open: its data and the schema it is stored with. */
public class Entity {

    /** The version of the storage schema that an entity's data follows. */
    public static class Schema {
        private final int version;

        public Schema(int version) {
            this.version = version;
        }

        public int getVersion() {
            return version;
        }
    }

    /**
     * Every entity starts at schema version 1.
     */
    private Schema schema = new Schema(1);

    private final Formats formats = new Formats();

    /** The entity's documents. */
    private final DocumentSet items = new DocumentSet();

    public DocumentSet getItems() {
        return items;
    }

    /** The name the entity is shown by. */
    private String displayName = "";

    private final ResourceSet resources = new ResourceSet();

    /** The entity's resources. */
    public ResourceSet getResources() {
        return resources;
    }

    /** A point in the frame of the settings: moved by their transform. */
    public static geometry.Point32 transform(geometry.Point32 point, ConnectionSettings settings) {
        // The result is a copy, so the caller's point is never changed. With null settings the
        // copy comes back untouched.
        geometry.Point32 result = new geometry.Point32(point);
        if (settings != null) {
            settings.getTransform().transform(result);
        }
        return result;
    }

    public Formats getFormats() {
        return formats;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The entity's name; qualified names add what sets it apart from others of its name. */
    public String getName(boolean qualified) {
        return displayName;
    }

    public Schema getSchema() {
        return schema;
    }

    /** Whether the entity takes part in the scene now. */
    private boolean active = true;

    public boolean isActive() {
        return active;
    }

    /** The entity's state as a word: active or inactive. */
    public String getState() {
        return active ? "active" : "inactive";
    }

    /** The entity in one line: its name, its schema version and its state. */
    public String describe() {
        // For example "Site (schema 1, active)".
        return getName(true) + " (schema " + schema.getVersion() + ", " + getState() + ")";
    }

    public void activate() {
        active = true;
    }

    public void deactivate() {
        active = false;
    }

    /** What the user selected in the entity's views, or null. */
    private Object selection;

    public Object getSelection() {
        return selection;
    }

    public void setSelection(Object selection) {
        this.selection = selection;
    }

    /** Makes sure the entity takes part in the scene, so that its data can be used. */
    public void ensureReady() {
        // Calling this again has no effect on an entity that is already active.
        if (!isActive()) {
            activate();
        }
    }

    /** The folder that holds the entity's files, and the entity's id in the project store. */
    private String folder = "";
    private long id;

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        // A null folder is stored as empty text, so getFolder never returns null.
        this.folder = folder == null ? "" : folder;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** The entity's name (as {@link #getName(boolean)}, unqualified). */
    public String getName() {
        return getName(false);
    }

    /** What the items placed in the entity's documents are handed to (none if null: they are added as they are). */
    private EntryHandler handler;

    public EntryHandler getHandler() {
        return handler;
    }

    public void setHandler(EntryHandler handler) {
        this.handler = handler;
    }

    /** The transform from the entity's frame to the world. */
    private final geometry.Matrix4 worldTransform = identity();

    private static geometry.Matrix4 identity() {
        geometry.Matrix4 m = new geometry.Matrix4();
        m.setIdentity();
        return m;
    }

    /** The transform from the entity's frame to the world (a copy if {@code copy}). */
    public geometry.Matrix4 getWorldTransform(boolean copy) {
        // Without copy, the caller gets the live matrix, and changing it moves the entity.
        return copy ? new geometry.Matrix4(worldTransform) : worldTransform;
    }

    public void setWorldTransform(geometry.Matrix4 transform) {
        // The field is final: set changes its values instead of replacing the instance.
        worldTransform.set(transform);
    }

    /** A vector (a scale, an offset) as the connection's frame reads it: turned by its transform, not moved. */
    public static Vector3d transform(Vector3d vector, Projection projection, ConnectionSettings settings) {
        // The result is a copy. With null settings the vector comes back unchanged.
        Vector3d result = new Vector3d(vector);
        if (settings != null) {
            settings.getTransform().transform(result);
        }
        return result;
    }

    /** The placement of the entity in the world. */
    private final geometry.Matrix4 placement = new geometry.Matrix4();

    /** The entity's placement (entity to world), or its inverse. */
    public geometry.Matrix4 transform(boolean inverse) {
        // Works on a copy, so inverting never changes the stored placement.
        geometry.Matrix4 result = new geometry.Matrix4(placement);
        if (inverse) {
            result.invert();
        }
        return result;
    }

    /**
     * The placement of an entity in the workspace: its world transform (the identity for no entity), or the
     * inverse of it when {@code toWorld} is not set.
     */
    public static org.jogamp.vecmath.Matrix4d transform(Entity entity, Workspace workspace, boolean toWorld) {
        // The live matrix is only read here and copied into a new Matrix4d, so inverting leaves
        // the entity's transform alone.
        org.jogamp.vecmath.Matrix4d placement = new org.jogamp.vecmath.Matrix4d(entity != null ? entity.getWorldTransform(false) : identity());
        if (!toWorld) {
            placement.invert();
        }
        return placement;
    }

    /** A point of the entity's frame in the world (the point itself for no entity). */
    public static geometry.Point32 transform(geometry.Point32 point, Entity entity, ListItem item) {
        geometry.Point32 result = new geometry.Point32(point);
        if (entity != null) {
            entity.getWorldTransform(false).transform(result);
        }
        return result;
    }

    /** As {@link #transform(geometry.Point32, Entity, ListItem)}: a point of the entity's frame in the world. */
    public static geometry.Point32 toWorld(geometry.Point32 point, Entity entity) {
        return transform(point, entity, (ListItem) null);
    }

    /** A point of the world in the entity's frame (the point itself for no entity). */
    public static geometry.Point32 transform(geometry.Point32 point, ListItem item, Entity entity) {
        geometry.Point32 result = new geometry.Point32(point);
        if (entity != null) {
            // A copy is asked for so that inverting it leaves the entity's own transform
            // unchanged.
            geometry.Matrix4 inverse = entity.getWorldTransform(true);
            inverse.invert();
            inverse.transform(result);
        }
        return result;
    }

    /** The entity's frame in the scene (the identity until one is set) */
    private final geometry.Matrix42 frame = new geometry.Matrix42();

    public geometry.Matrix42 getFrame() {
        return frame;
    }

    /** A scene point (or, without {@code point}, a direction) in the entity's frame. */
    public geometry.Point32 toLocal(float x, float y, float z, boolean point) {
        // Each call inverts a fresh copy, so the stored frame is never changed.
        geometry.Matrix42 inverse = new geometry.Matrix42(frame);
        inverse.invert();
        geometry.Point32 p = new geometry.Point32(x, y, z);
        // A point takes the frame's translation. A direction, transformed as a Vector3d, turns and
        // scales only.
        if (point) {
            inverse.transform(p);
        } else {
            org.jogamp.vecmath.Vector3d v = new org.jogamp.vecmath.Vector3d(p);
            inverse.transform(v);
            p.set(v);
        }
        return p;
    }

    /** A point (or, without {@code point}, a direction) of the entity's frame in the scene. */
    public geometry.Point32 transformPoint(double x, double y, double z, boolean point) {
        geometry.Point32 p = new geometry.Point32(x, y, z);
        if (point) {
            frame.transform(p);
        } else {
            org.jogamp.vecmath.Vector3d v = new org.jogamp.vecmath.Vector3d(p);
            frame.transform(v);
            p.set(v);
        }
        return p;
    }

    /**
     * The pose that takes the scene into the entity's frame ({@code inverse}) or the entity's frame into the
     * scene: the entity's frame or its inverse (the identity for no entity).
     */
    public static geometry.Matrix42 getZeroPose(Entity entity, boolean inverse) {
        geometry.Matrix42 pose = new geometry.Matrix42();
        // Set to the identity first, so a null entity gives a pose that changes nothing.
        pose.setIdentity();
        if (entity != null) {
            // set copies the frame's values, so inverting the pose does not touch the entity's
            // frame.
            pose.set(entity.getFrame());
            if (inverse) {
                pose.invert();
            }
        }
        return pose;
    }

    /** A vector (an offset) of the scene in the entity's frame ({@code inverse}), or one of the frame in the scene. */
    public Point3d transformVector(Point3d vector, boolean inverse) {
        geometry.Matrix42 pose = getZeroPose(this, inverse);
        // Taken as a Vector3d so the pose's translation is not added: an offset is not moved with
        // the frame.
        org.jogamp.vecmath.Vector3d v = new org.jogamp.vecmath.Vector3d(vector);
        pose.transform(v);
        return new Point3d(v);
    }

    /** As {@link #transformPoint(double, double, double, boolean)}, for a point typed in float fields. */
    public Point3d transformPoint(float x, float y, float z, boolean point) {
        // Widened to double and handled by the double overload.
        return new Point3d(transformPoint((double) x, (double) y, (double) z, point));
    }

    /** The entity's documents as the import reaches them (its well-known documents, made when first asked). */
    private Clipboard3 documentAccess;

    public Clipboard3 getDocuments() {
        // Made on the first call, bound to this entity, and returned on every later call.
        if (documentAccess == null) {
            documentAccess = new Clipboard3();
            documentAccess.setEntity(this);
        }
        return documentAccess;
    }

    private Clipboard3 clipboard;
    /** The clipboard of the entity's documents, made on first use. */
    public Clipboard3 getClipboard() {
        // This instance is separate from the one getDocuments makes; the two are never the same
        // object.
        if (clipboard == null) {
            clipboard = new Clipboard3();
            clipboard.setEntity(this);
        }
        return clipboard;
    }
}
