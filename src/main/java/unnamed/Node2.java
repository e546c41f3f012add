package unnamed;

/** A node of the scene that an editing tool can take as its current node (a waypoint, a point, ...). */
public interface Node2 {
}
