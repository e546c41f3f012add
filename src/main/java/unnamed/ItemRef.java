package unnamed;

/** A reference to a scan item, by the task it comes from and its id: the keys of the item searches' caches. */
public final class ItemRef {

	private final Object source;
	private final int id;

	public ItemRef(Object source, int id) {
		this.source = source;
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		// Sources compare by identity, matching identityHashCode below, so two equal but distinct
		// sources give different keys.
		return o instanceof ItemRef && ((ItemRef) o).source == source && ((ItemRef) o).id == id;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(source) * 31 + id;
	}
}
