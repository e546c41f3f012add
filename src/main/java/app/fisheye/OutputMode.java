package app.fisheye;

/** What a stitching job makes: a folder of images, one image, or a folder of UHD tiles. */
public enum OutputMode {
    FOLDER,
    SINGLE_IMAGE,
    STITCHED_UHD_FOLDER
}
