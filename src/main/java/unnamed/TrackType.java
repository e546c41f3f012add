package unnamed;

/** How a camera path is played: as the camera of the sequencer. */
public enum TrackType {
	/**
	 * Renaming the constant changes what name() returns and valueOf accepts.
	 */
	Sequenceur_Camera
}
