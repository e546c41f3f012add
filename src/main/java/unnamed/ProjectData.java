package unnamed;

import java.nio.file.Path;

/** A project's data on disk: its folder and the folder its results go to. */
public interface ProjectData {

    /** The project's folder ({@code output} false), or the folder its results are written to (true). */
    Path getFolder(boolean output);
}
