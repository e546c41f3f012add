package unnamed;

/** How the 3D camera follows its target: not at all, or looking at it. */
public enum CameraMode {
    /**
     * NOP leaves the camera in place; LOOKAT keeps it turned to the target.
     */
    NOP,
    LOOKAT
}
