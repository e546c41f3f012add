package unnamed;

import java.io.File;

/** A reader of an import format: what options its files offer (axis flip, units, nested groups, user frames). */
public interface ReportItem {

    /** The format the reader reads. */
    ExportFormat getFormat();

    /** Whether the files may be read with their axes flipped. */
    default boolean supportsAxisOption() {
        // Axis flip, user-defined frames and units are on by default; nesting is off. A reader
        // overrides a method to change its format's option.
        return true;
    }

    /** Whether the file may be placed in a coordinate system the user defines. */
    default boolean allowsUserDefined(File file) {
        return true;
    }

    /** Whether the file's lengths are read in a unit the user chooses. */
    default boolean supportsUnits() {
        return true;
    }

    /** Whether the file's groups may be read nested. */
    default boolean supportsNesting() {
        return false;
    }

    /** Whether the format's files are written with the program's own axes (Z up). */
    default boolean usesDefaultAxis() {
        return true;
    }
}
