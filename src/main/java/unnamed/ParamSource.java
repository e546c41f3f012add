package unnamed;

/** Where an item's parameter tokens were read from (named in the messages about them). */
public interface ParamSource {
    /**
     * The name used for the source in messages about its tokens.
     */
    String getName();
}
