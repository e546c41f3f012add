package unnamed;

/** The scan data a view can show: scans, UHD images, or both. */
public enum ScanMode {
	SCAN,
	UHD,
	/**
	 * Scans and UHD images shown together.
	 */
	SCANUHD
}
