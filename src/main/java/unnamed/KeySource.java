package unnamed;

/**
 * Where a licence key comes from: typed in by the user, or asked from a key server.
 */
public enum KeySource {
    ENTER_KEY, QUERY_SERVER
}
