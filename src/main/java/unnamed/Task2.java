package unnamed;

/** The delivery of a trace report ({@link LeveledEffect}) through the {@link Dispatcher}. */
public class Task2 {

	private final LeveledEffect effect;

	public Task2(LeveledEffect effect) {
		// The report is held unchanged for as long as the delivery exists.
		this.effect = effect;
	}
}
