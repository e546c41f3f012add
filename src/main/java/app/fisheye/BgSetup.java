package app.fisheye;

/** Facts of the platform that the stitching tools are chosen by. */
final class BgSetup {

    private BgSetup() {
    }

    /** Whether the Java runtime is a 64-bit one. */
    static boolean is64Bit() {
        // Not every runtime sets this property; then os.arch, such as "amd64", decides.
        String model = System.getProperty("sun.arch.data.model");
        return model != null ? model.equals("64") : System.getProperty("os.arch", "").contains("64");
    }
}
