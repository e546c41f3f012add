package unnamed;

import geometry.Matrix42;

/** An item of the model whose placement can be read in a frame of matrices. */
public interface ModelItem extends Command {

	/** The item's matrix in the frame that {@code matrices} give. */
	Matrix42 getMatrix(CountedMap matrices);
}
