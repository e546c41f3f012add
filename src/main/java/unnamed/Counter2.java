package unnamed;

/** A counter of a running check. */
public class Counter2 {
}
