package app.benchmark;

/** OpenCL element types of the buffers, by their size in bytes and whether they hold floating point. */
public final class ClConstants {

    public static final int CL_CHAR = 0x10DE;
    public static final int CL_UCHAR = 0x10DF;
    public static final int CL_INT = 0x10E1;
    public static final int CL_FLOAT = 0x10E4;

    private ClConstants() {
    }

    /** Bytes of one element of the type. */
    public static int sizeOf(int type) {
        // Any type but these four throws, so a buffer of such a type is never made.
        switch (type) {
            case CL_CHAR:
            case CL_UCHAR:
                return 1;
            case CL_INT:
            case CL_FLOAT:
                // An int and a float take 4 bytes each.
                return 4;
            default:
                throw new IllegalArgumentException("Unknown element type " + type);
        }
    }
}
