package app.fisheye;

import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;

/** A camera model: its intrinsic matrix, its distortion coefficients and its lens model. */
class directoryReady {

    final Mat intrinsics;
    final MatOfFloat distortion;
    final ClassNames model;

    directoryReady(Mat intrinsics, MatOfFloat distortion, ClassNames model) {
        this.intrinsics = intrinsics;
        this.distortion = distortion;
        this.model = model;
    }
}
