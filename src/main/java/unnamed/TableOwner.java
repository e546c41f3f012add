package unnamed;

/** The window or panel that owns a read-only table model ({@link HeaderTableModel}). */
public interface TableOwner {
}
