package unnamed;

/**
 * The shared field-configuration flags that the drop and list helpers read before they walk their
 * components; set up once, on first use.
 */
public class FieldConfig {

    private static volatile int[] flags;

    public static int[] flags() {
        if (flags == null) {
            flags = new int[0];
        }
        return flags;
    }

    /** The same flags as {@link #flags()}, under the name the input panels use. */
    public static int[] current() {
        return flags();
    }
}
