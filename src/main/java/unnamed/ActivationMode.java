package unnamed;

/**
 * How a licence is activated: from a licence file (with an activation certificate where it asks for one),
 * or online with a product key.
 */
public enum ActivationMode {
    /**
     * Two modes: the licence file first, the online product key second.
     */
    STANDARD, CRYPTLEX
}
