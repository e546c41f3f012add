package app.fisheye;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;
import org.opencv.calib3d.Calib3d;
import org.opencv.core.CvType;
import org.opencv.core.DMatch;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDMatch;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.Feature2D;
import org.opencv.features2d.ORB;
import org.opencv.features2d.SIFT;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import geometry.Matrix4;
import unnamed.ImageFormat;
import unnamed.Log;

/**
 * Registration of camera images with OpenCV: features are detected and matched against reference images, the
 * matched points are undistorted with the camera model, and the relative pose is solved from the essential
 * matrix (the translation has unit length). Also the measures that compare poses.
 */
final class PoseRegistration {

    /** Ratio of Lowe's test: a match counts when it is clearly better than the second best. */
    private static final double RATIO = 0.75;

    /** Largest translation distance between poses of one consistent set. */
    private static final double CONSISTENCY = 0.6;

    private PoseRegistration() {
    }

    static Feature2D createDetector(FeatureType type) {
        // ORB keeps at most 4000 features; SIFT keeps its defaults.
        return type == FeatureType.SIFT ? SIFT.create() : ORB.create(4000);
    }

    static DescriptorMatcher createMatcher(FeatureType type) {
        // FLANN suits SIFT's float descriptors and Hamming suits ORB's binary ones, so detector
        // and matcher must be made with the same type.
        return DescriptorMatcher.create(type == FeatureType.SIFT ? DescriptorMatcher.FLANNBASED
                : DescriptorMatcher.BRUTEFORCE_HAMMING);
    }

    /** The grey image of a file of the folder; an empty image (and a warning) when it can't be read. */
    static Mat loadImage(Path folder, String name, int camera) {
        Path file = folder.resolve(name);
        // imread gives an empty Mat when it can't read the file, and the file check also rules out
        // folders; callers test empty().
        Mat image = Files.isRegularFile(file) ? Imgcodecs.imread(file.toString(), Imgcodecs.IMREAD_GRAYSCALE)
                : new Mat();
        if (image.empty()) {
            Log.logger.warn("No image of camera " + camera + ": " + file);
        }
        return image;
    }

    /**
     * Registers the image against the references PREFIX INDEX .jpg of the folder: the reference with most
     * matches (over all feature scales) wins, and the pose of the image relative to it is solved. The result's
     * id is the winning reference's index (-1 when none matched).
     */
    static CameraPose register(Path folder, String prefix, int[] indices, Feature2D detector,
            DescriptorMatcher matcher, Mat image, CameraModel camera, float[] scales) {
        // Identity, id -1 and 0 inliers: this is returned when no reference matched.
        CameraPose best = new CameraPose(new Matrix4(new double[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0,
                0, 0, 0, 1 }));
        if (image.empty()) {
            return best;
        }
        for (int index : indices) {
            // For example, prefix "cam" and index 3 give "cam3" with the JPG extension.
            Mat reference = loadImage(folder, prefix + index + ImageFormat.JPG.extension(), index);
            if (reference.empty()) {
                continue;
            }
            for (float scale : scales) {
                CameraPose result = registerPair(detector, matcher, image, reference, camera, scale);
                // Only strictly more inliers win, so among equal results the first found stays.
                if (result != null && result.inliers > best.inliers) {
                    result.setId(index);
                    best = result;
                }
            }
        }
        return best;
    }

    private static Mat scaled(Mat image, float scale) {
        // Scale 1 returns the same Mat, not a copy.
        if (scale == 1f) {
            return image;
        }
        Mat out = new Mat();
        // A scale of 2 halves each side: 4000x3000 becomes 2000x1500.
        Imgproc.resize(image, out, new Size(image.cols() / scale, image.rows() / scale), 0, 0, Imgproc.INTER_AREA);
        return out;
    }

    private static CameraPose registerPair(Feature2D detector, DescriptorMatcher matcher, Mat image,
            Mat reference, CameraModel camera, float scale) {
        Mat a = scaled(image, scale);
        Mat b = scaled(reference, scale);
        MatOfKeyPoint keysA = new MatOfKeyPoint();
        MatOfKeyPoint keysB = new MatOfKeyPoint();
        Mat descA = new Mat();
        Mat descB = new Mat();
        detector.detectAndCompute(a, new Mat(), keysA, descA);
        detector.detectAndCompute(b, new Mat(), keysB, descB);
        // knnMatch with k = 2 needs at least two descriptors on each side.
        if (descA.rows() < 2 || descB.rows() < 2) {
            return null;
        }
        List<MatOfDMatch> knn = new ArrayList<>();
        matcher.knnMatch(descA, descB, knn, 2);
        List<Point> pointsA = new ArrayList<>();
        List<Point> pointsB = new ArrayList<>();
        org.opencv.core.KeyPoint[] ka = keysA.toArray();
        org.opencv.core.KeyPoint[] kb = keysB.toArray();
        for (MatOfDMatch pair : knn) {
            DMatch[] m = pair.toArray();
            // A query with fewer than two neighbours is skipped.
            if (m.length == 2 && m[0].distance < RATIO * m[1].distance) {
                Point pa = ka[m[0].queryIdx].pt;
                Point pb = kb[m[0].trainIdx].pt;
                // Scaled back to full-size pixels, so the camera's intrinsics apply: (100, 50) at
                // scale 2 becomes (200, 100).
                pointsA.add(new Point(pa.x * scale, pa.y * scale));
                pointsB.add(new Point(pb.x * scale, pb.y * scale));
            }
        }
        // The essential matrix needs at least 5 point pairs.
        if (pointsA.size() < 5) {
            return null;
        }
        Mat normA = undistort(pointsA, camera);
        Mat normB = undistort(pointsB, camera);
        Mat mask = new Mat();
        // The points are already normalized, so the camera matrix is identity and the 1e-3
        // threshold is in normalized units, not pixels.
        Mat essential = Calib3d.findEssentialMat(normA, normB, Mat.eye(3, 3, CvType.CV_64F), Calib3d.RANSAC, 0.999,
                1e-3, 1000, mask);
        // Several solutions come stacked as a 3n x 3 matrix; only a single 3x3 one is used.
        if (essential.empty() || essential.rows() != 3) {
            return null;
        }
        Mat r = new Mat();
        Mat t = new Mat();
        // Focal length 1 and principal point 0 match normalized coordinates; the mask narrows to
        // points in front of both cameras, and their count is returned.
        int inliers = Calib3d.recoverPose(essential, normA, normB, r, t, 1.0, new Point(0, 0), mask);
        double[] rv = new double[9];
        double[] tv = new double[3];
        r.get(0, 0, rv);
        // The translation has unit length, so only its direction is known.
        t.get(0, 0, tv);
        CameraPose result = new CameraPose(new Matrix4(new double[] { rv[0], rv[1], rv[2], tv[0],
                rv[3], rv[4], rv[5], tv[1], rv[6], rv[7], rv[8], tv[2], 0, 0, 0, 1 }));
        result.inliers = inliers;
        // The share of ratio-test matches that fit the pose: 60 of 80 give 0.75.
        result.setQuality((double) inliers / pointsA.size());
        return result;
    }

    /** The points in normalized camera coordinates (as doubles), without the lens distortion. */
    private static Mat undistort(List<Point> points, CameraModel camera) {
        MatOfPoint2f in = new MatOfPoint2f(points.toArray(new Point[0]));
        MatOfPoint2f out = new MatOfPoint2f();
        Mat k = new Mat();
        // Converted to 64-bit floats before undistortion.
        camera.intrinsics.convertTo(k, CvType.CV_64F);
        Mat d = new Mat();
        camera.distortion.convertTo(d, CvType.CV_64F);
        if (camera.model == LensModel.FISHEYE) {
            // With no new camera matrix given, both calls return normalized coordinates.
            Calib3d.fisheye_undistortPoints(in, out, k, d);
        } else {
            Calib3d.undistortPoints(in, out, k, d);
        }
        Mat result = new Mat();
        // Turns the 32-bit points into 64-bit ones for findEssentialMat.
        out.convertTo(result, CvType.CV_64F);
        return result;
    }

    /** The largest set of poses that lie within the consistency distance of one of them, with its spread. */
    static ConsistentPoses selectConsistent(List<CameraPose> poses, int minSize) {
        List<CameraPose> bestSet = new ArrayList<>();
        // Each pose is tried as the center, and its set includes the pose itself.
        for (CameraPose center : poses) {
            List<CameraPose> set = new ArrayList<>();
            for (CameraPose other : poses) {
                if (distance(center, other, -1) < CONSISTENCY) {
                    set.add(other);
                }
            }
            // Only a strictly larger set replaces the best, so among equal sizes the first stays.
            if (set.size() > bestSet.size()) {
                bestSet = set;
            }
        }
        Set<Integer> ids = new HashSet<>();
        Vector3d mean = new Vector3d();
        for (CameraPose pose : bestSet) {
            // Poses that share an id count once among the ids but each count in the spread.
            ids.add(pose.getId());
            mean.add(pose.translation());
        }
        // Too few poses: the ids are still returned, with infinite spread so callers can reject
        // them.
        if (bestSet.size() < minSize) {
            return new ConsistentPoses(ids, Double.POSITIVE_INFINITY);
        }
        mean.scale(1.0 / bestSet.size());
        double sum = 0;
        for (CameraPose pose : bestSet) {
            Vector3d d = pose.translation();
            d.sub(mean);
            sum += d.lengthSquared();
        }
        // For example, translations at x = 0 and x = 0.2 have mean 0.1 and spread 0.1.
        return new ConsistentPoses(ids, Math.sqrt(sum / bestSet.size()));
    }

    /** The positions in the list of the two poses farthest apart. */
    static int[] maxDistancePair(List<CameraPose> poses) {
        // With fewer than two poses the pair stays {0, 0}.
        int[] pair = { 0, 0 };
        double max = -1;
        for (int i = 0; i < poses.size(); i++) {
            for (int j = i + 1; j < poses.size(); j++) {
                double d = distance(poses.get(i), poses.get(j), -1);
                // Only strictly greater distances replace the pair, so the first pair found of
                // equal distance stays.
                if (d > max) {
                    max = d;
                    pair = new int[] { i, j };
                }
            }
        }
        return pair;
    }

    /** The distance between the poses' positions; along one axis (0 to 2) only when axis is not negative. */
    static double distance(CameraPose a, CameraPose b, int axis) {
        Vector3d d = a.translation();
        d.sub(b.translation());
        if (axis >= 0) {
            // Axis 0 is x and 1 is y; any other axis not below 0 is z.
            return Math.abs(axis == 0 ? d.x : axis == 1 ? d.y : d.z);
        }
        return d.length();
    }

    /** The angle, in degrees, of the rotation between the two transforms. */
    static double angularDistance(Matrix4 a, Matrix4 b) {
        Matrix3d ra = new Matrix3d();
        Matrix3d rb = new Matrix3d();
        a.getRotationScale(ra);
        b.getRotationScale(rb);
        // ra becomes the rotation from a to b, whose trace is 1 + 2 cos θ; a trace of 1 gives 90
        // degrees.
        ra.transpose();
        ra.mul(rb);
        double cos = (ra.m00 + ra.m11 + ra.m22 - 1) / 2;
        // Clamped, since rounding can put the cosine just past ±1, where acos gives NaN.
        return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos))));
    }

    /** The distance between the translations of the two transforms. */
    static double translationDistance(Matrix4 a, Matrix4 b) {
        Vector3d ta = new Vector3d();
        Vector3d tb = new Vector3d();
        a.get(ta);
        b.get(tb);
        ta.sub(tb);
        return ta.length();
    }

}
