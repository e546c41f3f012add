/*
 * Holds one demo patch's settings as fields with defaults, loads them from a properties file in
 * the Path constructor, and writes them back with save. The feature constructor only resolves the
 * file from the application's paths and keeps the defaults; it reads nothing. Colours are stored
 * as signed ARGB integers, and bytes and floats as decimal text, so loading and saving use
 * matching keys and formats.
 */
package core;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import unnamed.AppPaths;
import unnamed.Log;

/**
 * The settings of a demo patch: its mode, colours, amount and ratio, offset, scale, spread, level and
 * strength. They are kept in a properties file, one a feature.
 */
public class PatchSettings {

    /**
     * The file both loading and save use; the Path constructor stores it even when it is null or
     * missing.
     */
    private final Path file;

    private byte mode;
    /**
     * These defaults match the fallbacks in the Path constructor: as ARGB integers, -1 is opaque
     * white and -16777216 is opaque black.
     */
    private Color primaryColor = new Color(255, 255, 255, 255);
    private Color secondaryColor = new Color(0, 0, 0, 255);
    private float amount = 50f;
    private float ratio = 0.5f;
    private float offset;
    private float scale = 1f;
    private float spread = 1f;
    private byte level = 1;
    private byte strength = 64;

    /** The default settings of the feature, kept in its settings file. */
    public PatchSettings(DemoFeature feature) {
        this.file = AppPaths.getInstance().settingsPath(feature);
    }

    /** The settings kept in the file; the defaults where the file is missing or unreadable. */
    public PatchSettings(Path file) {
        this.file = file;
        // A null path, a missing file or a directory keeps every default and logs nothing.
        if (file == null || !Files.isRegularFile(file)) {
            return;
        }
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(file)) {
            p.load(in);
            // A missing key falls back to its default text. Byte.parseByte rejects values outside
            // -128 to 127, so a strength of 200 fails.
            mode = Byte.parseByte(p.getProperty("mode", "0"));
            // The colour is parsed as a long and then cast. The signed form save writes and an
            // unsigned form such as 4294967295 give the same 32 bits. The true flag keeps the
            // alpha byte.
            primaryColor = new Color((int) Long.parseLong(p.getProperty("primaryColor", "-1")), true);
            secondaryColor = new Color((int) Long.parseLong(p.getProperty("secondaryColor", "-16777216")), true);
            amount = Float.parseFloat(p.getProperty("amount", "50"));
            ratio = Float.parseFloat(p.getProperty("ratio", "0.5"));
            offset = Float.parseFloat(p.getProperty("offset", "0"));
            scale = Float.parseFloat(p.getProperty("scale", "1"));
            spread = Float.parseFloat(p.getProperty("spread", "1"));
            level = Byte.parseByte(p.getProperty("level", "1"));
            strength = Byte.parseByte(p.getProperty("strength", "64"));
        } catch (IOException | RuntimeException e) {
            Log.logger.warn(Log.stackTrace(e));
        }
    }

    /** Writes the settings to their file. */
    public void save() throws IOException {
        Properties p = new Properties();
        p.setProperty("mode", Byte.toString(mode));
        // getRGB packs alpha, red, green and blue into one int, so an opaque colour is written as
        // a negative number.
        p.setProperty("primaryColor", Integer.toString(primaryColor.getRGB()));
        p.setProperty("secondaryColor", Integer.toString(secondaryColor.getRGB()));
        p.setProperty("amount", Float.toString(amount));
        p.setProperty("ratio", Float.toString(ratio));
        p.setProperty("offset", Float.toString(offset));
        p.setProperty("scale", Float.toString(scale));
        p.setProperty("spread", Float.toString(spread));
        p.setProperty("level", Byte.toString(level));
        p.setProperty("strength", Byte.toString(strength));
        // toAbsolutePath gives a bare file name a parent directory to create.
        Files.createDirectories(file.toAbsolutePath().getParent());
        try (OutputStream out = Files.newOutputStream(file)) {
            p.store(out, null);
        }
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public Color getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(Color primaryColor) {
        this.primaryColor = primaryColor;
    }

    public Color getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(Color secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getSpread() {
        return spread;
    }

    public void setSpread(float spread) {
        this.spread = spread;
    }

    public byte getLevel() {
        return level;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public byte getStrength() {
        return strength;
    }

    public void setStrength(byte strength) {
        this.strength = strength;
    }


    /** The zoom the feature renders with (its scale). */
    public float getZoom() {
        // There is no separate field: this returns scale, so setScale also changes the zoom.
        return scale;
    }
}
