package unnamed;

/** The running application's base: the facts of the system it runs on. */
public class AppBase {

    /** The name of the operating system. */
    public static String getOsName() {
        return System.getProperty("os.name");
    }
}
