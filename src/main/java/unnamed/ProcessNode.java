package unnamed;

/** A processing step of a group's documents. */
public interface ProcessNode {
}
