package unnamed;

import java.awt.Color;

/**
 * The shading of the 3D views' points: colour, intensity (-1..1), size in pixels, tint and distance. A change
 * that is committed draws the views again.
 */
public class DisplaySettings {

    private Color shadeColor = Color.BLACK;
    /**
     * The 0..1 range is for callers to keep; the setter stores any value.
     */
    private float shadeIntensity;
    /**
     * Starts at the MEDIUM strength's size. Intensity and distance start at 0, and tint starts
     * off.
     */
    private float shadeSize = ShadeStrength.MEDIUM.getSize();
    private boolean shadeTinted;
    private double shadeDistance;

    /** The preferences the settings are read from at start. */
    public CountedMap getPreferences() {
        return AppContext3.getInstance().getPreferenceMap();
    }

    public Color getShadeColor() {
        return shadeColor;
    }

    public void setShadeColor(Color color, boolean commit) {
        shadeColor = color;
        committed(commit);
    }

    public float getShadeIntensity() {
        return shadeIntensity;
    }

    public void setShadeIntensity(float intensity, boolean commit) {
        shadeIntensity = intensity;
        committed(commit);
    }

    public float getShadeSize() {
        return shadeSize;
    }

    public void setShadeSize(double size, boolean commit) {
        // Narrowed to float, so precision beyond float is lost.
        shadeSize = (float) size;
        committed(commit);
    }

    public boolean isShadeTinted() {
        return shadeTinted;
    }

    /** Tints (1) or not (0). */
    public void setShadeTint(int tint, boolean commit) {
        // Any value other than 0 tints, not only 1.
        shadeTinted = tint != 0;
        committed(commit);
    }

    public double getShadeDistance() {
        return shadeDistance;
    }

    public void setShadeDistance(double distance, boolean commit) {
        shadeDistance = distance;
        committed(commit);
    }

    /**
     * An uncommitted change is stored without redrawing. The next committed change redraws with
     * all stored values.
     */
    private void committed(boolean commit) {
        if (commit) {
            // Every capture source is repainted, whichever setting changed.
            AppContext3.getInstance().getCaptureSources().forEach(java.awt.Component::repaint);
        }
    }
}
