package app.fisheye;

/** Camera lens models. */
enum LensModel {
    PINHOLE,
    /**
     * Fisheye points are undistorted with OpenCV's fisheye model, others with the standard one.
     */
    FISHEYE
}
