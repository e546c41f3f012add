package unnamed;

/** Something found at a location (a path or URL of its images). */
public interface LocationSource {

    /**
     * Returns the path or URL of the images, as text.
     */
    String getLocation();
}
