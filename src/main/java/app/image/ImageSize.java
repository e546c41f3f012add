package app.image;

/** The sizes a panorama image is rendered and imported at (width by height, 2:1). */
public enum ImageSize {
    /**
     * Each width is twice its height, matching the 2:1 panorama.
     */
    _2K(2048, 1024),
    _8K(8192, 4096);

    /** The size a render takes when none is given. */
    public static final ImageSize defaultDim = _2K;

    private final int width;
    private final int height;

    ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The sizes as the pickers list them ("8192 x 4096"), in the order of {@link #values()}. */
    public static String[] getEntries() {
        ImageSize[] sizes = values();
        String[] entries = new String[sizes.length];
        // Same text as getSize. Index i matches values()[i], so a picked index gives back its
        // size.
        for (int i = 0; i < sizes.length; i++) {
            entries[i] = sizes[i].width + " x " + sizes[i].height;
        }
        return entries;
    }

    /** The size as the pickers list it ({@link #getEntries()}). */
    public String getSize() {
        return width + " x " + height;
    }
}
