package unnamed;

/**
 * The state of the licence profile, as the licence dialog shows it.
 */
public enum LicenseStatus {
    /**
     * Ordinals follow this order, from UNDEFINED at 0 to VALID at 4.
     */
    UNDEFINED, INVALID, EXPIRED, NOT_ACTIVATED, VALID
}
