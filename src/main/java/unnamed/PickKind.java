package unnamed;

/** What a picked point was found on. */
public enum PickKind {
	SCENE,
	PANORAMIC
}
