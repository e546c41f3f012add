package app.fisheye;

import java.util.Set;

/** The consistent part of a set of poses: the ids of the poses in it and their spread (RMS distance from their mean). */
class ConsistentPoses {

    final Set<Integer> inliers;
    /**
     * Positive infinity when the set is smaller than the minimum asked for.
     */
    final double residual;

    ConsistentPoses(Set<Integer> inliers, double residual) {
        this.inliers = inliers;
        this.residual = residual;
    }
}
