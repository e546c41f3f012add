package e;

/** A position value that the point input panels show (e.g. {@link w}). */
public interface h_2 {
}
