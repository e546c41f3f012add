package unnamed;

/** A patch of a style layer: the value (a texture) that stands in for the layer. */
public record Patch<T>(T value) {
}
