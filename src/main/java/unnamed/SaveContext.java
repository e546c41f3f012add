package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/** Where and how items are saved in binary form: the stream, the format version and the save options. */
public class SaveContext {

	/** Option: transforms are written in single precision. */
	public static final int FLOAT_TRANSFORMS = 1;

	private final DataOutputStream output;
	private final String version;
	private final int options;

	public SaveContext(OutputStream output, String version, int options) {
		this.output = output instanceof DataOutputStream ? (DataOutputStream) output : new DataOutputStream(output);
		this.version = version;
		this.options = options;
	}

	public DataOutputStream getOutput() {
		return output;
	}

	public String getVersion() {
		return version;
	}

	public int getOptions() {
		return options;
	}
}
