package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

/** A data file being read: the header and then the entries that a save wrote ({@link SaveFileAction}). */
public class DataSource extends DataInputStream {

	public DataSource(InputStream in) {
		// Reads big-endian, as DataInputStream does. Closing this stream also closes the given
		// one.
		super(in);
	}
}
