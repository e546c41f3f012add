package unnamed;

/** Names one tile of a document's image: its column, its row and the view state it is drawn in. */
public record TileKey(int column, int row, ViewState view) {
}
