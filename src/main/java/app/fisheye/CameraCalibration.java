package app.fisheye;

import geometry.Matrix4;

/** The calibration of one camera of a rig: its index, its key, and its pose in the rig (rotation and translation). */
class CameraCalibration {

    final int index;
    final int key;
    private final double[] rotation;
    private final double[] translation;

    CameraCalibration(int index, int key, double[] rotation, double[] translation) {
        this.index = index;
        this.key = key;
        // Copied, so later changes to the caller's arrays don't move the pose.
        this.rotation = rotation.clone();
        this.translation = translation.clone();
    }

    /** The camera's pose in the rig, as a transform. */
    Matrix4 getExtrinsics() {
        // rotation is a row-major 3x3 and translation fills the last column; for example,
        // rotation[3] is row 1, column 0.
        return new Matrix4(new double[] { rotation[0], rotation[1], rotation[2], translation[0], rotation[3],
                rotation[4], rotation[5], translation[1], rotation[6], rotation[7], rotation[8], translation[2], 0, 0,
                0, 1 });
    }
}
