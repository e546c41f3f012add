/*
 * Builds and maintains one item whose body is either a box or a cylinder, chosen by comparing the
 * db[136] parameter with the db[11] table entry. rebuildShape derives the nominal mesh, outline
 * vertices and outline object from frame and the nominal sizes. updateGeometry then turns
 * measuredPoints into a fitted frame, measured sizes and a display outline, which rendering,
 * distance, bounds and hit-area code read afterwards. Several measures and text fields combine
 * this item with a partner returned by Settings7.findPair, and isFlipped decides which side comes
 * first. Every label and key is read from the db table, which the static initializer fills once
 * before any instance code runs.
 */
package unnamed;

import geometry.FloatPoint;
import geometry.Matrix4;
import geometry.Point2;
import geometry.Point32;
import geometry.Point3f;
import geometry.HitArea;
import geometry.Vector3;
import geometry.Vector32;

import annotations.Api;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import options.Entity;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A cylinder- or box-shaped item whose outline can be measured, drawn and exported.
 */
public class CylinderNode extends ItemInfo {

    /**
     * Reported by getTypeCode.
     */
    public static final int TYPE_CODE = 3504;

    /**
     * Scales markerSize from the larger measured side in updateGeometry; sides 2 and 1 give 0.15 ×
     * 2 = 0.3.
     */
    private static final float SIZE_RATIO = 0.15f;

    /**
     * Number of samples taken around each circle outline, both the nominal one in rebuildShape and
     * the fitted one in updateGeometry.
     */
    public static final int SEGMENTS = 32;

    /** Decoded string table */
    private static final String[] db;
    /**
     * These three are assigned in the static block from fixed table slots; typeKey holds the same
     * entry (db[11]) that the box checks throughout the class compare against.
     */
    private static final String kindTag;
    public static final String typeLabel;
    public static final String typeKey;

    /** Outline points of the nominal shape (circle samples or rectangle corners) */
    private List<Point3f> vertices = new ArrayList<>();

    /** Outline points of the measured shape (circle samples or the measured rectangle) */
    private List<Point3f> displayVertices = new ArrayList<>();

    /** Outline of the nominal shape, used for distance queries */
    private FrameNode basisFrame;

    /** Measured length (first rectangle side or circle diameter) */
    private double lengthU;
    /** Measured width (second rectangle side or circle diameter) */
    private double lengthV;

    /** The node representing the cylinder's 3D mesh for visualization */
    private ClassKind bodyMesh = null;

    /** Cached label for the object when no user-assigned label exists */
    private String cachedLabel = null;

    /**
     * Returns the field itself, which rebuildShape replaces on every rebuild; in the cylinder
     * branch it is a fixed-size list from Arrays.asList.
     */
    @Override
    public List<Point3f> getVertices() {
        return vertices;
    }

    /**
     * Can be null, because updateGeometry clears it first and may return before setting it; in the
     * box case it is the measuredPoints list object itself.
     */
    @Override
    public List<Point3f> getDisplayVertices() {
        return displayVertices;
    }

    /**
     * Leaves vertices empty and bodyMesh null until rebuildShape runs.
     */
    public CylinderNode() {
        super();
    }

    @Override
    public void setup(EventBus eventBus, ConnectionSettings connectionSettings) {
        super.setup(eventBus, connectionSettings);
    }

    public CylinderNode(EventBus eventBus, ConnectionSettings connectionSettings) {
        super(eventBus, connectionSettings);
    }

    /**
     * Runs after the superclass has processed the parameters; with no params it returns before
     * touching bodyMesh, so any mesh from an earlier build stays in place.
     */
    @Override
    public void rebuildShape(LogCollector traceLogger) {
        super.rebuildShape(traceLogger);

        if (params == null) {
            return;
        }

        // Cleared before branching so a mesh of the other kind cannot survive a change of the
        // shape parameter.
        bodyMesh = null;

        // The bottom centre lies nominalDepth below the frame origin along local z and the top
        // centre is the origin itself, so the body hangs below the frame plane; a depth of 0.2
        // puts the bottom at local (0, 0, -0.2).
        Point32 bottomCenter = frame.toWorld(0, 0, -nominalDepth);
        Point32 topCenter = frame.toWorld(0, 0, 0);

        // Box branch, taken when the db[136] parameter equals the db[11] entry exactly
        // (case-sensitive here, unlike getKind).
        if (getParam(db[136]).equals(db[11])) {
            // The box spans ±L/2 in x, ±W/2 in y and -depth..0 in z, centred on the frame in plan;
            // with L = 2 and W = 1, x runs from -1 to 1 and y from -0.5 to 0.5.
            bodyMesh = new BoxMesh(null, getCoordinateSystem());
            ((BoxMesh) bodyMesh).setBox(frame, -nominalLength / 2, -nominalWidth / 2, -nominalDepth, nominalLength / 2, nominalWidth / 2, 0);
            ((BoxMesh) bodyMesh).setFaces(new boolean[]{false, true, true, true, true, false});
            bodyMesh.setVisible(true);

            // Corners are laid out at the frame origin, and the first three of them define the
            // RectangleOutline that distanceTo uses when the item is unmeasured.
            vertices = frame.rectangleCorners(0, 0, 0, nominalLength, nominalWidth);
            basisFrame = new RectangleOutline(vertices.get(0), vertices.get(1), vertices.get(2));
        } else {
            // Cylinder branch: the radius is half of nominalLength and nominalWidth is not used,
            // so length 0.5 gives radius 0.25.
            bodyMesh = new CylinderMesh(null, getCoordinateSystem());
            ((CylinderMesh) bodyMesh).setAxis(bottomCenter, topCenter, 0.5 * nominalLength);
            // A two-element array with both entries false is passed as the caps setting.
            boolean[] value = new boolean[2];
            ((CylinderMesh) bodyMesh).setCaps(value);
            // Only this branch calls initialize; the box branch configures its mesh through setBox
            // and setFaces alone.
            bodyMesh.initialize();
            bodyMesh.setVisible(true);

            // The 32 rim samples on the nominal circle serve as the vertex list and as the
            // PolygonOutline for distance queries.
            vertices = Arrays.asList(CircleSampler.sample(frame, 0.5 * nominalLength, SEGMENTS));
            basisFrame = new PolygonOutline(vertices, false);
        }

        // Both branches assign bodyMesh, so the shared material, yellow colour and tag are applied
        // in either case.
        if (bodyMesh != null) {
            bodyMesh.setMaterial(db[108], false);
            bodyMesh.setColor(Color.YELLOW, false, false);
            bodyMesh.setTag(db[111]);
        }

        // The name parameter replaces the label only when no label is set, but cachedLabel always
        // follows it so getLabel can fall back to it.
        String nodeName = (String) params.get(db[36]);
        if (getLabel() == null || getLabel().isEmpty()) {
            setLabel(nodeName, false);
        }
        cachedLabel = nodeName;
    }

    /* -------------------- Describe & Measurements -------------------- */
    @Override
    public CountedMap describe() {
        // The inherited shape description comes first; the two offset measures are added only when
        // a partner with a frame 1 exists and this item has a fitted frame.
        CountedMap result = new CountedMap();
        describeShape(result, -1, getTypeName(), frame, nominalLength, nominalWidth, fittedFrame, getCoordinateSystem());

        ItemInfo sibling = Settings7.findPair(this);
        Frame3 cylAnchor1 = sibling != null ? sibling.getFrame(1) : null;

        if (cylAnchor1 != null && fittedFrame != null) {
            // When flipped, the vector runs from this item's fitted origin to the partner's anchor
            // and is read in this item's frame; otherwise it runs the other way and is read in the
            // partner's frame.
            Point32 startPt = isFlipped() ? fittedFrame.getOrigin() : cylAnchor1.getOrigin();
            Point32 endPt = isFlipped() ? cylAnchor1.getOrigin() : fittedFrame.getOrigin();
            Frame3 lengthDirFrame = isFlipped() ? frame : sibling.frame;

            Vector3 dirVector = MathUtil.difference(startPt, endPt);
            Vector3 localDir = lengthDirFrame.toLocalVector(dirVector.x, dirVector.y, dirVector.z);

            // The local x and y components give the two offsets with their signs dropped; a local
            // vector (0.3, -0.1, 2) yields 0.3 and 0.1.
            double axisLength = Math.abs(localDir.x);
            double width = Math.abs(localDir.y);

            // Both measure keys are built with -1 indices and every flag false.
            result.putMeasure((NameKeys.buildKey(db[139], -1, -1, false, false, false, false, false)), Double.valueOf(axisLength));
            result.putMeasure((NameKeys.buildKey(db[51], -1, -1, false, false, false, false, false)), Double.valueOf(width));
        }

        return result;
    }

    /**
     * Uses the same start, end and frame choice as describe but takes the local z component, then
     * caps it. With loadFactor 10 and an axis length of 0.5 the result is 5 unless maxLoad is
     * lower. It returns 0 when there is no fitted frame, no frame, no partner or no partner frame
     * 1.
     */
    @Override
    public double getMaxLoad() {

        if (fittedFrame == null || frame == null) return 0;
        ItemInfo pairedLink = Settings7.findPair(this);
        if (pairedLink == null) return 0;

        Frame3 cylAnchor1 = pairedLink != null ? pairedLink.getFrame(1) : null;

        if (cylAnchor1 == null) return 0;

        Point32 startPt = isFlipped() ? fittedFrame.getOrigin() : cylAnchor1.getOrigin();
        Point32 endPt = isFlipped() ? cylAnchor1.getOrigin() : fittedFrame.getOrigin();
        Frame3 lengthDirFrame = isFlipped() ? frame : pairedLink.frame;

        Vector3 dirVector = MathUtil.difference(startPt, endPt);
        Vector3 localDir = lengthDirFrame.toLocalVector(dirVector.x, dirVector.y, dirVector.z);
        double axisLength = Math.abs(localDir.z);

        return Math.min(Settings7.loadFactor * axisLength, Settings7.maxLoad);
    }

    /* -------------------- Hit-testing & Editing -------------------- */
    @Override
    public boolean canEdit(PickState pickState, CaptureTarget vpCtx) {
        // Editability depends only on the lock state.
        if (isLocked()) return false;
        return true;
    }

    /**
     * center comes from the transform state while a transform is active and from fittedFrame
     * otherwise. In mode 2 only box items move their corners and cylinders stay unchanged. Any
     * other mode drags a box corner, passing a free-corner flag, or drags a cylinder rim point. A
     * successful drag marks the item modified, notifies, then recomputes the measured geometry.
     */
    @Override
    public boolean tryDrop(PickState pickState,
                            CaptureTarget vpCtx,
                            Readout trajectory,
                            int vx, int vy,
                            Point32 hitW,
                            boolean bigDelta,
                            Document2 doc) {

        boolean moved = false;
        TransformState tri = new TransformState(vpCtx);
        Frame3 center = (tri.isActive()) ? tri.frameFor(this) : fittedFrame;

        // Built from the current and drag-start screen positions, this yields both the local and
        // the world hit point for the drag helpers.
        HitFrame hitFrame = new HitFrame(vpCtx,
                new Point2(vx, vy),
                new Point2(trajectory.startX, trajectory.startY),
                getCoordinateSystem());
        Point32 hpLocal = hitFrame.getLocalPoint();
        Point32 hwLocal = hitFrame.getWorldPoint();

        switch (tri.mode) {
            case 2:
                if (getParam(db[136]).equals(db[11])) {
                    moved = dragCorner(pickState, center, hpLocal, hwLocal, false);
                }
                break;

            default:
                if (getParam(db[136]).equals(db[11])) {
                    // Free-corner mode applies only when an overlay exists and is marked as a
                    // single point.
                    boolean isFreeCorner = pickState.overlay != null && pickState.overlay.singlePoint;
                    moved = dragCorner(pickState, center, hpLocal, hwLocal, isFreeCorner);
                } else {
                    moved = dragPoint(pickState, center, hpLocal, hwLocal);
                }
                break;
        }

        if (moved) {
            markModified();
            notifyChanged();

            updateGeometry();
        }

        return moved;
    }

    /**
     * Every viewport gets the shared default handle set.
     */
    @Override
    public HandleType[] getHandles(CaptureTarget vpCtx) {
        return Tool.DEFAULT_HANDLES;
    }

    /**
     * fittedFrame and displayVertices are cleared first, so they stay null when the item is not
     * measured, has no points, or fails a point-count check below.
     */
    @Override
    public void updateGeometry() {
        super.updateGeometry();

        fittedFrame = null;
        displayVertices = null;

        if (measuredPoints != null && measured) {
            // The plane normal of the measured points becomes the fitted z axis, and both in-plane
            // axes are passed through MathUtil.perpendicular against it and then normalized.
            Vector3 zDir = PlaneFit.normalOf(measuredPoints);

            Point3f c;
            Vector3 xDir, yDir;

            // In rectangle mode the points are read as ordered corners: 0→1 gives lengthU, 1→2
            // gives lengthV, and the centre is the midpoint of diagonal 0→2. Corners (0,0), (2,0),
            // (2,1), (0,1) give 2, 1 and centre (1, 0.5).
            if (getParam(db[118]).equals(db[21])) {
                if (measuredPoints.size() != 4) return;
                lengthU = MathUtil.distance((FloatPoint) measuredPoints.get(0), (FloatPoint) measuredPoints.get(1));
                lengthV = MathUtil.distance((FloatPoint) measuredPoints.get(1), (FloatPoint) measuredPoints.get(2));
                c = MathUtil.midpoint(measuredPoints.get(0), measuredPoints.get(2));

                Vector32 xDir32 = MathUtil.direction(measuredPoints.get(0), measuredPoints.get(1));
                Vector32 yDir32 = MathUtil.direction(measuredPoints.get(1), measuredPoints.get(2));

                xDir = MathUtil.perpendicular(xDir32, zDir, false);
                xDir.normalize();

                yDir = MathUtil.perpendicular(yDir32, zDir, false);
                yDir.normalize();
            } else {
                // Circle mode needs at least three points; the centre is the circle through the
                // first three, so any further points do not affect it. Rim points at radius 0.25
                // give lengthU = lengthV = 0.5.
                if (measuredPoints.size() <= 2) return;
                c = new Point3f(CircleMath.centerOf(measuredPoints.get(0), measuredPoints.get(1), measuredPoints.get(2)));
                lengthU = 2 * MathUtil.distance(c, (FloatPoint) measuredPoints.get(0));
                lengthV = lengthU;
                // The in-plane axes come from the nominal frame, since rim points fix no direction
                // of their own.
                xDir = MathUtil.perpendicular(frame.getXAxis(), zDir, false);
                xDir.normalize();
                yDir = MathUtil.perpendicular(frame.getYAxis(), zDir, false);
                yDir.normalize();
            }

            fittedFrame = new Frame3();
            fittedFrame.setOrigin((Tuple3f) c);
            fittedFrame.setAxes(xDir, yDir, false, false);

            // A box displays measuredPoints directly, so edits to that list show without
            // resampling. A cylinder resamples 32 points on the fitted frame at half the effective
            // length, which is lengthU once measured.
            if (getParam(db[136]).equals(db[11])) {
                displayVertices = measuredPoints;
            } else {
                displayVertices = Arrays.asList(CircleSampler.sample(fittedFrame, getEffectiveLength() / 2, SEGMENTS));
            }

            // Sides 2 and 1 give a marker size of 0.15 × 2 = 0.3.
            markerSize = SIZE_RATIO * (float) Math.max(lengthU, lengthV);

            refreshOutline();
        }
    }

    /* -------------------- Rendering & Snapping -------------------- */
    @Override
    public ClassKind getBodyMesh() {
        // Null until rebuildShape has run with params.
        return bodyMesh;
    }

    /**
     * While a transform is active, only the display and nominal outlines and the base content are
     * added. Otherwise the colour comes from the diff-level category. The wireframe mesh, nominal
     * polyline and frame axes are drawn only with showWireframe, and the measured polyline needs
     * at least three display vertices.
     */
    @Override
    public void addToScene(BranchGroup sceneRoot,
                            CaptureTarget vpCtx,
                            IconManager iconManager) {

        // The diff level selects the colour category: 1 gives db[140], 0 gives db[105], and any
        // other value gives db[87].
        int diffLevel = getDiffLevel(true);

        String itemKey = getItemKey(vpCtx.getViewKey());

        TransformState tri = new TransformState(vpCtx);
        if (tri.isActive()) {

            addOutlineToScene(sceneRoot, getDisplayVertices(), getVertices(), frame, vpCtx,
                    Settings7.showWireframe, false, false, true,
                    getSceneTag(), "", true, isSelected(), getRenderStyle(), diffLevel,
                    getColorScheme(), -1);

            addBaseToScene(sceneRoot, vpCtx);
            return;
        }

        String category = diffLevel == 1 ? db[140] : diffLevel == 0 ? db[105] : db[87];
        Color itemColor = AppearanceFactory.toColor(
                CaptureTarget.resolveColor(SelectionState.UNSELECTED, category, null, vpCtx));

        if (Settings7.showWireframe && bodyMesh != null) {
            MeshLeaf wfLeaf = bodyMesh.buildShape(vpCtx, this).shape;
            if (wfLeaf != null) sceneRoot.addChild(wfLeaf);

            Lines.addPolyline(sceneRoot, getVertices(), itemColor, db[1],
                    true, false, 0f, false,
                    vpCtx, isSelected(), getRenderStyle(), itemKey);

            // The frame padding is 30% of the smaller size, so sizes 2 and 1 give 0.3.
            double framePadding = 0.3d * Math.min(getSizeU(), getSizeV());
            addFrameToScene(sceneRoot, vpCtx, frame, framePadding,
                    1, db[129], getColorScheme(), isSelected(), getRenderStyle(), itemKey);
        }

        // Fewer than three display points cannot form the closed measured polyline, so it is
        // skipped.
        if (measured && getDisplayVertices() != null && getDisplayVertices().size() >= 3) {
            Lines.addPolyline(sceneRoot, getDisplayVertices(), itemColor, category,
                    true, false, 0f, false,
                    vpCtx, isSelected(), getRenderStyle(), itemKey);
        }

        addBaseToScene(sceneRoot, vpCtx);
    }

    /**
     * Falls back to the base overlay alone when there are no measured points, no frame, or at most
     * one point. Vertex markers are drawn only while transforming or selected: 12 pixels with the
     * highlight composite for the selected vertex and 6 with the normal one otherwise. The base
     * overlay is painted last in both paths.
     */
    @Override
    public void paintOverlay(CaptureTarget vpCtx, Graphics2D g2d) {

        Color markerColor = CaptureTarget.resolveVertexColor(SelectionState.SELECTED_VERTEX, "", getColorScheme(), null, vpCtx);
        List<Point32> verts = toWorldPoints(measuredPoints);
        if (CollectionUtils.isEmpty(verts) || frame == null || getPointCount() <= 1) {
            paintBaseOverlay(vpCtx, g2d);
            return;
        }

        TransformState tri = new TransformState(vpCtx);
        if (tri.isActive() || this.isSelected()) {
            for (int i = 0; i < verts.size(); i++) {
                int diameter = (i != getSelectedVertex()) ? 6 : 12;
                Composite alpha =
                        (i != getSelectedVertex()) ? AppearanceFactory.NORMAL_COMPOSITE
                                         : AppearanceFactory.HIGHLIGHT_COMPOSITE;
                VertexMarker.draw(verts.get(i), diameter, vpCtx,
                        g2d, getColorScheme(), markerColor, true, true, alpha, false);
            }
        }

        paintBaseOverlay(vpCtx, g2d);
    }

    /* -------------------- Serialization / Load helpers -------------------- */
    @Override
    public List<String> getExportFields() {
        return super.getExportFields();
    }

    /**
     * After the superclass reads the tokens, the nominal shape is rebuilt before the measured
     * geometry. The circle branch of updateGeometry reads frame axes, and distanceTo relies on
     * basisFrame from rebuildShape.
     */
    @Override
    public void loadFrom(List<String> tokens, ParamSource info) {
        super.loadFrom(tokens, info);
        rebuildShape((LogCollector) null);
        updateGeometry();
        afterLoad();
    }

    @Override
    public int getTypeCode() {
        return TYPE_CODE;
    }

    /* -------------------- Distance Search -------------------- */
    @Override
    public double distanceTo(double x, double y, double z) {

        // Distances use the fitted frame when measured and the nominal frame otherwise. A box uses
        // the measured outline if one exists, else basisFrame, but only when the outline is
        // closed; otherwise the value stays infinite. A cylinder uses the in-plane distance to the
        // circle, so local z offsets are not counted.
        Frame3 cylAnchor = measured ? fittedFrame : frame;

        double minBottomR = Double.POSITIVE_INFINITY;
        if (getParam(db[136]).equals(db[11])) {
            FrameNode rect = (measured && measuredOutline != null) ? measuredOutline : basisFrame;
            if (rect != null && rect.isClosed()) {
                minBottomR = rect.distanceTo(x, y, z);
            }
        } else {
            minBottomR = Math.abs(CircleMath.distanceToCircle(cylAnchor.localX(x, y, z), cylAnchor.localY(x, y, z), 0, 0, getEffectiveLength() / 2));
        }
        // The mesh distance wins when its magnitude is smaller, and the winner is returned with
        // its own sign.
        if (bodyMesh != null) {
            double tubeDist = bodyMesh.distanceTo(x, y, z);
            if (Math.abs(tubeDist) < Math.abs(minBottomR)) {
                minBottomR = tubeDist;
            }
        }

        return minBottomR;
    }

    /* -------------------- Bounds & Misc. -------------------- */
    @Override
    public Bounds getBounds() {
        // The union of mesh bounds and display-vertex bounds; with neither available an empty
        // Bounds is returned.
        Bounds b = new Bounds();

        if (bodyMesh != null) {
            b.add(bodyMesh.getBounds());
        }

        List<Point3f> verts = getDisplayVertices();
        if (!CollectionUtils.isEmpty(verts)) {
            b.add(PointBounds.of(verts));
        }

        return b;
    }

    @Override
    public List<Point32> getSnapPoints(Point32 worldPt) {
        // Offers no snap points and returns null rather than an empty list.
        return null;
    }

    @Override
    public String getLabel() {
        // The first user label wins, then the cached name parameter, then an empty string.
        if (CollectionUtils.isEmpty(labels)) {
            return cachedLabel != null ? cachedLabel : "";
        }
        return labels.get(0);
    }

    @Override
    public int getSortPriority() {
        // Seven keys are tried in fixed order, and the first priority that differs from 1 is
        // returned. If the first key gives 1 and the second gives 3, the result is 3; if all give
        // 1, the result is 1.
        int idx;

        idx = getPriority(NameKeys.parse(db[31]));
        if (idx != 1) return idx;

        idx = getPriority(NameKeys.parse(db[88]));
        if (idx != 1) return idx;

        idx = getPriority(NameKeys.parse(db[7]));
        if (idx != 1) return idx;

        idx = getPriority(NameKeys.parse(db[79]));
        if (idx != 1) return idx;

        idx = getPriority(NameKeys.parse(db[142]));
        if (idx != 1) return idx;

        idx = getPriority(NameKeys.parse(db[49]));
        if (idx != 1) return idx;

        idx = getPriority(NameKeys.parse(db[19]));
        if (idx != 1) return idx;

        return 1;
    }

    @Override
    public String getSummary() {
        return super.getSummary();
    }

  /* ==================================================================
       SHAPE KIND
       ==================================================================*/
    @Override
    @Deprecated
    public String getKind() {

        // Comparisons here ignore case, and a null parameter simply fails equalsIgnoreCase. The
        // db[90] check takes precedence over the shape parameter, and anything unmatched falls
        // back to the type name.
        if (db[121].equalsIgnoreCase(getParam(db[90])))  return db[35];

        String origin = getParam(db[136]);
        if (db[127].equalsIgnoreCase(origin)) return db[116];
        if (db[11].equalsIgnoreCase(origin))     return db[11];

        return getTypeName();
    }

    @Override
    public Date getStartDate() {
        // Unplaced items have no date. A placed flipped item reports the current time as its start
        // and null as its end; getEndDate does the reverse.
        if (!isPlaced()) return null;

        return (isFlipped()) ? new Date() : null;
    }

    @Override
    public Date getEndDate() {
        if (!isPlaced()) return null;

        return (!isFlipped()) ? new Date() : null;
    }

    public boolean isFlipped() {
        // Decided solely by whether the item name ends with the db[107] entry; every pairing
        // method ordering depends on this.
        return getItemName().endsWith(db[107]);
    }

    /* ------------------------------------------------------------------
       PROPERTY-NAME SWAP / MIRROR RULES
       ------------------------------------------------------------------*/
    /** Property names renamed on the unflipped side and dropped on the flipped side */
    private static final Map<String, String> swapMap;
    /** Property names kept only on the flipped side */
    private static final Map<String, String> mirrorMap;

    /**
     * Null keys map to null. A swapMap key is dropped on the flipped side; on the other side it is
     * renamed by replacing every occurrence of the base name inside the source text, so "X.abc"
     * with abc→def becomes "X.def". A mirrorMap key, tested by presence only, survives only when
     * flipped. All other keys pass through unchanged.
     */
    @Override                                 /* NameKeys → NameKeys | null */
    protected NameKeys mapProperty(NameKeys key) {
        if (key == null) return null;

        boolean isStart = isFlipped();
        NameKeys result = key;

        /* --- swap rule (if key is in swapMap) --- */
        String swappedName = swapMap.get(key.baseName);
        if (swappedName != null) {
            result = isStart ? null : new NameKeys(key.source.replace(key.baseName, swappedName));
        }

        /* --- mirror rule (key kept only on the flipped side) --- */
        else if (mirrorMap.containsKey(key.baseName)) {
            result = isStart ? key : null;
        }

        return result == null ? null : result;
    }

    @Override                                 // joins this item's code with its partner's
    public String getPairCode() {
        // The flipped side's code comes first, joined with the db[135] separator; without a
        // partner, null is passed as the partner part.
        ItemInfo peer = Settings7.findPair(this);
        return joinText(String.valueOf(getCode()), peer != null ? String.valueOf(peer.getCode()) : null, isFlipped(), db[135]);
    }

    @Override
    public String getPairNotes() {

        // When flipped, this item's notes come first and the partner's second; otherwise the order
        // is reversed.
        boolean turned = isFlipped();

        String first = null, second = null;
        ItemInfo partner = Settings7.findPair(this);

        if (turned) {
            first = getNotes();
            second = partner != null ? partner.getNotes() : null;
        } else {
            first = partner != null ? partner.getNotes() : null;
            second = getNotes();
        }

        return combineNotes(first, second);
    }

    @Override
    public String getPairRemark() {
        // Same ordering rule as getPairCode, but with no separator.
        ItemInfo mate = Settings7.findPair(this);
        return joinText(getRemark(), mate != null ? mate.getRemark() : null, isFlipped(), "");
    }

     /* ==================================================================
       HELPERS
       ==================================================================*/
    /** field join + null/“blank” handling */
    private static String joinText(String selfFld, String partnerFld, boolean startSide, String sep) {
        // startSide puts this item's field first. Self "12", partner "34" and separator "-" give
        // "12-34" when startSide is true and "34-12" when false; with partner "" the result is
        // "12-", because the separator is kept.
        String first  = startSide ? selfFld   : partnerFld;
        String second = startSide ? partnerFld: selfFld;

        /* both null → return null */
        if (first == null && second == null) return null;

        /* both empty → return "" */
        if ("".equals(first) && "".equals(second)) return "";

        /* substitute empty strings for blank values before concatenation */
        if (CollectionUtils.isBlank(first))  first = "";
        if (CollectionUtils.isBlank(second)) second = "";

        return first + sep + second;
    }

    /** Joins two notes with a line break, skipping blank ones */
    private static String combineNotes(String a, String b) {
        // A blank side is skipped, so no stray line break appears: ("x", "y") gives "x\ny", ("",
        // "y") gives "y" and ("x", "") gives "x".
        if (a == null && b == null) return null;
        if ("".equals(a)        && "".equals(b)) return "";

        String first  = !CollectionUtils.isBlank(a) ? a : "";
        if (!CollectionUtils.isBlank(b)) {
            if (!CollectionUtils.isBlank(first)) {
                return first + "\n" + b;
            }
            first = b;
        }
        return first;
    }


    /* ------------------------------------------------------------------
       STRING TABLE AND PROPERTY-NAME MAPS
       ------------------------------------------------------------------*/
    static {

        // Two decode passes fill the 144-slot table, and the second starts at the index where the
        // first stopped. The public labels and both property maps are then taken from fixed slots,
        // so this must finish before any instance method indexes db.
        String[] decoded = new String[144];
        int count = decodeChunks("", 6, 62, decoded, 0);
        decodeChunks("", 10, 21, decoded, count);
        db = decoded;

        typeKey = db[11];
        kindTag = db[9];
        typeLabel = db[116];

        // mapProperty looks up this map only by key.
        mirrorMap = new HashMap<>();
        mirrorMap.put(db[33], db[119]);
        mirrorMap.put(db[12], db[93]);
        mirrorMap.put(db[6], db[61]);
        mirrorMap.put(db[70], db[78]);
        mirrorMap.put(db[125], db[123]);
        mirrorMap.put(db[68], db[47]);
        mirrorMap.put(db[99], db[55]);
        mirrorMap.put(db[48], db[74]);
        mirrorMap.put(db[38], db[20]);
        mirrorMap.put(db[59], db[95]);

        // Values here are the replacement base names that mapProperty substitutes on the unflipped
        // side.
        swapMap = new HashMap<>();
        swapMap.put(db[134], db[128]);
        swapMap.put(db[77], db[3]);
        swapMap.put(db[56], db[97]);
        swapMap.put(db[18], db[138]);
        swapMap.put(db[66], db[80]);
        swapMap.put(db[114], db[89]);
        swapMap.put(db[86], db[42]);
        swapMap.put(db[103], db[50]);
        swapMap.put(db[64], db[137]);
        swapMap.put(db[115], db[26]);

    }

    /** Decodes one block of the string table; each chunk is followed by the length of the next one. */
    private static int decodeChunks(String data, int firstLength, int key, String[] out, int index) {
        // Each pass takes chunkLength characters starting at pos, XORs character j with key ^
        // mask(j % 7), and stores the interned result at out[index]. The character after a chunk
        // gives the next chunk's length. With firstLength 6, the first string is characters 0–5,
        // character 6 gives length n, and the next string is characters 7 to 6 + n. It returns the
        // next free slot.
        int pos = 0;
        int chunkLength = firstLength;
        while (true) {
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (key ^ mask(j % 7)));
                j++;
            } while (j < chars.length);
            // Interning makes equal entries share one instance; callers still compare them with
            // equals.
            out[index++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= data.length()) {
                return index;
            }
            chunkLength = data.charAt(pos);
            pos++;
        }
    }

    /**
     * Supplies a per-position value in a cycle of seven; callers pass only j % 7, so positions 0–6
     * are used and 6 takes the default.
     */
    private static int mask(int position) {
        switch (position) {
            case 0:
                return 62;
            case 1:
                return 11;
            case 2:
                return 109;
            case 3:
                return 6;
            case 4:
                return 8;
            case 5:
                return 113;
            default:
                return 105;
        }
    }

    /**
     * A fixed table entry, independent of the item's state.
     */
    @Override
    @Api
    public String getCategory() { return db[0]; }

    @Override
    @Api
    public String getDisplayType() {
        // Each recognised kind maps to a message formatted with no arguments, and db[72] covers
        // every other kind, including the type-name fallback of getKind.
        String kind = getKind();
        if (kind.equals(db[124])) return Messages.format(db[109], new Object[0]);
        if (kind.equals(db[116])) return Messages.format(db[57], new Object[0]);
        if (kind.equals(db[11])) return Messages.format(db[143], new Object[0]);
        return Messages.format(db[72], new Object[0]);
    }

    @Override
    public CountedMap addProperties(String startLabel, CountedMap ps) {

        // Returns null before consulting the superclass when there is no frame.
        if (frame == null) return null;

        CountedMap execAggregate = super.addProperties(startLabel, ps);
        // The db[29] entry from the inherited map is cast to Entity and configured in place; the
        // returned map is the one from super.
        Entity blockSummary = (Entity) execAggregate.get(db[29]);

        blockSummary.enabled = true;

        String workingDir = Workspace.getInstance().getTempDir();
        // Output and working paths both point to a folder named after the item id under the
        // workspace temp directory.
        Path runPath = Paths.get(workingDir, Long.toString(getId()));
        blockSummary.outputPath = runPath;
        blockSummary.fileName = db[122];
        blockSummary.workingPath = runPath;

        // A local frame built from the nominal one, separate from the basisFrame field.
        Frame3 basisFrame = new Frame3(frame);
        // Moved half the depth below the origin, the middle of the -depth..0 span used for the
        // box; depth 0.2 places it at local z = -0.1.
        basisFrame.setPosition((Tuple3d) frame.toWorld(0, 0, -0.5 * nominalDepth));
        blockSummary.setFrame(basisFrame);

        blockSummary.setFrameIn(basisFrame, getCoordinateSystem());

        blockSummary.setTolerance(Settings7.exportTolerance);
        blockSummary.setResolution(Settings7.exportResolution);
        blockSummary.setScale(Settings7.exportScale);
        blockSummary.setPrecision(Settings7.exportPrecision);

        blockSummary.visible = true;
        // Textures are exported only when export is enabled for this item and the global setting
        // allows it.
        blockSummary.includeTextures = isExportEnabled() ? Settings7.exportTextures : false;
        blockSummary.includeNormals = Settings7.exportNormals;
        blockSummary.includeColors = Settings7.exportColors;
        blockSummary.includeLabels = Settings7.exportLabels;
        blockSummary.mode = 2;

        return execAggregate;
    }

    /**
     * Reseeds measuredPoints on the reference frame from the nominal sizes: four rectangle
     * corners, or three rim points at 0°, 120° and 240°, the minimum the circle branch of
     * updateGeometry accepts. Length 0.5 gives r = 0.25 and a first point at local (0.25, 0, 0).
     */
    @Override
    public boolean resetVertices() {

        if (frame == null) return false;
        Frame3 ctx = getReferenceFrame();
        if (ctx == null) return false;

        double r = 0.5d * nominalLength;

        if (getParam(db[136]).equals(db[11])) {
            measuredPoints = ctx.rectangleCorners(0, 0, 0, nominalLength, nominalWidth);
        } else {
            measuredPoints = new ArrayList<>();
            double a = 0;
            measuredPoints.add(new Point3f(ctx.toWorld(r * Math.cos(a), r * Math.sin(a), 0)));
            a = 2 * Math.PI / 3;
            measuredPoints.add(new Point3f(ctx.toWorld(r * Math.cos(a), r * Math.sin(a), 0)));
            a = 4 * Math.PI / 3;
            measuredPoints.add(new Point3f(ctx.toWorld(r * Math.cos(a), r * Math.sin(a), 0)));
        }

        // The first updateGeometry is required because snapToImage returns false without a fitted
        // frame; the second picks up any snapped points.
        measured = true;
        updateGeometry();

        snapToImage();
        updateGeometry();

        // The state is accepted, marked valid and true is returned whether or not snapping
        // succeeded.
        acceptedState = currentState;
        measured = true;
        setValid(true);

        return true;
    }

    /**
     * Requires placement, a fitted frame, image info and an image. The resolution is physical
     * width per pixel, so 0.5 units over 1000 pixels gives 0.0005. The search is widened by
     * snapMargin on each side: (L + 2m) by (W + 2m) for a box, radius L/2 + m for a cylinder.
     */
    @Override
    public boolean snapToImage() {

        if (!isPlaced()) return false;
        if (fittedFrame == null) return false;
        ImageInfo c = getImageInfo();
        if (c == null) return false;
        Frame3 ctx = getReferenceFrame();
        BufferedImage image = getImageLayer(0).getImage();
        if (image == null) return false;
        int width = image.getWidth();
        double resolution = c.physicalWidth / width;
        List<Point32> result = null;
        if (getParam(db[136]).equals(db[11])) {
            Point2 dim = new Point2(nominalLength + 2 * Settings7.snapMargin, nominalWidth + 2 * Settings7.snapMargin);
            result = EdgeDetector.detectRectangle(image, resolution, ctx, Settings7.snapThreshold, null,
                    dim, null);
        } else {
            double r = 0.5d * nominalLength + Settings7.snapMargin;
            result = EdgeDetector.detectCircle(image, resolution, ctx, Settings7.snapThreshold, null, r, 0.0);
        }

        if (CollectionUtils.isEmpty(result)) {

            return false;
        }

        // A plane is fitted to the detected edge points, which themselves do not replace the
        // measured points.
        ShapeFit fit = ShapeFit.fit(result, Debug.planeFitMode, true);

        // Accepted unless the fit error exceeds 1e-05 or no normal was found. Each existing
        // measured point is then projected onto the fitted plane, and a single failed projection
        // returns false with measuredPoints unchanged, because results are gathered in a separate
        // list.
        if (!(fit.error > 1e-05) && fit.normal != null) {
            List<Point3f> newVert = new ArrayList<>();

            for (Point3f pt : measuredPoints) {
                Point32 proj = MathUtil.projectOntoPlane(fit.origin, fit.normal, pt, fit.normal);
                if (proj == null) {
                    return false;
                }
                newVert.add(new Point3f(proj));
            }

            measuredPoints = newVert;

            updateGeometry();

            acceptedState = currentState;
            measured = true;
            setValid(true);

            notifyChanged();

            return true;
        }

        return false;
    }

    @Override
    public int pickVertex(int pickX, int pickY, CaptureTarget ctx, Point32 proj, double pickRadius) {

        // Returns -1 when there are no measured points to pick.
        if (CollectionUtils.isEmpty(measuredPoints)) return -1;

        return VertexPicker.pick(pickX, pickY, toWorldPoints(measuredPoints), null, ctx, pickRadius);
    }

    @Override
    public CountedMap saveState() {

        // The points are rebuilt into a new list under db[81], so later replacement of
        // measuredPoints does not affect the saved list. The encoded write-stats value is stored
        // under db[4] only when stats exist.
        CountedMap result = super.saveState();
        List<Point3f> rimPoints = new ArrayList<>(measuredPoints.size());
        for (Point3f pt : measuredPoints) {
            rimPoints.add(new Point3f(pt));
        }

        result.put(db[81], rimPoints);

        WriteStats rw = getWriteStats();
        if (rw != null) {
            int arcValue = encodeValue(rw.getValue());
            result.put(db[4], arcValue);
        }

        return result;
    }

    @Override
    public void restoreVertices(DragInfo meta, Matrix4 xForm) {

        // Nothing happens without a transform, metadata, source points under db[40], or a metadata
        // source.
        if (xForm == null || meta == null) return;

        ArrayList<Point3f> src = (ArrayList<Point3f>) meta.get(db[40]);

        if (src == null) return;

        // idx1 defaults to -1. allVert is true when there is no readout or the readout is not
        // single-point. ci stays -1, so the edge-pair case of updateVertices is not taken from
        // here.
        int idx1 = meta.getInt(db[100], -1);
        Readout bp = meta.getReadout();
        boolean allVert = (bp == null) ? true : (!bp.singlePoint);
        int ci = -1;

        if (meta.getSource() == null) return;

        boolean changed = updateVertices(src, xForm, idx1, ci,
                allVert, null, measuredPoints);

        // Changes trigger notification, recomputation of the measured geometry and the modified
        // mark, in that order.
        if (changed) {
            notifyChanged();
            updateGeometry();
            markModified();
        }
    }

    /**
     * Chooses indices: all of src when allVert is set or no index is given, otherwise idx1 alone,
     * or idx2 and its wrapped successor (idx2 = 3 with four points gives 3 and 0). Each chosen
     * source point is transformed by xForm and written at the same index into extMesh and/or
     * liveRim, which must support set at those indices. It returns false when both targets are
     * null or no index is chosen.
     */
    private static boolean updateVertices(List<Point3f> src,
                                           Matrix4 xForm,
                                           int idx1,
                                           int idx2,
                                           boolean allVert,
                                           VertexTarget extMesh,
                                           List<Point3f> liveRim) {
        if (extMesh == null && liveRim == null) return false;

        boolean singlePick = (idx1 != -1 || idx2 != -1);
        List<Integer> work = new ArrayList<>();

        if (allVert || !singlePick) {
            for (int i = 0; i < src.size(); i++) work.add(i);
        } else {
            if (idx1 != -1) {
                work.add(idx1);
            } else if (idx2 != -1) {
                work.add(idx2);
                work.add((idx2 + 1) % src.size());
            }
        }
        if (CollectionUtils.isEmpty(work)) return false;

        for (int idx : work) {
            Point32 xfPt = Converters.transform(src.get(idx), xForm);
            if (extMesh != null) extMesh.setVertex(idx, xfPt);
            if (liveRim != null) liveRim.set(idx, new Point3f(xfPt));
        }
        return true;
    }

    @Override
    public boolean hasShape() {
        // A shape exists as soon as a nominal frame is set.
        return frame != null;
    }

    @Override
    public Frame3 getShape() {
        return frame;
    }

    @Override
    public boolean readFrom(DataInputStream in, String appVersion, String osVersion) {
        // The superclass result is not checked. Only exceptions from the rebuild, update and
        // afterLoad sequence are caught, logged at debug level and turned into false.
        super.readFrom(in, appVersion, osVersion);
        appVersion = appVersion != null ? appVersion.trim().toLowerCase() : db[76];
        try {
            rebuildShape((LogCollector) null);
            updateGeometry();
            afterLoad();

            return true;
        } catch (Exception e) {
            Log.logger.debug(Log.describe(e));
            return false;
        }
    }

    @Override
    public Map<PropertyKey, String> getPropertyLabels() {

        // Adds labels for the 14 shape properties to the map returned by the superclass and
        // returns that map.
        Map<PropertyKey, String> map = super.getPropertyLabels();

        map.put(ShapeProperty.CENTER_X, db[131]);
        map.put(ShapeProperty.CENTER_Y, db[60]);
        map.put(ShapeProperty.CENTER_Z, db[69]);

        map.put(ShapeProperty.LENGTH_U, db[104]);
        map.put(ShapeProperty.LENGTH_V, db[43]);

        map.put(ShapeProperty.DIR_X_X, db[63]);
        map.put(ShapeProperty.DIR_X_Y, db[117]);
        map.put(ShapeProperty.DIR_X_Z, db[67]);

        map.put(ShapeProperty.DIR_Y_X, db[62]);
        map.put(ShapeProperty.DIR_Y_Y, db[84]);
        map.put(ShapeProperty.DIR_Y_Z, db[27]);

        map.put(ShapeProperty.DIR_Z_X, db[37]);
        map.put(ShapeProperty.DIR_Z_Y, db[141]);
        map.put(ShapeProperty.DIR_Z_Z, db[5]);

        return map;
    }

    @Override
    public Map<PropertyKey, String> getPropertyValues() {

        // Values are filled only when frame 1 exists. The centre is converted as a point and the
        // three axes as directions into the item's coordinate system. lengthU and lengthV are
        // reported as last set by updateGeometry and stay 0 until a measurement has been
        // processed.
        Map<PropertyKey, String> map = super.getPropertyValues();

        CoordinateSystem sysFrame = this.getCoordinateSystem();

        Frame3 independentFrame = this.getFrame(1);
        if (independentFrame != null) {
            Point32 pos = sysFrame.toLocal(independentFrame.getCenter(), true);

            Vector32 xAxis = independentFrame.getXAxis();
            Vector32 yAxis = independentFrame.getYAxis();
            Vector32 zAxis = independentFrame.getZAxis();

            Vector3 xAxisLocal = sysFrame.toLocalDirection(xAxis, true);
            Vector3 yAxisLocal = sysFrame.toLocalDirection(yAxis, true);
            Vector3 zAxisLocal = sysFrame.toLocalDirection(zAxis, true);

            ReportExporter.put(BaseProperty.CENTER_X, pos.x, map);
            ReportExporter.put(BaseProperty.CENTER_Y, pos.y, map);
            ReportExporter.put(BaseProperty.CENTER_Z, pos.z, map);

            ReportExporter.put(ShapeProperty.LENGTH_U, lengthU, map);
            ReportExporter.put(ShapeProperty.LENGTH_V, lengthV, map);

            ReportExporter.put(ShapeProperty.DIR_X_X, xAxisLocal.x, map);
            ReportExporter.put(ShapeProperty.DIR_X_Y, xAxisLocal.y, map);
            ReportExporter.put(ShapeProperty.DIR_X_Z, xAxisLocal.z, map);

            ReportExporter.put(ShapeProperty.DIR_Y_X, yAxisLocal.x, map);
            ReportExporter.put(ShapeProperty.DIR_Y_Y, yAxisLocal.y, map);
            ReportExporter.put(ShapeProperty.DIR_Y_Z, yAxisLocal.z, map);

            ReportExporter.put(ShapeProperty.DIR_Z_X, zAxisLocal.x, map);
            ReportExporter.put(ShapeProperty.DIR_Z_Y, zAxisLocal.y, map);
            ReportExporter.put(ShapeProperty.DIR_Z_Z, zAxisLocal.z, map);

        }

        return map;
    }

    @Override
    public String getOrientationLabel() {

        // Only the y component of the axis is tested, against ±0.9999: (0, 1, 0) gives db[13], (0,
        // -1, 0) gives db[73], and (0.1, 0.99, 0) gives db[75]. With no axis the label is empty.
        Vector3 zAxis = getAxisDirection();
        if (zAxis == null) return "";

        if (zAxis.y > 0.9999d) return db[13];
        if (zAxis.y < -0.9999d) return db[73];
        return db[75];
    }

    @Override
    public Stream<PropertyKey> getPropertyStream() {
        // Inherited keys come first, followed by every ShapeProperty value.
        return Stream.concat(super.getPropertyStream(),
                             Stream.of(ShapeProperty.values())
        );
    }

    @Override
    public Object getProperty(PropertyKey property) {

        // Keys that are not ShapeProperty go to the superclass; a ShapeProperty key reaches the
        // error log naming this class and the property, and null is returned.
        ShapeProperty p = property.as(ShapeProperty.class);
        if (p == null) {
            return super.getProperty(property);
        }
        switch (p) {
            case CENTER_X, CENTER_Y, CENTER_Z,
                    LENGTH_U, LENGTH_V,
                    DIR_X_X, DIR_X_Y, DIR_X_Z,
                    DIR_Y_X, DIR_Y_Y, DIR_Y_Z,
                    DIR_Z_X, DIR_Z_Y, DIR_Z_Z:

                break;
        }

        Log.logger.error(db[22] + getClass().getSimpleName()
                + db[34] + property + "");
        return null;
    }

    @Override
    public boolean setProperty(PropertyKey property, Object value, boolean copyCtx) {
        // Follows getProperty: non-shape keys go to the superclass, and a ShapeProperty key is
        // logged and answered with false.
        ShapeProperty p = property.as(ShapeProperty.class);
        if (p == null) {
            return super.setProperty(property, value, copyCtx);
        }
        switch (p) {
            case CENTER_X, CENTER_Y, CENTER_Z,
                    LENGTH_U, LENGTH_V,
                    DIR_X_X, DIR_X_Y, DIR_X_Z,
                    DIR_Y_X, DIR_Y_Y, DIR_Y_Z,
                    DIR_Z_X, DIR_Z_Y, DIR_Z_Z:
                break;
        }

        Log.logger.error(db[132] + getClass().getSimpleName()
                + db[25] + property
                + "");
        return false;
    }

    @Override
    public HitArea createHitArea(boolean inc, boolean smart, double lineTol, int bias, double coneAngle, boolean secMod,
                                   boolean useNeg) {
        // The polygon uses display vertices when available and the nominal outline otherwise.
        return HitAreas.polygon((this.getDisplayVertices() != null) ? this.getDisplayVertices() : this.getVertices(), null);
    }

    public HitArea getFaceArea() {
        // Uses frame 0 once placed and the base frame before that; the area is a rectangle of the
        // effective sizes or a circle of half the effective length.
        Frame3 topFrame = isPlaced() ? getFrame(0) : getBaseFrame();

        if (getParam(db[136]).equals(db[11])) {
            return HitAreas.rectangle(topFrame, getEffectiveLength(), getEffectiveWidth());
        }
        return HitAreas.circle(topFrame, getEffectiveLength() / 2);
    }

    public HitArea getPairedArea() {

        // Returns null unless the partner is also a CylinderNode. Each side uses its fitted frame
        // if present, else its nominal frame, and the partner's is inverted. Only this item's
        // shape parameter selects rectangle or circle.
        ItemInfo pair = Settings7.findPair(this);
        if (!(pair instanceof CylinderNode other)) return null;

        Frame3 thisFrame = new Frame3((fittedFrame != null) ? fittedFrame : frame);
        Frame3 otherFrame = new Frame3((other.fittedFrame != null) ? other.fittedFrame : other.frame);
        otherFrame.invert();

        if (getParam(db[136]).equals(db[11])) {
            return HitAreas.rectangleBetween(thisFrame, getEffectiveLength(), getEffectiveWidth(),
                    otherFrame, other.getEffectiveLength(), other.getEffectiveWidth(), false);
        }
        return HitAreas.circleBetween(thisFrame, getEffectiveLength() / 2,
                otherFrame, other.getEffectiveLength() / 2, false);
    }

    /**
     * Once measured, the value switches from nominal to measured, so a nominal 0.5 with a measured
     * 0.48 reports 0.48.
     */
    public double getEffectiveLength() {
        return measured ? lengthU : nominalLength;
    }

    /**
     * For cylinders this equals the effective length once measured, because updateGeometry sets
     * lengthV to lengthU.
     */
    public double getEffectiveWidth() {
        return measured ? lengthV : nominalWidth;
    }

    @Override
    public List<Pair<String, String>> getAttributes(String subtab) {

        ItemInfo pair = Settings7.findPair(this);
        getKind();

        List<Pair<String, String>> attrs = new ArrayList<>();

        attrs.add(new Pair<>(db[91], getDescriptionText()));
        attrs.add(new Pair<>(db[136], getParam(db[136])));
        attrs.add(new Pair<>(db[52], getParam(db[52])));
        attrs.add(new Pair<>(db[45], getPairNotes()));
        // Integer thousandths of depth and length are concatenated with no separator, each
        // truncated by the cast: depth 0.2 and length 0.5 give "200500".
        String l = (int) (1000 * nominalDepth) + "" + (int) (1000 * nominalLength);

        attrs.add(new Pair<>(db[85], l));
        String widthStr =
            getParamText(db[82]);
        // && binds tighter than ||: the width is blanked on the main tab when unmeasured, or on
        // the db[44] tab when a partner exists but is not placed.
        if (!measured && subtab.equals("") || pair != null && !pair.isPlaced() && subtab.equals(db[44])) {
            widthStr = "";
        }
        attrs.add(new Pair<>(db[39], widthStr));

        // The main tab adds this item's code and six parameters. The db[2] tab adds the partner's
        // code and six partner parameters, each empty without a partner. The db[58] tab adds the
        // pair code and parameters gated by features.
        if (subtab.equals("")) {
            attrs.add(new Pair<>(db[23], String.valueOf(getCode())));
            attrs.add(new Pair<>(db[120], getParamText(db[46])));
            attrs.add(new Pair<>(db[94], getParamText(db[113])));
            attrs.add(new Pair<>(db[28], getParamText(db[110])));
            attrs.add(new Pair<>(db[54], getParamText(db[101])));
            attrs.add(new Pair<>(db[8], getParamText(db[71])));
            attrs.add(new Pair<>(db[32], getParamText(db[14])));
        } else if (subtab.equals(db[2])) {
            attrs.add(new Pair<>(db[126], (pair != null) ? String.valueOf(pair.getCode()) : ""));
            attrs.add(new Pair<>(db[130], (pair != null) ? pair.getParamText(db[17]) : ""));
            attrs.add(new Pair<>(db[10], (pair != null) ? pair.getParamText(db[30]) : ""));
            attrs.add(new Pair<>(db[65], (pair != null) ? pair.getParamText(db[133]) : ""));
            attrs.add(new Pair<>(db[96], (pair != null) ? pair.getParamText(db[16]) : ""));
            attrs.add(new Pair<>(db[98], (pair != null) ? pair.getParamText(db[92]) : ""));
            attrs.add(new Pair<>(db[106], (pair != null) ? pair.getParamText(db[41]) : ""));
        } else if (subtab.equals(db[58])) {
            if (Settings7.hasFeature(db[15], this) || Settings7.hasFeature(db[112], this)) {
                attrs.add(new Pair<>(db[126], getPairCode()));
                if (Settings7.hasFeature(db[15], this)) {
                    attrs.add(new Pair<>(db[53], getParamText(db[83])));
                }
                if (Settings7.hasFeature(db[112], this)) {
                    attrs.add(new Pair<>(db[24], getParamText(db[102])));
                }
            }
        }

        return attrs;
    }

    @Override
    public PickResult pick(Point32 label, Vector3 dir) {
        // Returns null when the item is not pickable or has no mesh; otherwise the mesh's own pick
        // result is returned.
        if (!isPickable()) return null;

        PickResult result = null;
        if (bodyMesh != null) {
            result = bodyMesh.pick(label, dir);
        }
        return result;
    }

}
