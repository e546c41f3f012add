package unnamed;

/** A measured sample of a component group ({@link GroupEntry#getSamples()}). */
public class Sample implements Described {

    /** Where the sample was taken */
    private final geometry.Point3f position = new geometry.Point3f();
    /** The direction it was taken in, in radians */
    private double angle;
    /**
     * Empty rather than null at first, as are direction and comment; the setters store whatever
     * they are given.
     */
    private String name = "";
    private String note = "";

    /** The sample's position, which can be changed in place. */
    public geometry.Point3f getPosition() {
        // The held point itself is returned, not a copy.
        return position;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        // Stored as given; no range is kept.
        this.angle = angle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /** The sample's number in its station, the direction it was taken in, its distance and a comment */
    private int index;
    private String direction = "";
    private long distance;
    private String comment = "";

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        // Stored as given; no sign or range check.
        this.distance = distance;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
