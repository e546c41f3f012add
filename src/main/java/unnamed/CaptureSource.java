package unnamed;

/** The screen capture source; {@code active} is kept with the graphics settings. */
public final class CaptureSource {

    public static boolean active;

    private CaptureSource() {
    }
}
