/*
 * Holds a width and a height as floats, both fixed by the constructor and only read back through
 * the two getters.
 */
package unnamed;

/** A width and height in float precision. */
public class FloatSize {

    private final float width;
    private final float height;

    public FloatSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
