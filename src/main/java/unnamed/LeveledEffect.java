package unnamed;

/** A report of a trace run for its source: stage, status, the item it is about and what was made. */
public class LeveledEffect {

	private Stage stage;
	private Status status;
	private Object target, result;
	private String message;
	private long targetId;
	private int index, level;
	private double amount;

	public LeveledEffect(Object source) {
	}

	/** Posts a report of the stage's status, with the result and a message. */
	public static void apply(Object source, Stage stage, Status status, Object result, String message) {
		LeveledEffect effect = new LeveledEffect(source);
		effect.setStage(stage);
		effect.setStatus(status);
		effect.setResult(result);
		// The message is set directly, as it has no setter.
		effect.message = message;
		// The effect is posted wrapped in a task; target, id, index, level and amount stay at
		// their defaults.
		Dispatcher.post(new Task2(effect));
	}

	public void setStage(Stage stage) { this.stage = stage; }
	public void setStatus(Status status) { this.status = status; }
	public void setTarget(Object target) { this.target = target; }
	public void setTargetId(long targetId) { this.targetId = targetId; }
	public void setIndex(int index) { this.index = index; }
	public void setAmount(double amount) { this.amount = amount; }
	public void setLevel(int level) { this.level = level; }
	public void setResult(Object result) { this.result = result; }
}
