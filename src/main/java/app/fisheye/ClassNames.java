package app.fisheye;

/** Camera lens models. */
enum ClassNames {
    PINHOLE,
    FISHEYE
}
