package unnamed;

/** Something of the scene that rays can be cast at. */
public interface Surface {
}
