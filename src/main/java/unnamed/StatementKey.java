package unnamed;

/** The key under which a connection's cached statement is kept. */
public interface StatementKey {
}
