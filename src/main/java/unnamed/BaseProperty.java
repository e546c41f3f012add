package unnamed;

/** The properties every placed item has: the position of its centre. */
public enum BaseProperty implements PropertyKey {
    /**
     * One constant per axis of the centre, in the order x, y, z.
     */
    CENTER_X, CENTER_Y, CENTER_Z
}
