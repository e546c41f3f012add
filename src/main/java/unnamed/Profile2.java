package unnamed;

/** The licence profile of the running program. */
public class Profile2 {

    /** The entries of the loaded licence profile; null while no licence is loaded. */
    private static volatile ProfileEntry[] entries;

    public static ProfileEntry[] getEntries() {
        return entries;
    }
}
