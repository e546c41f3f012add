package app.fisheye;

import java.util.Locale;

import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Quat4d;
import org.jogamp.vecmath.Vector3d;

import geometry.Matrix4;

/**
 * A camera pose, as found by a registration or derived from one: the transform, the id of the reference it
 * belongs to, its quality (share of matches that fit it) and the count of matches that fit it.
 */
class CameraPose {

    private final Matrix4 pose;
    /**
     * -1 means no reference, so isValid is false until setId is called.
     */
    private int id = -1;
    private double quality;
    int inliers;

    CameraPose(Matrix4 pose) {
        // Copied here and in toMatrix, so the pose can't change after it is made.
        this.pose = new Matrix4(pose);
    }

    int getId() {
        return id;
    }

    void setId(int value) {
        id = value;
    }

    double getQuality() {
        return quality;
    }

    void setQuality(double value) {
        quality = value;
    }

    /** Whether at least minInliers matches fit the pose and, with maxError not negative, its error is at most that. */
    boolean isValid(int minInliers, double maxError) {
        // The error is 1 - quality: quality 0.8 gives 0.2, which passes maxError 0.25; a negative
        // maxError skips the check.
        return id >= 0 && inliers >= minInliers && (maxError < 0 || 1.0 - quality <= maxError);
    }

    Matrix4 toMatrix() {
        return new Matrix4(pose);
    }

    Vector3d translation() {
        Vector3d t = new Vector3d();
        pose.get(t);
        return t;
    }

    /** The pose as text: the translation and the rotation's yaw, pitch and roll in degrees. */
    String describe() {
        Matrix3d r = new Matrix3d();
        pose.getRotationScale(r);
        double yaw = Math.toDegrees(Math.atan2(r.m10, r.m00));
        // Clamped because rounding can put the value just past ±1, where asin gives NaN.
        double pitch = Math.toDegrees(Math.asin(Math.max(-1, Math.min(1, -r.m20))));
        double roll = Math.toDegrees(Math.atan2(r.m21, r.m22));
        Vector3d t = translation();
        return String.format(Locale.ROOT, "t=(%.4f, %.4f, %.4f) ypr=(%.3f, %.3f, %.3f)", t.x, t.y, t.z, yaw, pitch,
                roll);
    }

    /** The pose halfway between two: the mean translation and the rotation halfway between theirs. */
    static Matrix4 average(Matrix4 a, Matrix4 b) {
        Matrix3d ra = new Matrix3d();
        Matrix3d rb = new Matrix3d();
        a.getRotationScale(ra);
        b.getRotationScale(rb);
        Quat4d qa = new Quat4d();
        Quat4d qb = new Quat4d();
        qa.set(ra);
        qb.set(rb);
        // qa becomes the rotation halfway between the two.
        qa.interpolate(qb, 0.5);
        Vector3d ta = new Vector3d();
        Vector3d tb = new Vector3d();
        a.get(ta);
        b.get(tb);
        ta.add(tb);
        ta.scale(0.5);
        Matrix4 result = new Matrix4();
        // Scale 1: any scale of the inputs' rotation parts is dropped.
        result.set(qa, ta, 1.0);
        return result;
    }
}
