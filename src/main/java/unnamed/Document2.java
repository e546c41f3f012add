package unnamed;

/** A model document of the project: a named survey model set at an angle. */
public class Document2 {

    private String name;

    /** The model's heading angle, in radians. */
    private double angle;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }
}
