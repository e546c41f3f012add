package app.fisheye;

import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;

/** A camera model: its intrinsic matrix, its distortion coefficients and its lens model. */
class CameraModel {

    /**
     * The mats are held as given, not copied.
     */
    final Mat intrinsics;
    final MatOfFloat distortion;
    final LensModel model;

    CameraModel(Mat intrinsics, MatOfFloat distortion, LensModel model) {
        this.intrinsics = intrinsics;
        this.distortion = distortion;
        this.model = model;
    }
}
