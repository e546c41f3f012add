package unnamed;

import app.image.SourceHandle;

/** Something that names the file source of a resource. */
public interface FileSource {

    /**
     * Makes a handle on the file source of the resource.
     */
    SourceHandle<?> create();
}
