package app.image;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;

/** Where a source path points: into the program's own package (class path) or to a file anywhere. */
public enum PathKind implements ResizeHandler<Path> {
    APP_PACKAGE,
    GENERIC;

    /** The resource at a path of this kind: a class-path entry for APP_PACKAGE, else a file. */
    @Override
    public ResourceBase create(Engine engine, Path path, Object... args) {
        URL url;
        if (this == APP_PACKAGE) {
            // Class loader names always use '/'. A leading slash is dropped because
            // ClassLoader.getResource takes names without one.
            String name = path.toString().replace('\\', '/');
            url = Engine.class.getClassLoader().getResource(name.startsWith("/") ? name.substring(1) : name);
            // A missing entry fails here, not later when it is read.
            if (url == null) {
                throw new IllegalArgumentException("No resource " + name);
            }
        } else {
            try {
                url = path.toUri().toURL();
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return new JarResource(url, path, engine);
    }
}
