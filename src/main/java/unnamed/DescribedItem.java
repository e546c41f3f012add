package unnamed;

/** An item that can be dragged onto a view (a layer, a drop action). */
public interface DescribedItem {
}
