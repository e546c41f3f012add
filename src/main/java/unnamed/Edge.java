package unnamed;

/** The links of a connection inside a shape group. */
public class Edge {

	private final Group2 group;
	private final ConnectionSettings connection;

	public Edge(Group2 group, ConnectionSettings connection) {
		this.group = group;
		this.connection = connection;
	}

	/** The edge of the connection in the group, or null when either is missing. */
	public static Edge find(Group2 group, ConnectionSettings connection) {
		// Returns null only when an argument is null. Each call makes a new Edge, and Edges are
		// not equal by content.
		return group == null || connection == null ? null : new Edge(group, connection);
	}

	public Group2 getGroup() {
		return group;
	}

	public ConnectionSettings getConnection() {
		return connection;
	}

	/** Whether the group holds anything for the edge to link. */
	public boolean hasLinks() {
		// Delegates wholly to the group's validity.
		return group.isValid();
	}
}
