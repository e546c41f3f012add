package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.util.function.BiConsumer;

public abstract class AbstractProgress {

	protected int position;
	
	/**
	 * Receives (percentage complete, message).
	 * The percentage is null when only the message is passed on.
	 */
	protected @Nullable BiConsumer<Float, LocalizedMessage> listener = null;
	
	private static final String formatPattern;

	static {
		// decodes the obfuscated format pattern
		char[] chars = "".toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 28;
				break;
			case 1:
				mask = 79;
				break;
			case 2:
				mask = 18;
				break;
			case 3:
				mask = 61;
				break;
			case 4:
				mask = 32;
				break;
			case 5:
				mask = 30;
				break;
			default:
				mask = 112;
				break;
			}
			chars[i] = (char) (chars[i] ^ (48 ^ mask));
			i++;
		} while (i < chars.length);
		formatPattern = new String(chars).intern();
	}
	
	public void reset() {
		moveTo(0, BaseMessage.RESET);
	}
	
	/**
	 * Moves the position forward by one.
	 * @return false if the new position would exceed the total
	 */
	public boolean advance(@Nullable LocalizedMessage message) {
		return moveTo(getPosition()+1, message);
	}
	
	public int getPosition() {
		return position;
	}
	
	/**
	 * Percentage of the total reached so far.
	 */
	public float getPercent() {
		return 100.0F * getPosition() / getTotal();
	}
	
	public abstract int getTotal();
	
	@Override
	public String toString() {
		return String.format(formatPattern, getPosition(), getTotal(), getPercent());
	}
	
	public void setListener(@Nullable BiConsumer<Float, LocalizedMessage> value) {
		listener = value;
	}
	
	public @Nullable BiConsumer<Float, LocalizedMessage> getListener() {
		return listener;
	}
	
	public AbstractProgress() {
		position = 0;
	}
	
	/**
	 * Passes a message to the listener without a percentage.
	 * @return false if there is no listener
	 */
	public boolean notifyListener(@Nullable LocalizedMessage message) {
		if (getListener() == null) return false;
		getListener().accept(null, message);
		return true;
	}	
	
	/**
	 * Moves to specific position
	 * @param position cannot exceed total
	 * @return true if success
	 */
	public boolean moveTo(int position, @Nullable LocalizedMessage message) {
		if (position > getTotal()) return false;
		else {
			this.position = position;
			if (getListener() != null) getListener().accept(getPercent(), message);
			return true;
		}
	}
	
	/**
	 * Changes the total.
	 * @return true if success
	 */
	public abstract boolean setTotal(int set);

	public boolean isComplete() {
		if (getPosition() >= getTotal()) return true; else return false;
	}
	
	/**
	 * @return the group this process belongs to, or null if independent
	 */
	public abstract @Nullable SizedPolicy getGroup();
	
	public @Nullable AbstractProgress getParent() {
		SizedPolicy parent = getGroup();
		if (parent == null) return null;
		else return parent.getPolicy();
	}
	
	/**
	 * Set position to completed state
	 */
	public void complete(@Nullable LocalizedMessage message) {
		moveTo(getTotal(), message);
	}
	
	/**
	 * @return this process
	 */
	public @NonNull AbstractProgress asBase() {
		return this;
	}
	
}
