package unnamed;

import geometry.Point32;
import geometry.Point3f;

/** The mesh of a cylinder around an axis from a bottom to a top centre, with or without its caps. */
public class CylinderMesh extends ClassKind {

    private final Frame3 axisFrame = new Frame3();
    private double radius, height;
    private boolean[] caps = { true, true };

    public CylinderMesh(ClassKind parent, CoordinateSystem system) {
        setParentKind(parent);
    }

    /** The matrix taking the frame's coordinates to the world. */
    static geometry.Matrix4 matrixOf(Frame3 f) {
        geometry.Matrix4 m = new geometry.Matrix4();
        Point32 o = f.getOrigin();
        m.setColumn(0, f.getXAxis().x, f.getXAxis().y, f.getXAxis().z, 0);
        m.setColumn(1, f.getYAxis().x, f.getYAxis().y, f.getYAxis().z, 0);
        m.setColumn(2, f.getZAxis().x, f.getZAxis().y, f.getZAxis().z, 0);
        // The axis columns have w = 0 and the origin column has w = 1, so only points are moved by
        // the origin.
        m.setColumn(3, o.x, o.y, o.z, 1);
        return m;
    }

    /** Sets the axis (bottom to top centre) and the radius; the frame's z runs along the axis. */
    public void setAxis(Point32 bottom, Point32 top, double radius) {
        geometry.Vector3 z = new geometry.Vector3(top.x - bottom.x, top.y - bottom.y, top.z - bottom.z);
        // The height is taken before z is normalized.
        height = z.length();
        z.normalize();
        // The helper axis is chosen to be far from parallel to z, so the cross product below does
        // not vanish.
        geometry.Vector3 x = Math.abs(z.x) < 0.9 ? new geometry.Vector3(1, 0, 0) : new geometry.Vector3(0, 1, 0);
        geometry.Vector3 y = new geometry.Vector3();
        y.cross(z, x);
        y.normalize();
        // x is rebuilt from y × z, so the three axes are at right angles and of unit length.
        x.cross(y, z);
        axisFrame.setAxes(x, y, false, false);
        axisFrame.setOrigin(bottom);
        this.radius = radius;
    }

    /** Which caps are drawn: bottom, top. */
    public void setCaps(boolean[] caps) {
        // The array is copied, so later changes by the caller do not alter which caps are drawn.
        this.caps = caps.clone();
    }

    /** Sets the frame and the bounding box from the axis. */
    @Override
    public void initialize() {
        setFrame(matrixOf(axisFrame));
        // The bounds are in the frame's coordinates: x and y from -radius to radius, z from 0 to
        // the height.
        setBounds(new Point3f((float) -radius, (float) -radius, 0f), new Point3f((float) radius, (float) radius, (float) height));
        super.initialize();
    }

    /** The side as quads around the axis, and the caps chosen as fans of quads to the axis. */
    @Override
    protected java.util.List<Point3f> quads() {
        java.util.List<Point3f> q = new java.util.ArrayList<>();
        int n = CylinderNode.SEGMENTS;
        for (int i = 0; i < n; i++) {
            // The circle is cut into n equal steps. For example, n = 4 gives the angles 0, π/2, π
            // and 3π/2.
            double a = 2 * Math.PI * i / n, b = 2 * Math.PI * (i + 1) / n;
            double ax = radius * Math.cos(a), ay = radius * Math.sin(a), bx = radius * Math.cos(b), by = radius * Math.sin(b);
            double[][] side = { { ax, ay, 0 }, { bx, by, 0 }, { bx, by, height }, { ax, ay, height } };
            for (double[] p : side) {
                q.add(new Point3f(axisFrame.toWorld(p[0], p[1], p[2])));
            }
            for (int c = 0; c < 2; c++) {
                // A caps array shorter than two means no cap for the missing entries.
                if (caps.length > c && caps[c]) {
                    // c = 0 is the bottom cap at z = 0, and c = 1 is the top cap at the height.
                    double h = c * height;
                    // The first and last corners are both the centre, so each fan triangle is
                    // stored as a quad.
                    double[][] fan = { { 0, 0, h }, { ax, ay, h }, { bx, by, h }, { 0, 0, h } };
                    for (double[] p : fan) {
                        q.add(new Point3f(axisFrame.toWorld(p[0], p[1], p[2])));
                    }
                }
            }
        }
        return q;
    }

    /** The distance from the point to the cylinder's surface (side or end discs). */
    @Override
    public double distanceTo(double x, double y, double z) {
        double u = axisFrame.localX(x, y, z), v = axisFrame.localY(x, y, z), w = axisFrame.localZ(x, y, z);
        double radial = Math.hypot(u, v) - radius;
        // along is negative between the ends, and outside them it is the distance past the nearer
        // end.
        double along = Math.max(-w, w - height);
        if (along <= 0) {
            // Between the ends, a point inside the cylinder gets a negative distance, its depth to
            // the nearer surface. With radius 2 and height 10, the point u=1, v=0, w=3 gives
            // max(-1, -3) = -1.
            return radial > 0 ? radial : Math.max(radial, along);
        }
        // Past an end, a point within the radius measures to the end disc, and one outside it
        // measures to the rim. For example, radial 3 and along 4 give 5.
        return radial <= 0 ? along : Math.hypot(radial, along);
    }
}
