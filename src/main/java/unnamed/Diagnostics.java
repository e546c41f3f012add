package unnamed;

/** Diagnostic settings and values of the measurements. */
public class Diagnostics {

    /** The running program's diagnostics. */
    public static final Diagnostics instance = new Diagnostics();

    private volatile String[] args = new String[0];

    /** The arguments the program was started with; none until the launcher hands them on. */
    public String[] getArgs() {
        return args;
    }

    public void setArgs(String[] args) {
        this.args = args;
    }

    /** An open range of values, from x to y. */
    public static class Range {
        public double x;
        public double y;

        public Range(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }
}
