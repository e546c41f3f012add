package unnamed;

import annotations.Api;
import annotations.NonNull;

import geometry.Vector32;

import app.image.Shader;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;

public class QuadPanel extends ItemInfo {
    public static final int TYPE_CODE = 3501;

    private static final float LABEL_SCALE                = 0.15F;
    private              boolean                                hasDefaultLabel          = true;
    private              int                                    faceOrder = 1;
    private              List<geometry.Point3f>                     offsetPoints = new ArrayList<>();
    private              List<geometry.Point3f>                     cornerPoints = new ArrayList<>();
    private              List<geometry.Point3f>                     originalCorners = null;
    private              Surface                                surface;
    private              String                                 customName = null;
    private              double                                  edgeLength1 = 0.0;
    private              double                                  edgeLength2 = 0.0;
    private              List<geometry.Point32>                     cornerVertices = null;
    private              Frame3                                 localFrame = null;

    public QuadPanel() {
    }

    public QuadPanel(EventBus hierarchy, ConnectionSettings data) {
        super(hierarchy, data);
    }

    @Override
    public void init(EventBus hierarchy, ConnectionSettings data){
        super.init(hierarchy, data);
    }

    @Override
    public void initialize(LogCollector warnings){
        super.initialize(warnings);

        if(attributes == null)
            return;

        String finalToken = (String) attributes.get(stringTable[54]);
        if(this.getName() == null || "".equals(this.getName())){
            setName(finalToken, false);
        }

        this.customName = finalToken;
        if(referenceFrame != null){

            originalCorners = referenceFrame.rectangleCorners(0.0, 0.0, 0.0, width, height);
            surface = new PlaneSurface(originalCorners.get(0), originalCorners.get(1), originalCorners.get(2));
        }
    }

    @Override
    public void refreshFromData(){
        super.refreshFromData();

        edgeLength1   = 0;
        edgeLength2   = 0;
        cornerVertices = null;
        localFrame = null;

        if(!hasGenericData()){
            return;
        }

        String genericText = (String) genericData.get(stringTable[29]);
        cornerVertices = new ArrayList<>();
        String[] split = genericText.trim().split(" ");

        // stored as x, z, y with the x axis mirrored
        int i = 0;
        cornerVertices.add(new geometry.Point32( - Double.parseDouble(split[i].trim()),  Double.parseDouble(split[i + 2].trim()), Double.parseDouble(split[i + 1].trim())));
        i += 3;
        cornerVertices.add(new geometry.Point32( - Double.parseDouble(split[i].trim()),  Double.parseDouble(split[i + 2].trim()), Double.parseDouble(split[i + 1].trim())));
        i += 3;
        cornerVertices.add(new geometry.Point32( - Double.parseDouble(split[i].trim()),  Double.parseDouble(split[i + 2].trim()), Double.parseDouble(split[i + 1].trim())));
        i += 3;
        cornerVertices.add(new geometry.Point32( - Double.parseDouble(split[i].trim()),  Double.parseDouble(split[i + 2].trim()), Double.parseDouble(split[i + 1].trim())));
        i += 3;

        edgeLength1 = MathUtil.distance(cornerVertices.get(0), cornerVertices.get(1));
        edgeLength2 = MathUtil.distance(cornerVertices.get(1), cornerVertices.get(2));

        localFrame = new Frame3();

        geometry.Vector3 dir1     = new geometry.Vector3(cornerVertices.get(1).x - cornerVertices.get(0).x,
                                          cornerVertices.get(1).y - cornerVertices.get(0).y,
                                          cornerVertices.get(1).z - cornerVertices.get(0).z);
        dir1.normalize();

        geometry.Vector3 dir2     = new geometry.Vector3(cornerVertices.get(2).x - cornerVertices.get(1).x,
                                          cornerVertices.get(2).y - cornerVertices.get(1).y,
                                          cornerVertices.get(2).z - cornerVertices.get(1).z);
        dir2.normalize();

        geometry.Vector3 dir3 = MathUtil.cross(dir1, dir2);

        dir2 = MathUtil.cross(dir3, dir1);

        localFrame.setAxes(dir1, dir2, false, false);
        localFrame.setOrigin(MathUtil.midpoint(new geometry.Point32(cornerVertices.get(0)), new geometry.Point32(cornerVertices.get(2))));

    }

    @Override
    public CountedMap getProperties() {
        CountedMap properties = new CountedMap();
        describeShape(properties, -1, this.getType(), referenceFrame, width, height, frame, this.getCoordinates());

        if(frame != null){
            frame.getXAxis();
            frame.getYAxis();
            geometry.Vector3 loc1 = frame.toGlobalVector(width, 0.0, 0.0);
            geometry.Vector3 loc2 = frame.toGlobalVector(0.0, height, 0.0);

            double track = referenceFrame.measure(loc1.x, loc1.y, loc1.z);
            double rise  = referenceFrame.measure(loc2.x, loc2.y, loc2.z);

            final String sp = stringTable[88];
            properties.put(NameKeys.buildKey(sp, -1, -1, false, false, false, false, false), Double.valueOf(track));
            final String sp2 = stringTable[113];
            properties.put(NameKeys.buildKey(sp2, -1, -1, false, false, false, false, false), Double.valueOf(rise));
        }

        String type = this.getType();

        if(stringTable[106].equals(type)){
            String type2;
            QuadPanel qp;
            ItemInfo ii = Settings7.findPair(this);
            if(ii != null && ii instanceof QuadPanel){
                type2 = ii.getType();
                if((stringTable[106].equals(type2)))
                    qp = (QuadPanel) ii;
                else
                    qp = null;
            }
            else
                qp = null;

            if(qp != null){
                CountedMap qPgeom = PairGeometry.describe(referenceFrame, qp.getBaseFrame(), frame, qp.getFrame(1), width, height, qp.getFitWidth(), qp.getFitHeight(), this.getCoordinates());
                if(qPgeom != null)
                    properties.putAll(qPgeom);
            }
        }

        return properties;
    }

    @Override
    public int getStatus() {
        if(isComplete() == false){
            if(this.getStatusCode() == 0){
                return 1;
            }
            else{
                return -1;
            }
        }

        if(SizeCheck.matches(width, height, edgeLength1, edgeLength2, Settings7.sizeTolerance, null) == false){
            return 0;
        }

        return 1;
    }

    @Override
    public void fitToFrame(Frame3 target, double x, double y) {
        if(originalCorners.size() != 4)
            return;

        double widthTest = getFitWidth();
        double heightTest = getFitHeight();

        List<geometry.Point3f> localCorners = target.rectangleCorners(0.0, 0.0, 0.0, widthTest, heightTest);

        // pick the rotation of the fitted corners closest to the original corners
        int cyclicShift;
        if(widthTest == heightTest){
            double errorSums[] = new double[4];
            for(int bitShift = 0; bitShift < 4; bitShift++){
                errorSums[bitShift] = 0.0d;
                for(int noise = 0; noise < 4; noise++){
                    double dist = MathUtil.distance(localCorners.get((noise + bitShift) % 4), originalCorners.get(noise));
                    errorSums[bitShift] += (dist * dist);
                }
                errorSums[bitShift] /= 4.0d;
            }

            int minShift = 0;
            double minErr = errorSums[minShift];

            for(int bitShift = 1; bitShift < 4; bitShift++){
                if(errorSums[bitShift] < minErr){
                    minShift = bitShift;
                    minErr = errorSums[bitShift];
                }
            }
            cyclicShift = minShift;
        }
        else{
            double errorSums[] = new double[2];
            for(int bitShift = 0; bitShift < 2; bitShift++){
                errorSums[bitShift] = 0.0d;
                for(int noise = 0; noise < 4; noise++){
                    double dist = MathUtil.distance(localCorners.get((noise + 2 * bitShift) % 4), originalCorners.get(noise));
                    errorSums[bitShift] += (dist * dist);
                }
                errorSums[bitShift] /= 4.0d;
            }

            cyclicShift = 0;
            if(errorSums[1] < errorSums[0])
                cyclicShift = 2;
        }

        corners = new ArrayList<>();
        for(int j = 0; j < 4; j++){
            corners.add(localCorners.get((j + cyclicShift) % 4));
        }

        faceOrder = 1;
        rebuild();
        savedEditState = editState;
        fitted = true;
        setModified(true);
    }

    @Override
    public List<geometry.Point3f> getOriginalCorners() {
        return originalCorners;
    }

    @Override
    public List<geometry.Point3f> getCorners() {
        return corners;
    }

    @Override
    public boolean canPick(PickState mPick, CaptureTarget context){

        if(this.isLocked()){
            return false;
        }

        return true;
    }

    @Override
    public boolean handleDrag(PickState mPick, CaptureTarget context, Readout pixelPat, int x0, int y0, geometry.Point32 wPlumb, boolean shift, Document2 parentFs)
    {
        boolean picked = false;
        TransformState pickType = new TransformState(context);
        int ept = pickType.mode;
        Frame3 iu = pickType.isActive() ? pickType.frameFor(this) : frame;

        PickRay pickSeg = new PickRay(context, new geometry.Point2(x0, y0),
                                     new geometry.Point2(pixelPat.width, pixelPat.height), this.getCoordinates());

        geometry.Point32 local_picked_start = pickSeg.getStart();
        geometry.Point32 local_picked_end   = pickSeg.getEnd();

        List<geometry.Point3f> corners = this.corners;
        if ((mPick != null ? mPick.getTarget() : null) == null) {
            return picked;
        }

        geometry.Point32 local_start = iu.toLocal(local_picked_start);
        geometry.Point32 local_end   = iu.toLocal(local_picked_end);

        iu.toGlobalVector(local_end.x - local_start.x, local_end.y - local_start.y, 0.0);

        boolean stating;
        switch (ept) {
            case 2:
                stating = applyDrag(mPick, iu, local_picked_start, local_picked_end, false);
                break;
            default:
                boolean debug = ((mPick.options != null) && mPick.options.debug);
                stating = applyDrag(mPick, iu, local_picked_start, local_picked_end, debug);
                break;
        }
        if(stating){
            fireChanged();
            invalidate();
            rebuild();
        }
        return stating;
    }

    @Override
    public void rebuild() {
        super.rebuild();

        offsetPoints.clear();

        cornerPoints.clear();

        double segmentLength = getOffsetStep();
        if (corners == null)
            return;

        if (corners.size() > 3) {

            Vector32 zAxis = null;

            List<geometry.Point3f> cornerVerts = new ArrayList<>();

            cornerVerts.add(getCorner(0));
            cornerVerts.add(getCorner(1));
            cornerVerts.add(getCorner(2));

            geometry.Vector3 cornerNormal = PlaneFit.normalOf(cornerVerts);
            if(cornerNormal != null)
                zAxis = new Vector32(cornerNormal);

            if(MathUtil.dot(zAxis, referenceFrame.getZAxis()) < 0)
                zAxis.negate();

            Vector32 axis1 = MathUtil.direction(getCorner(0), getCorner(1));
            Vector32 axis2 = MathUtil.direction(getCorner(1), getCorner(2));

            double offsetDepth = segmentLength * faceOrder;
            for (int i = 0; i< 4; i++) {
                offsetPoints.add(new geometry.Point3f((float)(getCorner(i).x -
                                                       offsetDepth*zAxis.x),
                                               (float)(getCorner(i).y -
                                                       offsetDepth*zAxis.y),
                                               (float)(getCorner(i).z -
                                                       offsetDepth*zAxis.z)));
            }

            for (int i = 0; i < 4; i++) {
                cornerPoints.add(new geometry.Point3f(getCorner(i).x,
                                                  getCorner(i).y,
                                                  getCorner(i).z));
            }

            if(axis1 != null && axis2 != null){
                Vector32 yAxis = referenceFrame.getXAxis();
                Vector32 zAxis2 = referenceFrame.getYAxis();
                // flip both axes when either points against the reference frame
                if(MathUtil.dot(axis1, yAxis) < 0 || MathUtil.dot(axis2, zAxis2) < 0){
                    axis1.negate();
                    axis2.negate();
                }
                createFrame();
                frame.setAxes(axis1, axis2, false, false);
                frame.setOriginFloat(MathUtil.midpointFloat(getCorner(0), getCorner(2)));
            }

            double minX = Double.POSITIVE_INFINITY;
            double minY = Double.POSITIVE_INFINITY;
            double minZ = Double.POSITIVE_INFINITY;
            double maxX = Double.NEGATIVE_INFINITY;
            double maxY = Double.NEGATIVE_INFINITY;
            double maxZ = Double.NEGATIVE_INFINITY;

            for (geometry.Point3f point : corners) {
                geometry.Point3f keyCorner = frame.toLocalFloat(point);

                if (keyCorner.x < minX)
                    minX = keyCorner.x;
                if (keyCorner.y < minY)
                    minY = keyCorner.y;
                if (keyCorner.z < minZ)
                    minZ = keyCorner.z;
                if (keyCorner.x > maxX)
                    maxX = keyCorner.x;
                if (keyCorner.y > maxY)
                    maxY = keyCorner.y;
                if (keyCorner.z > maxZ)
                    maxZ = keyCorner.z;
            }

            double spanX = maxX - minX;
            double spanY = maxY - minY;
            double spanZ = maxZ - minZ;

            double maxSpan = Math.max(spanX, Math.max(spanY, spanZ));
            labelSize = LABEL_SCALE * (float)maxSpan;

            updateLabels();
        }

    }

    private void createFrame(){
        frame = new Frame3();
    }

    @Override
    public void buildScene(BranchGroup root, CaptureTarget context, VisibilityFilter visFilter) {
        buildPanel(root, context, Settings7.showGuides, true,
             true, true, false, false, true);

        addStepDecorations(root, context);

    }

    private boolean buildPanel(BranchGroup root, CaptureTarget context, boolean visible, boolean selectable,
                        boolean outlineVisible, boolean labelsVisible, boolean forDisplay,
                        boolean exportMode, boolean onExportLayer) {

        boolean flat = forDisplay ? false : this.isFlat();
        boolean extrude = forDisplay ? false : this.isExtruded();
        String layerName;

        if(exportMode || context == null)
            layerName = "";
        else
            layerName = this.layerNameFor(context.getViewId());

        return addPanelGeometry(root, referenceFrame, frame, width, height, thickness, width, height, thickness, context,
                       visible, selectable, outlineVisible, labelsVisible,
                       this.getAppearance(), layerName, onExportLayer,
                       flat, extrude, this.getLineStyle(true),
                       this.getDisplayColor(), this.getActiveVertex(), this.getType(),
                       faceOrder);
    }

    @Override
    public void buildOverlay(BranchGroup root, CaptureTarget context, int decimations, int pointsPerHole) {
        super.buildOverlay(root, context, decimations, pointsPerHole);
        if(context == null)
            return;

        String lt = stringTable[112];
        if(this.getLineStyle(true) == 1)
            lt = stringTable[62];

        boolean flat    =  this.isFlat();
        boolean extrude = this.isExtruded();
        String layerName = this.layerNameFor(context.getViewId());

        Lines.addPolyline(root, corners, this.getDisplayColor(), lt, true, false, 0f, false, context, flat, extrude, layerName);

        if(originalCorners != null && Settings7.showGuides){

            lt = stringTable[58];
            boolean showCornerHits = false;

            if(flat || extrude){
                lt = stringTable[66];
                showCornerHits = true;
            }

            Lines.addPolyline(root, originalCorners, this.getDisplayColor(), lt, true, false, 0f, showCornerHits, context, flat, extrude, layerName);

            double amp = 0.3* Math.min(getFitWidth(), getFitHeight());
            addDirectionArrow(root, context, referenceFrame, amp, faceOrder, stringTable[37], getDisplayColor(), flat, extrude, layerNameFor(context.getViewId()));
        }

        addStepDecorations(root, context);
    }

    private geometry.Point32 getCornerVertex(int corner){

        if(frame == null)
            return null;

        if(corner == 0)
            return frame.toGlobal(-0.5 * width, -0.5 * height, 0.0);
        else if(corner == 1)
            return frame.toGlobal( 0.5 * width, -0.5 * height, 0.0);
        else if(corner == 2)
            return frame.toGlobal( 0.5 * width,  0.5 * height, 0.0);
        else if(corner == 3)
            return frame.toGlobal(-0.5 * width,  0.5 * height, 0.0);
        else
            return null;
    }

    @Override
    public void paint(CaptureTarget target, Graphics2D g2d) {
        AppContext2 dp = AppContext2.getInstance();

        Color color = CaptureTarget.resolveVertexColor(SelectionState.SELECTED_VERTEX, "", this.getDisplayColor(), null, target);
        Composite dirColor;

        PickState mPick = PickState.getInstance();

        List<geometry.Point32> c = toDisplayPoints(corners);

        if (Checks.isEmpty((Collection)c) || referenceFrame == null) {
            drawLabels(target, g2d);
            return;
        }

        TransformState pickType = new TransformState(target);
        int ept = pickType.mode;
        int orientation = pickType.orientation;
        int handedness  = pickType.handedness;

        if(pickType.isActive() == false) {
            if (this.isFlat() && getSelectionCount() > 1) {
                for(int i = 0; i < c.size(); i++){
                    int size = 6;
                    if(i == this.getActiveVertex())
                        size = 12;
                    dirColor = i != this.getActiveVertex() ? AppearanceFactory.halfAlphaComposite : AppearanceFactory.lowAlphaComposite;
                    Environment.drawVertex(c.get(i), size, target, g2d, this.getDisplayColor(), color, true, true, dirColor);

                    if(mPick.overlayHidden)
                        continue;

                    if(i < (c.size() - 1) || c.size() == 4)
                        Environment.drawLine(c.get(i), c.get((i+1)%corners.size()), 0.01, Color.white, target, g2d);
                }

                if(!mPick.overlayHidden && this.getSelectedVertex() != -1)
                    Environment.drawLine(getVertex(getSelectedVertex()), null, dp.getMarkerSize(), getColor(SelectionState.SELECTED), target, g2d);
            }

            drawLabels(target, g2d);
            return;
        }

        switch(ept){
            case 1:
                for(int i = 0; i < c.size(); i++) {
                    int size = 6;
                    if(i == this.getActiveVertex())
                        size = 12;
                    dirColor = i != this.getActiveVertex() ? AppearanceFactory.halfAlphaComposite : AppearanceFactory.lowAlphaComposite;
                    Environment.drawVertex(c.get(i), size, target, g2d, this.getDisplayColor(), color, true, true, dirColor);
                }

                if(mPick.overlayHidden)
                    break;

                boolean present = stringTable[106].equals(this.getType());

                if(present == true)
                    Environment.drawLine(c.get(0), c.get(1), 0.01, Color.white, target, g2d);
                else {
                    for (int i = 0; i < c.size(); i++) {
                        if(i < c.size() -1 || c.size() == 4)
                            Environment.drawLine(c.get(i), c.get((i + 1) % corners.size()), 0.01, Color.white, target, g2d);
                    }
                }

                if (getSelectedVertex() != -1) {
                    Environment.drawLine(getVertex(getSelectedVertex()), null, dp.getMarkerSize(), getColor(SelectionState.SELECTED), target, g2d);
                }

                if(referenceFrame == null || Settings7.showGuides == false)
                    break;

                for(int i = 0; i < corners.size(); i++){
                    if(present == true){
                        if(i != 0 && i != 1)
                            continue;
                    }
                    geometry.Point32 cornerLocal = getCornerVertex(i);
                    geometry.Point3f cornerSurface = originalCorners.get(i);

                    geometry.Point32 concord = referenceFrame.toLocal(cornerLocal);
                    geometry.Point32 right  = referenceFrame.toGlobal(concord.x, concord.y, 0d);
                    Color c2 = Color.cyan;
                    drawGuideLine(new geometry.Point3f(right), cornerSurface, referenceFrame, target, g2d, c2);
                }

                if(originalCorners != null && fitted && corners.size() > 2){
                    if(stringTable[106].equals(this.getType()))
                        break;

                    geometry.Point3f p1 = MathUtil.midpointFloat(corners.get(0), corners.get(2));
                    geometry.Point3f p2 = MathUtil.midpointFloat(originalCorners.get(0), originalCorners.get(2));

                    geometry.Point32 p3 = referenceFrame.toLocal(new geometry.Point32(p1));
                    geometry.Point32 p4 = referenceFrame.toGlobal(p3.x, p3.y, 0d);

                    drawGuideLine(new geometry.Point3f(p4), p2, referenceFrame, target, g2d, Color.cyan);
                }

                break;
            case 2:

                if(mPick.overlayHidden || referenceFrame == null || !Settings7.showGuides)
                    break;

                Group2 face = Group2.fromFrames(frame, referenceFrame, this.width, this.height);
                if(Group2.isValid(face)){

                    double xMin = face.getMin().x;
                    double yMin = face.getMin().y;
                    double zMin = face.getMin().z;
                    double xMax = face.getMax().x;
                    double yMax = face.getMax().y;
                    double zMax = face.getMax().z;

                    if(!stringTable[106].equals(this.getType())){
                        geometry.Point32 p1 = referenceFrame.toGlobal(xMin, yMin, zMin);
                        geometry.Point32 p2 = referenceFrame.toGlobal(xMin, yMin, zMax);
                        Color c1 = Color.cyan;
                        drawGuideLine(new geometry.Point3f(p1), new geometry.Point3f(p2), referenceFrame, target, g2d, c1);

                        geometry.Point32 p3 = referenceFrame.toGlobal(xMin, yMax, zMin);
                        geometry.Point32 p4 = referenceFrame.toGlobal(xMin, yMax, zMax);
                        Color c2 = Color.cyan;
                        drawGuideLine(new geometry.Point3f(p3), new geometry.Point3f(p4), referenceFrame, target, g2d, c2);

                        geometry.Point32 p5 = referenceFrame.toGlobal(xMax, yMax, zMin);
                        geometry.Point32 p6 = referenceFrame.toGlobal(xMax, yMax, zMax);
                        Color c3 = Color.cyan;
                        drawGuideLine(new geometry.Point3f(p5), new geometry.Point3f(p6), referenceFrame, target, g2d, c3);

                        geometry.Point32 p7 = referenceFrame.toGlobal(xMax, yMin, zMin);
                        geometry.Point32 p8 = referenceFrame.toGlobal(xMax, yMin, zMax);
                        Color c4 = Color.cyan;
                        drawGuideLine(new geometry.Point3f(p7), new geometry.Point3f(p8), referenceFrame, target, g2d, c4);
                    }
                    else{
                        geometry.Point32 p1 = referenceFrame.toGlobal(xMin, yMin, zMin);
                        geometry.Point32 p2 = referenceFrame.toGlobal(xMin, yMin, zMax);
                        Color c1 = Color.cyan;
                        drawGuideLine(new geometry.Point3f(p1), new geometry.Point3f(p2), referenceFrame, target, g2d, c1);

                        geometry.Point32 p5 = referenceFrame.toGlobal(xMax, yMax, zMin);
                        geometry.Point32 p6 = referenceFrame.toGlobal(xMax, yMax, zMax);
                        Color c3 = Color.cyan;
                        drawGuideLine(new geometry.Point3f(p5), new geometry.Point3f(p6), referenceFrame, target, g2d, c3);
                    }
                }
                break;
        }
        drawLabels(target, g2d);
    }

    @Override
    @Deprecated
    public void paintChildren(CaptureTarget target, Graphics2D imageGraphics2D, int width, int height) { }

    @Override
    public List<String> getInfoLines() {

        List<String> lines = super.getInfoLines();

        lines.add(stringTable[9] + faceOrder);

        if (this.hasDefaultLabel) {
            lines.add(stringTable[56] + "");
        }
        else {

            lines.add(stringTable[56] + "");
        }

        return lines;
    }

    @Override
    public void parseInfoLines(List<String> additionalProperties, Formats importMode) {
     super.parseInfoLines(additionalProperties, importMode);

     this.hasDefaultLabel = true;

     for (String property : additionalProperties) {
         String[] tokens3;

         tokens3 = property.split(stringTable[20]);

         final String key = tokens3[0];
         final String value = (tokens3.length == 2) ? tokens3[1] : "";

         if (key.equals(stringTable[55])) {
             faceOrder = Integer.parseInt(value.trim());
         }
         else if (key.equals(stringTable[38])) {
             if (value.trim().equals("")) {
                 this.hasDefaultLabel = true;
             }
             else {
                 this.hasDefaultLabel = false;
             }
         }
     }

     initialize((LogCollector) null);
     rebuild();
     refreshFromData();
    }

    @Override
    public int getTypeId() { return TYPE_CODE; }

    @Override
    public double distanceTo(double sX, double sY, double sZ) {

        if(fitted)
            return super.distanceTo(sX, sY, sZ);

        if(surface == null || !surface.isValid())
            return Double.POSITIVE_INFINITY;
        else
            return this.surface.distance(sX, sY, sZ);
    }

    @Override
    public Group2 getBounds() {
        if(fitted && !Checks.isEmpty((Collection) corners))
            return BoxFactory.fromPoints(corners);
        else
            return BoxFactory.fromPoints(originalCorners);
    }

    @Override
    public List<geometry.Point32> getPathPoints(geometry.Point32 planeRef)
    {
        List<geometry.Point32> pathPoints;

        if(fitted)
            return super.getPathPoints(planeRef);

        pathPoints = new ArrayList<>();
        for(geometry.Point3f o3 : originalCorners)
            pathPoints.add(new geometry.Point32(o3));

        return pathPoints;
    }

    @Override
    public boolean containsBounds(Group2 box)
    {
        if(fitted)
            return super.containsBounds(box);

        if(surface == null || !surface.isValid())
            return false;
        else
            return surface.containsBox(box);
    }

    @Override
    public String getName() {
        if(Checks.isEmpty((Collection) names)){
            if(customName != null)
                return customName;
            else
                return "";
        }
        else
            return names.get(0);
    }

    @Override
    public int validateFields() {
        int result = checkField(NameKeys.normalizeName(stringTable[11]));
        if(result != 1)
            return result;

        result = checkField(NameKeys.normalizeName(stringTable[1]));
        if(result != 1)
            return result;

        result = checkField(NameKeys.normalizeName(stringTable[16]));
        if(result != 1)
            return result;

        result = checkField(NameKeys.normalizeName(stringTable[78]));
        if(result != 1)
            return result;

        result = checkField(NameKeys.normalizeName(stringTable[107]));
        if(result != 1)
            return result;

        result = checkField(NameKeys.normalizeName(stringTable[39]));
        if(result != 1)
            return result;

        result = checkField(NameKeys.normalizeName(stringTable[3]));
        if(result != 1)
            return result;

        result = checkField(NameKeys.normalizeName(stringTable[93]));
        if(result != 1)
            return result;

        result = checkField(NameKeys.normalizeName(stringTable[26]));
        if(result != 1)
            return result;

        result = checkField(NameKeys.normalizeName(stringTable[2]));
        if(result != 1)
            return result;

        return 1;
    }

    @Override
    @Api
    public String getTitle() {
        String local = getType();

        if (local.equals(stringTable[59]))
        	return stringTable[85];
        if (local.equals(stringTable[106]))
        	return stringTable[18];

        return super.getTitle();
    }

    @Override
    @Api
    public String getDescription() {
        String local = getType();

        if (local.equals(stringTable[106]))
        	return LocalizedMessage.format(stringTable[48], new Object[0]);
        if (local.equals(stringTable[59]))
        	return LocalizedMessage.format(stringTable[25], new Object[0]);

        return LocalizedMessage.format(stringTable[73], new Object[0]);
    }

    @Override
    public CountedMap buildProperties(String geometryKeySuffix, CountedMap properties) {
        properties = super.buildProperties(geometryKeySuffix, properties);

        TextureOptions textOptions = (TextureOptions) properties.get(stringTable[92]);
        if(getType().equals(stringTable[106])){
            textOptions.setScaleX(Settings7.signScaleX);
            textOptions.setScaleY(Settings7.signScaleY);
            textOptions.setOffsetX(Settings7.signOffsetX);
            textOptions.setOffsetY(Settings7.signOffsetY);
            textOptions.alignToWidth = true;
            textOptions.alignToHeight = false;
            textOptions.mode = 2;
            textOptions.shader = Shader.STANDARD;
            textOptions.locked = true;
            textOptions.shadow = isTextEnabled() ? Settings7.signTextEnabled : false;
            textOptions.level = Settings7.signLevel;
            textOptions.weight = Settings7.signWeight;
            textOptions.count = Settings7.signCount;
        }
        else{

            textOptions.setOffsetX(Settings7.surfaceOffsetX);
            textOptions.setOffsetY(Settings7.surfaceOffsetY);
            textOptions.setScaleX(Settings7.surfaceScaleX);
            textOptions.setScaleY(Settings7.surfaceScaleY);

            boolean live = true;

            final String object;
            if((object = (String) getAttribute(stringTable[6])) != null){
                List<?> pieces = Settings7.findNodesByKey(object);

                if(pieces != null){

                    Frame3 otherFrame;
                    Group2 surface = new Group2((otherFrame = referenceFrame));

                    // the combined extent is used only when every piece is a panel aligned with this one
                    for(Object item : pieces){
                        ItemInfo piece = (ItemInfo) item;
                        if(piece instanceof QuadPanel == false){
                            live = false;
                            break;
                        }
                        else if(piece == this || ((QuadPanel)piece).getBaseFrame().isAligned(otherFrame, Settings7.alignmentTolerance, 0.05)){
                            surface.addPoints(((QuadPanel)piece).getOriginalCorners());
                            continue;
                        }
                        else{
                            live = false;
                            break;
                        }
                    }

                    if(live && surface.hasPoints()){
                        double xSpan = 2 * surface.getHalfSpanX();
                        double ySpan = 2 * surface.getHalfSpanY();

                        double cornerXSpan = xSpan / (width);
                        double cornerYSpan = ySpan / (height);

                        cornerXSpan = Math.max(cornerXSpan, Settings7.surfaceScaleX);
                        cornerYSpan = Math.max(cornerYSpan, Settings7.surfaceScaleY);

                        textOptions.setScaleX(cornerXSpan);
                        textOptions.setScaleY(cornerYSpan);
                    }
                }
            }

            textOptions.rotation = 0;
            textOptions.alignToWidth = false;
            textOptions.alignToHeight = true;
            textOptions.mode = 3;
            textOptions.shader = Shader.STANDARD;
            textOptions.shadow = isTextEnabled() ? Settings7.surfaceTextEnabled : false;
            textOptions.level = Settings7.surfaceLevel;
            textOptions.weight = Settings7.surfaceWeight;
            textOptions.count = Settings7.surfaceCount;
        }

        return properties;
    }

    @Override
    public boolean fitSurface(){

        if(originalCorners.size() != 4)
            return false;

        Frame3 testFrame = this.getFittingFrame();

        if(testFrame == null)
            return false;

        double widthTest = getFitWidth();
        double heightTest = getFitHeight();

        List<geometry.Point3f> localCorners = testFrame.rectangleCorners(0.0, 0.0, 0.0, getFitWidth(), getFitHeight());

        int cyclicShift = 0;
        if(widthTest == heightTest){
            double errorSums[] = new double[4];
            for(int bitShift = 0; bitShift < errorSums.length; bitShift++){
                errorSums[bitShift] = 0.0d;
                for(int noise = 0; noise < 4; noise++){
                    geometry.Point3f shiftedCornerVector = localCorners.get((noise + bitShift)%4);
                    geometry.Point3f originalCornerVector = originalCorners.get(noise);
                    double dist = MathUtil.distance(shiftedCornerVector, originalCornerVector);
                    errorSums[bitShift] += (dist*dist);
                }
                errorSums[bitShift] = errorSums[bitShift] / 4.0d;
            }

            int minShift = 0;
            double minErr = errorSums[minShift];

            for(int bitShift = 1; bitShift < errorSums.length; bitShift++){
                if(errorSums[bitShift] < minErr){
                    minShift = bitShift;
                    minErr = errorSums[minShift];
                }
            }
            cyclicShift = minShift;
        }
        else{
            double errorSums [] = new double[2];
            for(int bitShift = 0; bitShift < errorSums.length; bitShift++){
                errorSums[bitShift] = 0.0d;
                for(int noise = 0; noise < 4; noise++){
                    geometry.Point3f shiftedCornerVector = localCorners.get((noise + 2*bitShift)%4);
                    geometry.Point3f originalCornerVector = originalCorners.get(noise);
                    double dist = MathUtil.distance(shiftedCornerVector, originalCornerVector);
                    errorSums[bitShift] += (dist * dist);
                }
                errorSums[bitShift] = errorSums[bitShift] / 4.0d;
            }

            int minShift = 0;
            if(errorSums[1] < errorSums[0])
                minShift = 2;

            cyclicShift = minShift;
        }

        corners = new ArrayList<>();
        for(int j = 0; j < 4 ; j++){
            corners.add(localCorners.get((j + cyclicShift) % 4));
        }

        faceOrder = 1;

        fitted = true;
        rebuild();

        savedEditState = editState;
        setModified(true);
        return true;
    }

    @Override
    public int pickVertex(int vx2d, int vy2d, CaptureTarget context, geometry.Point32 nearFieldPlumb, double nearFieldBias) {
        if (Checks.isEmpty((Collection) corners))
            return -1;

        return PickUtil.pickVertex(vx2d, vy2d, toDisplayPoints(corners), null,
                                                       true, context, nearFieldBias);
    }

    @Override
    public int pickEdge(int vx2d, int vy2d, CaptureTarget context, geometry.Point32 nearFieldPlumb, double nearFieldBias) {
        if (Checks.isEmpty((Collection) corners)) {
            return -1;
        }

        return PickUtil.pickEdge(vx2d, vy2d, toDisplayPoints(corners), null, context, nearFieldBias);
    }

    @Override
    public CountedMap getGeometry() {
        CountedMap geometry = super.getGeometry();
        if(corners == null)
            return geometry;

        List<geometry.Point3f> gCorners = new ArrayList<>();

        for(int i = 0; i < corners.size(); i++){

            gCorners.add(new geometry.Point3f(getCorner(i)));
        }

        geometry.put(stringTable[79], gCorners);
        return geometry;
    }

    @Override
    public void applyTransform(DragInfo map, geometry.Matrix4 mat4) {
        if(mat4 == null || map == null)
            return;

        List<geometry.Point3f> oCornerVectors = (List<geometry.Point3f>) map.get(stringTable[12]);
        if(oCornerVectors == null)
            return;

        for(int i = 0; i < corners.size(); i++){
            geometry.Point3f shorelinePoint = oCornerVectors.get(i);
            geometry.Point3f shorelineClone = new geometry.Point3f(shorelinePoint);

            mat4.transform(shorelineClone);

            corners.get(i).set(shorelineClone);
        }

        invalidate();
        rebuild();
        fireChanged();
    }

    @Override
    public boolean hasReferenceFrame() {
        if (referenceFrame != null) {
            return true;
        }
        return false;
    }

    @Override
    public Frame3 getSurfaceFrame() {
        return referenceFrame;
    }

    @Override
    public void write(@NonNull SaveContext out) {
        super.write(out);
        try {
            out.getOutput().writeInt(faceOrder);
            out.getOutput().writeBoolean(hasDefaultLabel);
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
    }

    @Override
    public boolean read(DataInputStream stream, String version, String format) {
        super.read(stream, version, format);
        String versionText = version != null ? version : stringTable[68];
        versionText.trim().toLowerCase();
        try {
            faceOrder = stream.readInt();
            hasDefaultLabel = stream.readBoolean();
            initialize((LogCollector) null);
            rebuild();
            refreshFromData();
            return true;
        } catch (Exception e) {
            Log.logger.debug(Log.describe(e));
            return false;
        }
    }

    @Override
    public Map<PropertyKey, String> getPropertyNames() {
        Map<PropertyKey, String> map = super.getPropertyNames();
        map.put(BaseProperty.CENTER_X, stringTable[103]);
        map.put(BaseProperty.CENTER_Y, stringTable[70]);
        map.put(BaseProperty.CENTER_Z, stringTable[80]);
        map.put(PanelField.DIR_X_X, stringTable[7]);
        map.put(PanelField.DIR_X_Y, stringTable[64]);
        map.put(PanelField.DIR_X_Z, stringTable[74]);
        map.put(PanelField.DIR_Y_X, stringTable[28]);
        map.put(PanelField.DIR_Y_Y, stringTable[32]);
        map.put(PanelField.DIR_Y_Z, stringTable[40]);
        map.put(PanelField.DIR_Z_X, stringTable[17]);
        map.put(PanelField.DIR_Z_Y, stringTable[10]);
        map.put(PanelField.DIR_Z_Z, stringTable[8]);
        map.put(PanelField.WIDTH, stringTable[86]);
        map.put(PanelField.DEPTH, stringTable[108]);
        map.put(PanelField.HEIGHT, stringTable[49]);
        return map;
    }

    @Override
    public Map<PropertyKey, String> getPropertyValues() {
        Map<PropertyKey, String> map = super.getPropertyValues();
        Frame3 panelFrame = getFrame(1);
        if (panelFrame != null) {
            geometry.Point32 origin = panelFrame.getOrigin();
            geometry.Point32 center = getCoordinates().toLocal(origin, true);
            Vector32 xAxis = panelFrame.getXAxis();
            Vector32 yAxis = panelFrame.getYAxis();
            Vector32 zAxis = panelFrame.getZAxis();
            geometry.Vector3 dirX = getCoordinates().toLocalDirection(xAxis, true);
            geometry.Vector3 dirY = getCoordinates().toLocalDirection(yAxis, true);
            geometry.Vector3 dirZ = getCoordinates().toLocalDirection(zAxis, true);
            PropertyUtil.putValue(BaseProperty.CENTER_X, Double.valueOf(center.x), map);
            PropertyUtil.putValue(BaseProperty.CENTER_Y, Double.valueOf(center.y), map);
            PropertyUtil.putValue(BaseProperty.CENTER_Z, Double.valueOf(center.z), map);
            PropertyUtil.putValue(PanelField.DIR_X_X, Double.valueOf(dirX.x), map);
            PropertyUtil.putValue(PanelField.DIR_X_Y, Double.valueOf(dirX.y), map);
            PropertyUtil.putValue(PanelField.DIR_X_Z, Double.valueOf(dirX.z), map);
            PropertyUtil.putValue(PanelField.DIR_Y_X, Double.valueOf(dirY.x), map);
            PropertyUtil.putValue(PanelField.DIR_Y_Y, Double.valueOf(dirY.y), map);
            PropertyUtil.putValue(PanelField.DIR_Y_Z, Double.valueOf(dirY.z), map);
            PropertyUtil.putValue(PanelField.DIR_Z_X, Double.valueOf(dirZ.x), map);
            PropertyUtil.putValue(PanelField.DIR_Z_Y, Double.valueOf(dirZ.y), map);
            PropertyUtil.putValue(PanelField.DIR_Z_Z, Double.valueOf(dirZ.z), map);
            PropertyUtil.putValue(PanelField.WIDTH, Double.valueOf(width), map);
            PropertyUtil.putValue(PanelField.HEIGHT, Double.valueOf(height), map);
            PropertyUtil.putValue(PanelField.DEPTH, Double.valueOf(depth), map);
        }
        return map;
    }

    @Override
    public boolean fitToImage() {
        String type = getType();
        if (!stringTable[59].equals(type) && !stringTable[106].equals(type)) {
            return false;
        }
        if (!hasImage()) {
            return false;
        }
        if (frame == null) {
            return false;
        }
        ImageInfo info = getImageInfo();
        if (info == null) {
            return false;
        }
        Frame3 fitFrame = getFittingFrame();
        BufferedImage image = getLayer(0).getImage();
        if (image == null) {
            return false;
        }
        int imageWidth = image.getWidth();
        if (!fitImage(image, info.physicalWidth / imageWidth, fitFrame, frame, corners, width, height, type)) {
            return false;
        }
        if (cornerVertices != null && genericData != null && getStatusCode() == 1) {
            geometry.Point32 origin = frame.getOriginPoint();
            geometry.Vector3 direction = frame.getDirection();
            geometry.Vector3 fitDirection = fitFrame.getDirection();
            List<geometry.Point3f> points = new ArrayList<>();
            for (geometry.Point32 vertex : cornerVertices) {
                points.add(new geometry.Point3f(vertex));
            }
            TextureOptions.projectCorners(direction, origin, fitDirection, points, edgeLength1, edgeLength2);
            cornerVertices.clear();
            for (geometry.Point3f point : points) {
                cornerVertices.add(new geometry.Point32(point));
            }
            // written back in the stored x, z, y order with x mirrored, rounded to three decimals
            double scale = 1000.0;
            String text = "";
            for (geometry.Point32 vertex : cornerVertices) {
                double x = Math.round(vertex.x * scale) / scale;
                double y = Math.round(vertex.y * scale) / scale;
                double z = Math.round(vertex.z * scale) / scale;
                String entry = new StringBuilder(String.valueOf(-x)).append(" ").append(z)
                        .append(" ").append(y).toString();
                if (text.equals("")) {
                    text = entry;
                } else {
                    text = new StringBuilder(String.valueOf(text)).append(" ").append(entry).toString();
                }
            }
            genericData.put(stringTable[96], text);
            refreshFromData();
        }
        invalidate();
        rebuild();
        return true;
    }

    private static boolean fitImage(BufferedImage image, double scale, Frame3 fitFrame, Frame3 panelFrame,
            List<geometry.Point3f> points, double panelWidth, double panelHeight, String type) {
        if (panelFrame != null && fitFrame != null && points != null && image != null) {
            geometry.Point2 outer;
            geometry.Point2 inner;
            if (stringTable[42].equals(type)) {
                outer = new geometry.Point2(0.5 * panelWidth + Settings7.signBorder + Settings7.signBorderExtra,
                        0.5 * panelHeight + Settings7.signBorder + Settings7.signBorderExtra);
                inner = new geometry.Point2(0.5 * panelWidth + Settings7.signBorder, 0.5 * panelHeight + Settings7.signBorder);
            } else {
                if (panelWidth < 2.0 * Settings7.imageMargin) {
                    return false;
                }
                if (panelHeight < 2.0 * Settings7.imageMargin) {
                    return false;
                }
                outer = new geometry.Point2(0.5 * panelWidth - Settings7.imageMargin, 0.5 * panelHeight - Settings7.imageMargin);
                inner = null;
            }
            return TextureOptions.fitToImage(image, scale, fitFrame, Settings7.imageTolerance, panelFrame, points,
                    panelWidth, panelHeight, outer, inner);
        }
        return false;
    }

    @Override
    @Deprecated
    public String getDisplayType() {
        String type = getType();
        if (stringTable[106].equals(type) && Settings7.findPair(this) != null) {
            type = stringTable[19];
        }
        return type;
    }

    @Override
    public String getSizeCode() {
        String type = getDisplayType();
        if (type.equals(stringTable[106])) {
            return stringTable[5];
        }
        if (type.equals(stringTable[59])) {
            if (width == height) {
                int size = (int) Math.max(width * 1000.0, height * 1000.0);
                return new StringBuilder("").append(String.valueOf(size)).toString();
            }
            int size = (int) Math.min(width * 1000.0, height * 1000.0);
            return new StringBuilder(stringTable[97]).append(String.valueOf(size)).toString();
        }
        if (type.equals(stringTable[77])) {
            return stringTable[105];
        }
        return "";
    }

    @Override
    public String getOrientationCode() {
        geometry.Vector3 direction = getFacingDirection();
        if (direction == null) {
            return "";
        }
        return direction.y > 0.9999 ? stringTable[104] : direction.y < -0.9999 ? stringTable[67] : stringTable[117];
    }

    @Override
    public Stream<PropertyKey> getPropertyFields() {
        return Stream.concat(super.getPropertyFields(), Stream.of(PanelField.values()));
    }

    @Override
    public Object getPropertyValue(PropertyKey key) {
        PanelField field = key.as(PanelField.class);
        if (field == null) {
            return super.getPropertyValue(key);
        }
        Log.logger.error(new StringBuilder(stringTable[91]).append(getClass().getSimpleName()).append(stringTable[30])
                .append(key).append("").toString());
        return null;
    }

    @Override
    public boolean setPropertyValue(PropertyKey key, Object value, boolean notify) {
        PanelField field = key.as(PanelField.class);
        if (field == null) {
            return super.setPropertyValue(key, value, notify);
        }
        Log.logger.error(new StringBuilder(stringTable[27]).append(getClass().getSimpleName()).append(stringTable[84])
                .append(key).append("").toString());
        return false;
    }

    @Override
    public List<Pair<String, String>> getInfoPairs(String context) {
        List<Pair<String, String>> list = new ArrayList<>();
        list.add(new Pair<>(stringTable[76], getIdentifier()));
        List<String> keys = new ArrayList<>();
        keys.add(stringTable[90]);
        keys.add(stringTable[43]);
        for (String key : keys) {
            String value = (String) getProperty(key);
            list.add(new Pair<>(key, value != null ? value : ""));
        }
        list.add(new Pair<>(stringTable[98], getCreatedText()));
        list.add(new Pair<>(stringTable[69], getModifiedText()));
        String dimensions = "";
        String type = getType();
        if (type.equals(stringTable[106])) {
            dimensions = new StringBuilder(String.valueOf((int) (1000.0 * width))).append("")
                    .append((int) (1000.0 * height)).append("").append((int) (1000.0 * thickness)).toString();
        } else if (type.equals(stringTable[52])) {
            dimensions = new StringBuilder(String.valueOf((int) (1000.0 * width))).append("")
                    .append((int) (1000.0 * height)).toString();
        }
        list.add(new Pair<>(stringTable[57], dimensions));
        list.add(new Pair<>(stringTable[47], getField(stringTable[21])));
        String currentType = getType();
        if (currentType.equals(stringTable[106])) {
            list.add(new Pair<>(stringTable[50], getField(stringTable[33])));
            list.add(new Pair<>(stringTable[36], getField(stringTable[51])));
            list.add(new Pair<>(stringTable[15], getField(stringTable[61])));
            list.add(new Pair<>(stringTable[63], getField(stringTable[75])));
            list.add(new Pair<>(stringTable[87], getField(stringTable[60])));
            list.add(new Pair<>(stringTable[82], getField(stringTable[101])));
            list.add(new Pair<>(stringTable[114], getField(stringTable[102])));
            list.add(new Pair<>(stringTable[110], getField(stringTable[95])));
            list.add(new Pair<>(stringTable[99], getField(stringTable[83])));
            list.add(new Pair<>(stringTable[71], getField(stringTable[0])));
            list.add(new Pair<>(stringTable[116], getField(stringTable[13])));
            list.add(new Pair<>(stringTable[24], getField(stringTable[72])));
            list.add(new Pair<>(stringTable[23], getField(stringTable[46])));
        } else if (currentType.equals(stringTable[59])) {
            list.add(new Pair<>(stringTable[44], getField(stringTable[14])));
            list.add(new Pair<>(stringTable[35], getField(stringTable[65])));
            list.add(new Pair<>(stringTable[94], getField(stringTable[34])));
            list.add(new Pair<>(stringTable[4], getField(stringTable[53])));
            list.add(new Pair<>(stringTable[100], getField(stringTable[109])));
            list.add(new Pair<>(stringTable[22], getField(stringTable[31])));
            list.add(new Pair<>(stringTable[81], getField(stringTable[89])));
            list.add(new Pair<>(stringTable[45], getField(stringTable[115])));
            list.add(new Pair<>(stringTable[41], getField(stringTable[111])));
        }
        return list;
    }

    private static final String stringTable[];
    static {
        String[] table = new String[118];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = '\u000e';
        int position = -1;
        int key = 20;
        boolean lastBlock = false;
        // each block holds length-prefixed chunks; every char is masked with the block key and a position value
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 34;
                        break;
                    case 1:
                        mask = 60;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 9;
                        break;
                    case 4:
                        mask = 36;
                        break;
                    case 5:
                        mask = 64;
                        break;
                    default:
                        mask = 113;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\u0010';
            position = -1;
            key = 115;
            lastBlock = true;
        }
        stringTable = table;
    }
}
