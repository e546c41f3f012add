package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Writes the lines of an export, in UTF-8, to a stream (which the caller closes). */
public class ExportWriter {

	private final OutputStream out;

	public ExportWriter(OutputStream out) {
		this.out = out;
	}

	public void writeLine(String line) throws IOException {
		out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
	}
}
