package unnamed;

import geometry.Matrix4;

/** Turns transforms into the plain values that files store. */
public final class MatrixAdapter {

    private MatrixAdapter() {
    }

    /** The 16 values of the matrix, row by row. */
    public static double[] adapt(Matrix4 matrix) {
        double[] values = new double[16];
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                // Row-major order: element (row, column) lands at row * 4 + column, so (1, 2) goes
                // to index 6.
                values[row * 4 + column] = matrix.getElement(row, column);
            }
        }
        return values;
    }
}
