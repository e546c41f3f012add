/*
 * Checks selection of a consistent subset of camera poses. Five poses spaced along a short line
 * agree with each other, and a sixth placed 5 units away is left out.
 */
package app.fisheye;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import geometry.Matrix4;

class PoseRegistrationTest {

    private static CameraPose pose(int id, double x, double y) {
        CameraPose pose = new CameraPose(
                new Matrix4(new double[] { 1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, 0, 0, 0, 0, 1 }));
        pose.setId(id);
        return pose;
    }

    @Test
    void keepsThePosesThatAgreeAndLeavesTheOutlier() {
        List<CameraPose> poses = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            poses.add(pose(i, 0.05 * i, 0.02 * i));
        }
        poses.add(pose(9, 5, 0));

        ConsistentPoses consistent = PoseRegistration.selectConsistent(poses, 5);
        assertEquals(Set.of(0, 1, 2, 3, 4), consistent.inliers);
        assertTrue(consistent.residual < 0.6);
        // Six consistent poses cannot be found while pose 9 disagrees, and the residual is then
        // infinite.
        assertTrue(Double.isInfinite(PoseRegistration.selectConsistent(poses, 6).residual));
        // The farthest pair is list position 0 at the origin and position 5, the outlier at (5,
        // 0); these are positions in the list, not pose ids.
        assertArrayEquals(new int[] { 0, 5 }, PoseRegistration.maxDistancePair(poses));
    }
}
