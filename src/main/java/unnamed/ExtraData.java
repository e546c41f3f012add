package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Path;

/**
 * The six slider adjustments of a task's resource. The views name them in two ways: first..sixth, and
 * x, y, z, rx, ry, rz (the same specs in the same order).
 */
public class ExtraData {

	public final SliderSpec first = new SliderSpec();
	public final SliderSpec second = new SliderSpec();
	public final SliderSpec third = new SliderSpec();
	public final SliderSpec fourth = new SliderSpec();
	public final SliderSpec fifth = new SliderSpec();
	public final SliderSpec sixth = new SliderSpec();

	/**
	 * These are aliases, not copies: x and first are the same object, so a change through either
	 * name shows in both.
	 */
	public final SliderSpec x = first;
	public final SliderSpec y = second;
	public final SliderSpec z = third;
	public final SliderSpec rx = fourth;
	public final SliderSpec ry = fifth;
	public final SliderSpec rz = sixth;

	private SliderSpec[] all() {
		// The order both written and read, first to sixth. write and read must keep the same
		// order, or values land in the wrong sliders.
		return new SliderSpec[] { first, second, third, fourth, fifth, sixth };
	}

	public void write(DataOutputStream dos, String target, boolean b32, Path path) throws IOException {
		// The target, flag and path are not used; the specs are always written the same way.
		for (SliderSpec spec : all()) spec.write(dos);
	}

	/** The old record form: the same as {@link #write}. */
	public void writeLegacy(DataOutputStream dos, String type, boolean b32, Path path) throws IOException {
		write(dos, type, b32, path);
	}

	public void read(DataInputStream dis, String type) throws IOException {
		for (SliderSpec spec : all()) spec.read(dis);
	}
}
