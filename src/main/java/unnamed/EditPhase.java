package unnamed;

/** Where an edit is: started or ended. */
public enum EditPhase {
	/**
	 * An edit event carries exactly one of these two phases.
	 */
	START,
	END
}
