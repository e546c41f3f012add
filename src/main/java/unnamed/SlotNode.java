/*
 * Wraps one TimeSlot, with the group that made it, so that values can be looked up by key.
 * resolveValue gives null when there is no slot. If the slot is Evaluable it calls evaluate;
 * otherwise it passes the key and slot to Resolver. resolveText turns a null result into empty
 * text, while findValue and formatValue always give null.
 */
package unnamed;

import annotations.Api;

public class SlotNode implements Described {

	private SlotGroup group;

	public SlotGroup getGroup() {
		return group;
	}

	private TimeSlot slot;

	public TimeSlot getSlot() {
		return slot;
	}

	public boolean isValid() {
		return true;
	}

	@Api
	public Object resolveValue(String key) {
		Object result = null;
		if (slot == null)
			result = null;
		else if (slot instanceof Evaluable)
			result = ((Evaluable) slot).evaluate(lookupKey, key.split(""));
		else
			result = Resolver.resolve(key, slot);
		return result;
	}

	@Api
	public Object resolveText(String key) {
		Object result = resolveValue(key);
		// A null result becomes empty text, so callers always get a String object back.
		if (result == null)
			return new String("");
		else
			return result.toString();
	}

	public Object findValue(String key) {
		return null;
	}

	public String formatValue(String key) {
		return null;
	}

	public SlotNode(SlotGroup group, TimeSlot slot) {
		this.group = group;
		this.slot = slot;
	}

	/**
	 * Built at class load and passed as the first argument to every evaluate call.
	 */
	private static final String lookupKey;
	static {
		// xor-decoded constant
		char[] s_lookupKey = "".toCharArray();
		int i_lookupKey = 0;
		int mask_lookupKey = 83;
		do {
			s_lookupKey[i_lookupKey] ^= mask_lookupKey ^ switch (i_lookupKey % 7) {
			case 0:
				yield 60;
			case 1:
				yield 14;
			case 2:
				yield 26;
			case 3:
				yield 55;
			case 4:
				yield 101;
			case 5:
				yield 41;
			default:
				yield 127;
			};
			i_lookupKey++;
		} while (i_lookupKey < s_lookupKey.length);
		lookupKey = new String(s_lookupKey).intern();
	};

}
