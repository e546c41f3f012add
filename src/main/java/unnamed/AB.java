package unnamed;

/** The action bar of a view: it hands its menu providers its context, which holds the event being handled. */
public class AB {

    /**
     * Made once per bar, so every menu provider shares this one context.
     */
    private final CountedMap context = new CountedMap();

    public CountedMap getContext() {
        return context;
    }
}
