package options;

import java.nio.file.Path;

/**
 * The export settings of an item's mesh: where it goes, what it includes and how finely it is made, in a frame
 * given in the project's coordinates. Not {@code unnamed.Entity}, the document entity.
 */
public class Entity {

    public boolean enabled;
    public boolean visible;
    public Path outputPath;
    public Path workingPath;
    public String fileName;
    public boolean includeTextures;
    public boolean includeNormals;
    public boolean includeColors;
    public boolean includeLabels;
    public int mode;

    private unnamed.Frame3 frame;
    private geometry.Point32 localOrigin;
    private geometry.Vector3 localAxis;
    private double tolerance;
    private double resolution;
    /**
     * Scale starts at 1; tolerance, resolution and precision start at 0.
     */
    private double scale = 1;
    private int precision;

    public void setFrame(unnamed.Frame3 frame) {
        // A new Frame3 is built from the argument and kept instead of the caller's object.
        this.frame = new unnamed.Frame3(frame);
    }

    public unnamed.Frame3 getFrame() {
        return frame;
    }

    /** Sets the frame and keeps its origin and z axis as the coordinate system gives them. */
    public void setFrameIn(unnamed.Frame3 frame, unnamed.CoordinateSystem system) {
        // The local origin and axis are taken only here. setFrame alone leaves the old ones in
        // place, out of step with the new frame.
        setFrame(frame);
        // This reads from the argument, not from the stored Frame3 built from it.
        localOrigin = system.toLocal(frame.getOrigin(), true);
        localAxis = system.toLocalDirection(frame.getZAxis(), true);
    }

    public void setTolerance(double tolerance) {
        this.tolerance = tolerance;
    }

    public void setResolution(double resolution) {
        this.resolution = resolution;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }
}
