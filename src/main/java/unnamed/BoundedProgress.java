/*
 * Implements a progress counter whose total is fixed at construction, must stay above the current
 * position, and is never part of a group.
 */
package unnamed;

/**
 * Progress with a fixed positive total.
 */
public class BoundedProgress extends AbstractProgress {
	
	protected int total;
	
	private static final String invalidTotalMessage;
	
	static {
		// decodes the obfuscated error message
		char[] chars = "".toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 62;
				break;
			case 1:
				mask = 105;
				break;
			case 2:
				mask = 94;
				break;
			case 3:
				mask = 5;
				break;
			case 4:
				mask = 31;
				break;
			case 5:
				mask = 80;
				break;
			default:
				mask = 14;
				break;
			}
			chars[i] = (char) (chars[i] ^ (72 ^ mask));
			i++;
		} while (i < chars.length);
		invalidTotalMessage = new String(chars).intern();
	}
	
	/**
	 * Totals below one are rejected, so a new instance always starts at position 0 of a total of
	 * at least 1.
	 */
	public BoundedProgress(int total) {
		if (total < 1) throw new IllegalArgumentException(invalidTotalMessage);
		this.total = total;
	}

	@Override
	public int getTotal() {
		return total;
	}
	
	@Override
	public boolean setTotal(int set) {
		// The new total must be strictly greater than the position; e.g. at position 5,
		// setTotal(5) returns false and keeps the old total.
		if (set<=getPosition()) return false;
		else this.total = set;
		return true;
	} 

	@Override
	public SizedPolicy getGroup() {
		return null;
	}
	
}
