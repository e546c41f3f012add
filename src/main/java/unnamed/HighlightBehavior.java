package unnamed;

/** How a view highlights the parts that a tool dialog selects. */
public class HighlightBehavior {
}
