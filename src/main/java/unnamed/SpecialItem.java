package unnamed;

/** An item that is always taken into a run, even while it holds no elements. */
public class SpecialItem extends ItemInfo {
}
