package app.fisheye;

/** The kind of image features that registrations are made with. */
enum FeatureType {
    /**
     * SIFT is matched with FLANN, ORB by Hamming distance with brute force.
     */
    SIFT,
    ORB
}
