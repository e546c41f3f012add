package unnamed;

/** The user's session with the display. */
public interface Session {
}
