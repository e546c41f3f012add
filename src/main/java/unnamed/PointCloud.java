/*
 * Builds a scene-graph branch holding one Shape3D whose shader appearance is driven by named
 * parameters, with every parameter name taken from a string table decoded once in the static
 * initializer. That initializer also picks the public and private keys, subscribes applyTo to an
 * EventBus and loads the ShaderFactory. It must finish before any instance exists, because each
 * instance builds its appearance from that factory during field initialization. Constructors bind
 * parameter handles, attach the shape and optionally load geometry from GeometryData or an item
 * list. Point size and antialiasing live in one static PointAttributes shared by every appearance,
 * so the static setters change all instances at once.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Consumer;

import geometry.Color4;
import geometry.Position3;
import geometry.Vector42;
import org.apache.poi.util.NotImplemented;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.Shape3D;

/**
 * A group that renders a point cloud with vertex shader transforms.
 * Supports setting point size and applying vertex-level shader parameters.
 */
public class PointCloud extends BranchGroup {

    private static final float defaultPointSize = 1.0f;

    private static final boolean defaultAntialias = false;

    protected static final PointAttributes unitAttributes = new PointAttributes(defaultPointSize, defaultAntialias);
    protected static final PointAttributes hoverAttributes = new PointAttributes(defaultPointSize, defaultAntialias);
    protected static final PointAttributes pickAttributes = new PointAttributes(defaultPointSize, defaultAntialias);

    /**
     * Every appearance made by createAppearance points at this one object, so changing its size or
     * antialiasing here shows on every PointCloud together.
     */
    protected static final PointAttributes sharedAttributes = new PointAttributes(defaultPointSize, defaultAntialias);


    protected static final double INV_PI = 0.31830987334251404;

    private static final String internalKey;
    private static final String reservedKey;

    public static final String exportedKey;

    @NotImplemented
    @Deprecated
    public static final String deprecatedKey;

    @NotImplemented
    @Deprecated
    public static final String legacyKey;

    public static final String attributeKey;
    public static final String propertyKey;
    public static final String optionKey;

    /**
     * Runs during instance field initialization, before any constructor body, and depends on the
     * static shaderFactory already being loaded.
     */
    private ShaderAppearance _appearance = createAppearance();
    private int pointCount = 0;

    public int getPointCount() {
        return pointCount;
    }

    /**
     * Stays null for the no-argument constructor and is only created by the two loading
     * constructors.
     */
    private Group2 pointData = null;
    private Shape3D shape;
    private ScheduledFuture<?> detachTask;
    private boolean highlighted;

    /**
     * Bound once in the constructor; setSizeValue binds a handle under a different key only if
     * none is held.
     */
    private ShaderParam sizeHandle;
    /**
     * The highest accepted position by Y. It is null until updatePosition first accepts one or
     * after it is cleared with null.
     */
    private Vector42 referencePoint;
    private ShaderParam positionHandle;
    private ShaderParam offsetHandle;
    private ShaderParam scaleHandle;
    private ShaderParam spreadHandle;
    private ShaderParam radiusHandle;
    private ShaderParam indexHandle;
    private ShaderParam weightHandle;


    private static ShaderFactory shaderFactory;
    private static final String[] stringTable;

    static {
        // Decode the string table from its two encoded blocks of length-prefixed chunks
        String[] strings = new String[38];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // The first block starts with an 11-character chunk and key 84. Position starts at -1 so
        // the increment at the loop top lands on the first character.
        int chunkLength = 11;
        int position = -1;
        int key = 84;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over a character's index within its chunk, and
                // each character is XORed with key XOR mask.
                switch (index % 7) {
                    case 0:
                        mask = 95;
                        break;
                    case 1:
                        mask = 10;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 65;
                        break;
                    case 4:
                        mask = 113;
                        break;
                    case 5:
                        mask = 85;
                        break;
                    default:
                        mask = 82;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            // After each chunk, the character that follows gives the length of the next chunk, and
            // the increment at the loop top then steps past that length character.
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // Once the first block is used up, the loop restarts on a second block with a
            // 13-character first chunk and key 45, and it stops after that block.
            encoded = "";
            encodedLength = "".length();
            chunkLength = 13;
            position = -1;
            key = 45;
            lastBlock = true;
        }
        stringTable = strings;
        // Each key is a fixed slot of the decoded table, so the slot numbers here and in the
        // methods below must match the order in which the strings are decoded.
        attributeKey = stringTable[21];
        internalKey = stringTable[17];
        deprecatedKey = stringTable[9];
        optionKey = stringTable[22];
        propertyKey = stringTable[8];
        exportedKey = stringTable[1];
        legacyKey = stringTable[16];
        reservedKey = stringTable[3];

        sharedAttributes.setCapability(1);
        sharedAttributes.setCapability(3);

        // Every event published under this key resizes the shared points for all instances through
        // applyTo.
        Consumer<EventBus> listener = PointCloud::applyTo;
        EventBus.subscribe(listener, new EventKey(stringTable[28]));
        shaderFactory = ShaderFactory.load(stringTable[29]);
    }


    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        // The shader receives the flag as a float, 1.0 for true and 0.0 for false.
        shaderFactory.setParameter(_appearance, stringTable[7], this.highlighted ? 1.0f : 0.0f);
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public Group2 getPointData() {
        return pointData;
    }


    @Override
    public void detach() {
        super.detach();
        // Passing false lets a task that is already running finish rather than interrupting it.
        if (detachTask != null) detachTask.cancel(false);
    }

    private static ShaderAppearance createAppearance() {
        var appearance = shaderFactory.createAppearance((Canvas3D) null);
        appearance.setPointAttributes(sharedAttributes);
        return appearance;
    }

    public PointCloud() {
        setPickable(false);
        setCapability(17);
        setUserData(stringTable[27]);

        // Each handle is bound to one named uniform and one Java type, and later setters write
        // through it directly without looking the name up again.
        sizeHandle = shaderFactory.bindParameter(_appearance, stringTable[35], Float.class);
        positionHandle = shaderFactory.bindParameter(_appearance, stringTable[20], Color4.class);
        offsetHandle = shaderFactory.bindParameter(_appearance, stringTable[31], Float.class);
        scaleHandle = shaderFactory.bindParameter(_appearance, stringTable[6], Float.class);
        spreadHandle = shaderFactory.bindParameter(_appearance, stringTable[18], Float.class);
        radiusHandle = shaderFactory.bindParameter(_appearance, stringTable[14], Float.class);
        indexHandle = shaderFactory.bindParameter(_appearance, stringTable[10], Integer.class);
        weightHandle = shaderFactory.bindParameter(_appearance, stringTable[13], Float.class);

        // Three shader parameters start at 1.0 for every new instance.
        shaderFactory.setParameter(_appearance, stringTable[15], 1.0f);
        shaderFactory.setParameter(_appearance, stringTable[19], 1.0f);
        shaderFactory.setParameter(_appearance, stringTable[37], 1.0f);

        shape = new Shape3D();
        shape.setCapability(13);
        shape.setCapability(15);

        shape.setAppearance(_appearance);

        addChild(shape);

    }

    public boolean updatePosition(Position3 newPosition) {

        // Example: with a stored Y of 2, a new position at Y 5 is accepted and replaces it, while
        // one at Y 1 is ignored and returns false.
        var doSync = isCloser(newPosition, referencePoint);

        // Update appearance where appropriate
        if (newPosition == null || doSync) {
            // The fourth component is always 0 for a stored position.
            var newPoint = newPosition == null ? new Vector42() : new Vector42(newPosition.x, newPosition.y, newPosition.z, 0.0f);
            var cleared = newPosition == null;
            referencePoint = cleared ? null : newPoint;

            shaderFactory.setParameter(_appearance, stringTable[25], cleared ? 0.0f : 1.0f);
            shaderFactory.setParameter(_appearance, stringTable[33], newPoint);
        }

        return doSync;
    }

    /**
     * A null new position never counts as closer; when no point is stored, any non-null position
     * does.
     */
    private static boolean isCloser(Position3 pos1, Vector42 pos2) {
        if (pos1 == null) {
            return false;
        }
        if (pos2 == null) {
            return true;
        }

        return pos1.getY() > pos2.getY();
    }


    public PointCloud(GeometryData geometryData, boolean highlighted) {
        this();

        // This pushes the flag into the shader before geometry is applied, and depth testing is
        // switched off last.
        setHighlighted(highlighted);
        pointData = new Group2();

        if (geometryData != null) {
            pointData.setSource(geometryData.source);
        }

        applyGeometryData(geometryData);
        setDepthTest(false);
    }

    public void applyGeometryData(GeometryData data) {
        // With null data, pointCount becomes 0 and the appearance is reassigned, but the existing
        // geometry and label are left as they are.
        var label = data != null ? data.getLabel() : null;
        pointCount = data != null ? data.pointCount : 0;

        shape.setAppearance(_appearance);

        Geometry geometry = data != null ? data.geometry : null;
        if (geometry != null) {
            // The geometry is replaced only when it is a different object, and the label is
            // written only when geometry is present.
            if (shape.getGeometry() != geometry) {
                shape.setGeometry(geometry);
            }
            shape.setUserData(label);
        }
    }

    public PointCloud(List<Item3> points, Entity bounds) {
        this();
        pointData = new Group2();

        // With a null or empty list, the instance keeps an empty pointData and a pointCount of 0.
        if (points == null || points.isEmpty()) {
            return;
        }


        pointData.addItems(points);
        applyPointList(points, bounds);
    }

    private void applyPointList(List<Item3> items, Entity bounds) {
        if (ListUtil.isEmpty(items)) {
            return;
        }
        // Builds geometry from the items and applies it only if the result reports itself valid;
        // otherwise the shape keeps no geometry.
        var data = new GeometryData(items.stream(), items.size(), new float[0], false, false, 10);
        if (data.isValid()) {
            applyGeometryData(data);
        }
    }


    /**
     * Replacing the appearance here detaches the shape from the shared shader appearance until
     * applyGeometryData sets it back.
     */
    public void setShapeAppearance(Appearance appearance) {
        if (shape != null) {
            shape.setAppearance(appearance);
        }
    }


    public static void applyTo(EventBus eventBus) {
        // Keeps the current antialias setting and takes only the point size from the event.
        var antialias = sharedAttributes.getPointAntialiasingEnable();
        setPointStyle(eventBus.getPointSize(), antialias);
    }


    public static void setPointStyle(float size, boolean antialias) {
        setPointSize(size);
        setAntialias(antialias);
    }

    public static void setPointSize(float size) {
        sharedAttributes.setPointSize(size);
    }

    public static void setAntialias(boolean antialias) {
        sharedAttributes.setPointAntialiasingEnable(antialias);
    }

    public void handleEvent(float value, boolean flag, double scale, Position3 position, CountedMap map) {
    }

    public static boolean isAntialias() {
        boolean enabled = PointCloud.sharedAttributes.getPointAntialiasingEnable();
        return enabled;
    }

    public static PointAttributes getSharedAttributes() {
        return sharedAttributes;
    }

    public void setVertexParams(Color4 position, float scale, float offset, float spread, float radius, int index) {
        positionHandle.set(position);
        scaleHandle.set(scale);
        offsetHandle.set(offset);
        spreadHandle.set(spread);
        radiusHandle.set(radius);
        indexHandle.set(index);
    }

    public void setWeight(double weight) {
        weightHandle.set((float) weight);
    }

    public void setSizeValue(float size) {
        if (sizeHandle == null) {
            sizeHandle = shaderFactory.bindParameter(_appearance, stringTable[24], Float.class);
        }
        sizeHandle.set(size);
    }

    public void applyStyle(boolean threeSpace, PointStyle style) {
        // In three-space mode this enables the style flag and uploads the style's colours, data
        // and count. Otherwise it writes a 0.0 flag, the PointStyle defaults, an empty parameter
        // and a count of 0.
        if (threeSpace) {
            shaderFactory.setParameter(_appearance, stringTable[12], 1.0f);
            shaderFactory.setParameter(_appearance, stringTable[34], style.getPrimary());
            shaderFactory.setParameter(_appearance, stringTable[36], style.getSecondary());

            shaderFactory.setParameter(_appearance, stringTable[26], ShaderFactory.toParameter(style.getData()));
            shaderFactory.setParameter(_appearance, stringTable[5], style.getCount());
        } else {
            shaderFactory.setParameter(_appearance, stringTable[2], 0.0f);
            shaderFactory.setParameter(_appearance, stringTable[23], PointStyle.DEFAULT_PRIMARY);
            shaderFactory.setParameter(_appearance, stringTable[11], PointStyle.DEFAULT_SECONDARY);
            shaderFactory.setParameter(_appearance, stringTable[4], ShaderFactory.EMPTY_PARAMETER);
            shaderFactory.setParameter(_appearance, stringTable[0], 0);
        }
    }

    public void refresh() {
        // Hands the appearance to the factory's update step after parameters have been written.
        shaderFactory.update(_appearance);
    }

    public void setEnabled(boolean enable) {
        shaderFactory.setParameter(_appearance, stringTable[30], enable ? 1.0f : 0.0f);
    }

    public void setDepthTest(boolean depthTest) {
        // Unlike the other flags, this passes the boolean itself rather than 1.0 or 0.0.
        shaderFactory.setParameter(_appearance, stringTable[32], depthTest);
    }
}
