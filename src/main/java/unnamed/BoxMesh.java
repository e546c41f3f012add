package unnamed;

/** The mesh of a box set in a frame, drawn with the faces chosen (z-min, x-min, x-max, y-min, y-max, z-max). */
public class BoxMesh extends ClassKind {

    /**
     * All six faces are drawn until setFaces is called. Indices 0 to 5 are z-min, x-min, x-max,
     * y-min, y-max and z-max.
     */
    private boolean[] faces = { true, true, true, true, true, true };

    public BoxMesh(ClassKind parent, CoordinateSystem system) {
        setParentKind(parent);
    }

    /** Sets the box from (x0, y0, z0) to (x1, y1, z1) in the frame's coordinates. */
    public void setBox(Frame3 frame, double x0, double y0, double z0, double x1, double y1, double z1) {
        setFrame(CylinderMesh.matrixOf(frame));
        // Coordinates are narrowed to float here.
        setBounds(new geometry.Point3f((float) x0, (float) y0, (float) z0), new geometry.Point3f((float) x1, (float) y1, (float) z1));
        // prepare runs last, once the frame and the bounds are both set.
        prepare();
    }

    public void setFaces(boolean[] faces) {
        // The array is cloned, so later changes to the caller's array do not change which faces
        // are drawn.
        this.faces = faces.clone();
    }

    @Override
    protected java.util.List<geometry.Point3f> quads() {
        return boxQuads(faces);
    }
}
