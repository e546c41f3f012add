package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** How one adjustment of a task's resource is offered on a slider: its label, range, ticks and state. */
public class SliderSpec {

	public boolean enabled;
	public boolean visible = true;
	public String label = "";
	public double minimum;
	public double maximum = 100;
	public double tickSpacing = 10;

	/**
	 * This field order is the stream format. The read method must follow it, so adding a field
	 * means changing both.
	 */
	public void write(DataOutputStream out) throws IOException {
		out.writeBoolean(enabled);
		out.writeBoolean(visible);
		out.writeUTF(label);
		out.writeDouble(minimum);
		out.writeDouble(maximum);
		out.writeDouble(tickSpacing);
	}

	/**
	 * Reads in the same order as write. A stream holding fewer than the six values throws
	 * EOFException.
	 */
	public void read(DataInputStream in) throws IOException {
		enabled = in.readBoolean();
		visible = in.readBoolean();
		label = in.readUTF();
		minimum = in.readDouble();
		maximum = in.readDouble();
		tickSpacing = in.readDouble();
	}
}
