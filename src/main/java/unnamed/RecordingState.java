package unnamed;

/** The states of a recording dialog. */
public enum RecordingState {
	/**
	 * Reordering the constants changes their ordinals and the order of values().
	 */
	READY,
	RECORDING,
	PAUSED,
	FINALIZING,
	REINITIALIZING
}
