package unnamed;

import java.nio.file.Path;

/** Where the tiles of a document's image are written. */
public class TilePaths {

    private final Path folder;
    private final String label;
    private final String side;
    private final String baseName;
    private final TileSettings settings;

    /** The tiles of one side of a document's image, written in the folder under the base name and label. */
    public TilePaths(Path folder, String label, String side, String baseName, TileSettings settings) {
        this.folder = folder;
        this.label = label;
        this.side = side;
        this.baseName = baseName;
        this.settings = settings;
    }

    public TileSettings settings() {
        return settings;
    }

    /** The files of a tile: the tile of its view, then the tile of the default view. */
    public ImagePaths imagePaths(TileKey key) {
        java.util.List<Path> paths = new java.util.ArrayList<>();
        paths.add(tilePath(key.column(), key.row(), folder, label, side, baseName, key.view()));
        // The default view's tile follows as a fallback; when the view is the default one, its
        // tile is listed only once.
        if (key.view() != ViewState.DEFAULT) {
            paths.add(tilePath(key.column(), key.row(), folder, label, side, baseName, ViewState.DEFAULT));
        }
        return new ImagePaths(paths);
    }

    /** The file of the tile at a column and row: NAME LABEL SIDE _COLUMN_ROW _VARIANT .jpg in the folder. */
    public static Path tilePath(int column, int row, Path folder, String label, String side, String baseName,
            ViewState view) {
        // Example: base "plan", label "A", side "L", column 2, row 3 and a view named "day" give
        // planAL_2_3_day plus the JPG extension.
        return folder.resolve(baseName + label + side + "_" + column + "_" + row + "_" + view.getName()
                + ImageFormat.JPG.extension());
    }


    /** The image the tiles are cut from: the base name in the folder. */
    public java.io.File getSource() {
        return folder.resolve(baseName).toFile();
    }

    /** The file of the whole image in a view: NAME LABEL SIDE _VARIANT .jpg in the folder. */
    public Path getPath(ViewState view) {
        // This is the tile name without the column and row, so the tiles and the whole image lie
        // side by side in one folder.
        return folder.resolve(baseName + label + side + "_" + view.getName() + ImageFormat.JPG.extension());
    }

    /** Whether the view's whole image has been written. */
    public boolean contains(ViewState view) {
        // Only a regular file counts; a folder of that name does not.
        return java.nio.file.Files.isRegularFile(getPath(view));
    }

    /** The view's whole image, read in the background. */
    public app.image.ImageFuture getImage(ViewState view) {
        return read(getPath(view));
    }

    /** The view's first tile (column 0, row 0), read in the background. */
    public app.image.ImageFuture getTile(ViewState view) {
        // Only column 0, row 0 is read, however many tiles there are.
        return read(tilePath(0, 0, folder, label, side, baseName, view));
    }

    private static app.image.ImageFuture read(Path path) {
        // The read goes through the shared image loader, which is what keeps it in the background.
        return app.image.Engine.loader.load(app.image.SourceDescriptor.of(app.image.PathKind.GENERIC, path), null);
    }
}
