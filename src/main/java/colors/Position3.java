package colors;

import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Tuple3f;

/** A colour as a vector: red, green and blue from 0 to 1 (the form Java3D materials take). */
public class Position3 extends Color3f {
    private static final long serialVersionUID = 1L;

    public Position3() {
    }

    public Position3(float red, float green, float blue) {
        super(red, green, blue);
    }

    public Position3(Tuple3f t) {
        super(t);
    }

    public Position3(java.awt.Color color) {
        // Dividing by 255 maps 0..255 to 0..1, so 128 gives about 0.502. Alpha is dropped.
        super(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f);
    }
}
