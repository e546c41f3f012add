/*
 * Links a Definition to the frame's controller as a new ProjectTask. The call stops early if the
 * frame or controller is null, or if the resource already has a value under the first table key.
 * Otherwise it names the resource with the next task count, builds a task over a new DataStore,
 * binds the resource and its data set, and attaches the task to the controller's store. Finally it
 * adds and registers the task if the list lacks it, then passes it to the controller.
 */
package unnamed;

import java.util.List;

public class SlotLinker {

	public static void linkSlot(MainFrame2 frame, Definition resource) {
		if (frame == null)
			return;
		Controller controller = frame.getController();
		if (controller == null)
			return;
		frame.getSettings();
		List<ProjectTask> tasks = controller.getTasks();
		DataStore root = controller.getStore();

		// Any non-null value under this key ends the call before the resource or the task list
		// changes.
		if ((String) resource.getAttribute(strings[0]) != null)
			return;
		String prefix = "";
		// The prefix is empty, so the name is just the count plus one; with 3 tasks already listed
		// the name is "4".
		String name = prefix + (prefix.equals("") ? "" : "") + (tasks.size() + 1);
		resource.setAttribute(strings[1], name, false);

		ProjectTask task2 = new ProjectTask(new DataStore(controller.getSource()));
		task2.setResource(resource);

		task2.setDataSet(resource.getDataSet());
		task2.attachTo(root);

		if (resource == null)
			return;

		// The contains check keeps the list free of duplicates, but addTask below runs in both
		// cases.
		if (!tasks.contains(task2)) {
			tasks.add(task2);
			root.register(task2);
		}
		controller.addTask(task2);
	}

	/**
	 * Filled from one source string split into pieces: the first piece is 25 chars long, and each
	 * later length is the char found right after the previous piece. Each char is combined with a
	 * fixed mask and a seven-entry key chosen by position mod 7.
	 */
	private static final String[] strings;
	static {
		// the constants are stored as length-prefixed, xor-decoded parts
		int len = 2;
		String[] strs = new String[len];
		int strs_i = 0;
		String s0 = "";
		int s0_len = s0.length();
		int len20 = 25;
		int pos0 = -1;
		for (;;) {
			pos0++;
			char[] c_s = s0.substring(pos0, pos0 + len20).toCharArray();
			int i = 0;
			int mask = 107;
			do {
				c_s[i] ^= mask ^ switch (i % 7) {
				case 0:
					yield 10;
				case 1:
					yield 68;
				case 2:
					yield 62;
				case 3:
					yield 17;
				case 4:
					yield 35;
				case 5:
					yield 64;
				default:
					yield 50;
				};
				i++;
			} while (i < c_s.length);
			strs[strs_i++] = new String(c_s).intern();
			pos0 = pos0 + len20;
			if (pos0 < s0_len) {
				len20 = s0.charAt(pos0);
				continue;
			}
			strings = strs;
			break;
		}
	};

}
