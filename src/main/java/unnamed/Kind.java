package unnamed;

/** The kind of a file format: the group of formats that the program offers together. */
public enum Kind {
    NONE,
    /** The formats whose files are imported into a group of the project. */
    GROUP;

    /** The reader of this kind for the file kind, or null when none reads it. */
    public Object findReader(Handler2 handler) {
        // Only GROUP has readers; NONE or a null handler gives null.
        if (this != GROUP || handler == null) {
            return null;
        }
        // The format is found from the handler's name, taken as a file name.
        return ExportFormat.forFile(new java.io.File(handler.getName()));
    }

    /**
     * The choosers' filters of this kind's formats: one for each format, led by one for all of them when
     * {@code withAll} is set; {@code withAny} adds one for any file.
     */
    public java.util.List<javafx.stage.FileChooser.ExtensionFilter> getFilters(boolean withAll, boolean withAny) {
        java.util.List<javafx.stage.FileChooser.ExtensionFilter> filters = new java.util.ArrayList<>();
        if (this != GROUP) {
            return filters;
        }
        java.util.List<String> all = new java.util.ArrayList<>();
        for (ExportFormat format : ExportFormat.values()) {
            // A format's pattern is its constant's name in lower case: a constant XYZ gives
            // "*.xyz".
            String pattern = "*." + format.name().toLowerCase(java.util.Locale.ROOT);
            all.add(pattern);
            filters.add(new javafx.stage.FileChooser.ExtensionFilter(format.getName(), pattern));
        }
        if (withAll) {
            // The combined filter goes first and is titled by this kind's name, GROUP.
            filters.add(0, new javafx.stage.FileChooser.ExtensionFilter(name(), all));
        }
        if (withAny) {
            // The any-file filter always comes last.
            filters.add(new javafx.stage.FileChooser.ExtensionFilter("*", "*.*"));
        }
        return filters;
    }
}
