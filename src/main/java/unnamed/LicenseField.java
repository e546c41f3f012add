package unnamed;

/**
 * The custom fields of a licence: the project, the licence code, the licensed host and hardware, the key
 * string, the required install path and the support address.
 */
public enum LicenseField {
    /**
     * Ordinals follow this order, so new fields go at the end.
     */
    PROJECTID, LICCODE, LICDNS, LICHWID, KEYSTRING, LICPATH, SUPPORTURL
}
