package unnamed;

/** The view that an editing tool works in: the target its picks and edits refer to. */
public class CaptureTarget {
}
