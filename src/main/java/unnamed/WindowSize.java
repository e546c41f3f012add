package unnamed;

/** The stored width and height settings of the main view (false: width, true: height). */
public final class WindowSize {

    private static int width = 1024;
    private static int height = 768;

    private WindowSize() {
    }

    public static int get(boolean isHeight) {
        return isHeight ? height : width;
    }

    public static void set(boolean isHeight, int value) {
        if (isHeight) {
            height = value;
        } else {
            width = value;
        }
    }
}
