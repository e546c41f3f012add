package unnamed;

/** What a tool's handler made of the data handed to it. */
public enum Result {
	SUCCESS,
	FAILED
}
