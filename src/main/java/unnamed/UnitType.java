package unnamed;

/** The unit systems that reports are written in. */
public enum UnitType {
    /**
     * A single constant, so every report uses this system.
     */
    STANDARD
}
