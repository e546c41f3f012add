package unnamed;

/** The loading of a project's data; the shared count numbers the loads that have run. */
public class ProjectLoader {

    private static volatile int counter;

    public static int getBaseValue() {
        return counter;
    }

    public static void setCounter(int value) {
        counter = value;
    }
}
