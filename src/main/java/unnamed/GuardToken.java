package unnamed;

/** A guard marker: while guards are set, name keys of variant 1 carry the variant 2 mark as well. */
public class GuardToken {
}
