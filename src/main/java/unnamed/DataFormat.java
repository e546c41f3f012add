package unnamed;

/** A format that data records are imported from and exported to. */
public interface DataFormat {
}
