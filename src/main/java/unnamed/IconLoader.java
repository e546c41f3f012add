package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import app.image.Engine;
import app.image.Listener;
import app.image.PathKind;
import app.image.SourceDescriptor;
import geometry.Color4;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.commons.io.FilenameUtils;

public class IconLoader {
    public static final List<Path> loadedPaths;
    public static final String textEntry16;
    public static final String textEntry13;
    public static final String textEntry27;
    public static final String textEntry0;
    public static final String textEntry29;
    private static final String[] stringTable;

    static {
        // decode the obfuscated string table, read in two parts of length-prefixed chunks
        String[] table = new String[33];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0006';
        int position = -1;
        int key = 114;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 94;
                        break;
                    case 1:
                        mask = 30;
                        break;
                    case 2:
                        mask = 28;
                        break;
                    case 3:
                        mask = 26;
                        break;
                    case 4:
                        mask = 42;
                        break;
                    case 5:
                        mask = 7;
                        break;
                    default:
                        mask = 18;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\r';
            position = -1;
            key = 121;
            lastPart = true;
        }
        stringTable = table;

        textEntry16 = stringTable[16];
        textEntry13 = stringTable[13];
        textEntry27 = stringTable[27];
        textEntry0 = stringTable[0];
        textEntry29 = stringTable[29];
        loadedPaths = new ArrayList<>();
        suffixes = new String[]{stringTable[15], stringTable[10], stringTable[2], stringTable[8], stringTable[24]};
    }

    private static String[] suffixes;

    private IconLoader() {
        throw new IllegalStateException(stringTable[1]);
    }

    public static boolean urlExists(URL url) {
        if (url == null) return false;
        try (InputStream inStream = url.openStream()) {
            if (inStream != null) {
                return true;
            }
        } catch (IOException e) {
            // fall back to the file check below
        }
        return new File(url.getFile()).exists();
    }

    @Nullable
    public static ImageIcon loadIcon(Path subfolder, String iconName, int size, Color badgeColor, String badgeType) {
        URL imageResource = null;
        for (int i = FeatureFlags2.SVGIconDisplay.isEnabled() ? 0 : 1; i < IconLoader.suffixes.length; i++) {
            if (i > 0 && badgeType != null)
                imageResource = ResourceLocator.resolvePathUrl(subfolder.resolve(iconName + badgeType + IconLoader.suffixes[i]));
            else {
                if (stringTable[18].equals(badgeType))
                    imageResource = ResourceLocator.resolvePathUrl(subfolder.resolve(iconName + badgeType + IconLoader.suffixes[i]));
                else {
                    imageResource = ResourceLocator.resolvePathUrl(subfolder.resolve(iconName + IconLoader.suffixes[i]));
                }
            }
            if (i != 0) {
                getLoadedPaths().add(subfolder.resolve(iconName + IconLoader.suffixes[i]));
            }
            if (urlExists(imageResource)) {
                ImageIcon it;
                if (IconLoader.suffixes[i].equalsIgnoreCase(stringTable[14])) {
                    it = new ImageIcon(SvgImageLoader.renderUrl(imageResource, size, size, badgeColor, null));
                } else {
                    it = Environment.loadIcon(imageResource, size);
                }
                it.setDescription(imageResource.toString());
                return it;
            }
        }
        // if resource is not found, show warning
        ImageIcon result = new ImageIcon(SvgImageLoader.renderUrl(ResourceLocator.resolveUrl(stringTable[31]),
                size, size, badgeColor, null));
        Log.logger.warn(stringTable[20] + subfolder + iconName + badgeType + IconLoader.suffixes[1] + stringTable[5]);
        return result;
    }

    /** The icon {@code iconName} of the folder {@code subfolder}, without a badge. */
    @Nullable
    public static ImageIcon loadIcon(String subfolder, String iconName, int size) {
        return loadIcon(Path.of(subfolder == null ? "" : subfolder), iconName, size, null, null);
    }

    @Nullable
    public static ImageIcon loadIconForPath(@Nullable Path pathName, int size) {
        return pathName == null ? null :
                loadIconFromFile(pathName.getParent() == null ? "" : pathName.getParent().toString(),
                        pathName.getFileName().toString(), size);
    }

    public static ImageIcon loadIconForName(@NonNull String pathName, int size) {
        return loadIconFromFile(FilenameUtils.getPath(pathName), FilenameUtils.getName(pathName), size);
    }

    @Nullable
    public static ImageIcon loadIconFromFile(@NonNull String pathName, @Nullable String path, int size) {
        Color color = null;
        String strBadge = "";
        if (pathName.isEmpty() && path != null) {
            pathName = FilenameUtils.getPath(path);
            path = FilenameUtils.getName(path);
        }
        // Post-processing - adjust badges based on name
        if (path != null) {
            path = FilenameUtils.getBaseName(path);
            if (path.endsWith(stringTable[3])) {
                path = path.replace(stringTable[3], "");
                color = new Color(35, 170, 255); // blue
                strBadge = stringTable[3];
            } else if (path.endsWith(stringTable[7])) {
                path = path.replace(stringTable[25], "");
                color = new Color(255, 162, 33); // orange
                strBadge = stringTable[25];
            } else if (path.endsWith(stringTable[11])) {
                path = path.replace(stringTable[21], "");
                color = new Color(35, 170, 255); // blue
                strBadge = stringTable[21];
            }
        }
        return loadIcon(Paths.get(pathName), path, size, color, strBadge);
    }

    public static ImageIcon loadIconFromUrl(String subfolder, URL file, int imgSizeInt) {
        return loadIconFromFile(subfolder, file.getFile(), imgSizeInt);
    }

    /*
     * returns the list of icon paths that were tried while loading icons.
     */
    public static List<Path> getLoadedPaths() {
        return loadedPaths;
    }

    public static void saveLoadedPaths(Path file) {
        BasePaths.ensureDirectories(file);
        try {
            file.toFile().createNewFile();
        } catch (IOException e1) {
            Log.logger.error(e1);
            return;
        }
        try (PrintWriter out = new PrintWriter(file.toFile())) {
            for (Path row : getLoadedPaths()) {
                out.println(row);
            }
        } catch (FileNotFoundException e) {
            Log.logger.error(e);
        }
    }

    public static ImageIcon addBadge(ImageIcon ii, String imageBadges) {
        BufferedImage newImage = applyOverlays(imageBadges, (BufferedImage) ii.getImage());
        return new ImageIcon(newImage);
    }

    public static BufferedImage applyOverlays(String type, BufferedImage image) {
        BufferedImage img1 = image;
        BufferedImage newImage = new BufferedImage(
                img1.getWidth(), img1.getHeight(),
                BufferedImage.TYPE_INT_ARGB
        );

        Graphics2D g = newImage.createGraphics();
        // paint both images, preserving the alpha channels
        g.drawImage(img1, 0, 0, null);

        if (type.contains(stringTable[28]))
            g.drawImage(ScaledImageLoader.loadImage(ResourceLocator.resolveUrl(stringTable[6]),
                    16), 0, 0, null);
        if (type.contains(stringTable[30]))
            g.drawImage(ScaledImageLoader.loadImage(ResourceLocator.resolveUrl(stringTable[26]),
                    16), 0, 0, null);
        if (type.contains(stringTable[32]))
            g.drawImage(ScaledImageLoader.loadImage(ResourceLocator.resolveUrl(stringTable[9]),
                    16), 0, 0, null);
        if (type.contains(stringTable[4]))
            g.drawImage(ScaledImageLoader.loadImage(ResourceLocator.resolveUrl(stringTable[12]),
                    16), 0, 0, null);
        if (type.contains(stringTable[17])) {
            try {
                var params = new Color4(170,
                        170);
                SourceDescriptor descriptor = SourceDescriptor.of(PathKind.APP_PACKAGE, Paths.get(stringTable[22]));
                // scale the badge to the given size
                g.drawImage(ColorAlpha.resize(Engine.instance.load(descriptor)
                                .withListener(Listener.defaultListener()).readBufferedImage(), params.x, params.y),
                        (newImage.getWidth() - params.x) / 2 + 5, (newImage.getHeight() - params.y) / 2 + 40, null);
            } catch (IOException e) {
                Log.logger.error(stringTable[19]);
                Log.logger.error(Log.stackTrace(e));
            }
        }
        g.dispose();
        return newImage;
    }

    /**
     * Loads the image at the given path and scales it to a square icon.
     *
     * @param path The path of the image
     * @param size The width and height of the icon
     * @return The scaled icon, or null if the image could not be loaded
     */
    public static ImageIcon loadScaledIcon(String path, int size) {
        BufferedImage img = readImage(path);
        if (img == null) {
            Log.logger.error(stringTable[23] + path);
            return null;
        }
        ImageIcon result = new ImageIcon(img);
        Image scaledImage = result.getImage().
                getScaledInstance(size, size, Image.SCALE_SMOOTH);
        return new ImageIcon(scaledImage);
    }

    @Deprecated
    public static BufferedImage readImage(String path) {
        return loadImage(Paths.get(path));
    }

    public static BufferedImage loadImage(Path path) {
        return Engine.instance.load(SourceDescriptor.of(PathKind.APP_PACKAGE, path))
                .withListener(Listener.defaultListener())
                .toBufferedImage();
    }
}
