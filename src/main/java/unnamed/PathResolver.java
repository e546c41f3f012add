package unnamed;

import java.nio.file.Paths;

/** Resolves names against a base folder of the program's package. */
public class PathResolver {

    private final String base;

    public PathResolver(String base) {
        // A null base is kept as empty, and resolve then returns the name unchanged.
        this.base = base == null ? "" : base;
    }

    /**
     * The path of a name under the base folder, with '/' as separator; as an absolute file path when
     * absolute is true.
     */
    public String resolve(String name, boolean absolute) {
        // A '/' is added only when it is missing: base "a" or "a/" with name "b" both give "a/b".
        String joined = base.isEmpty() ? name : base.endsWith("/") ? base + name : base + "/" + name;
        // The absolute form is built by Paths against the working folder, so it uses the
        // platform's separator.
        return absolute ? Paths.get(joined).toAbsolutePath().toString() : joined;
    }
}
