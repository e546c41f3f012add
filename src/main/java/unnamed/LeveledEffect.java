package unnamed;

/** A report of a trace run for its source: stage, status, the item it is about and what was made. */
public class LeveledEffect {

	private final Object source;
	private Stage stage;
	private Status status;
	private Object target, result;
	private long targetId;
	private int index, level;
	private double amount;
	private String message;

	public LeveledEffect(Object source) {
		this.source = source;
	}

	/** Posts a report of the stage's status, with the result and a message. */
	public static void apply(Object source, Stage stage, Status status, Object result, String message) {
		LeveledEffect effect = new LeveledEffect(source);
		effect.setStage(stage);
		effect.setStatus(status);
		effect.setResult(result);
		effect.message = message;
		Dispatcher.post(new Task2(effect));
	}

	public Object getSource() { return source; }
	public Stage getStage() { return stage; }
	public void setStage(Stage stage) { this.stage = stage; }
	public Status getStatus() { return status; }
	public void setStatus(Status status) { this.status = status; }
	public Object getTarget() { return target; }
	public void setTarget(Object target) { this.target = target; }
	public long getTargetId() { return targetId; }
	public void setTargetId(long targetId) { this.targetId = targetId; }
	public int getIndex() { return index; }
	public void setIndex(int index) { this.index = index; }
	public double getAmount() { return amount; }
	public void setAmount(double amount) { this.amount = amount; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public Object getResult() { return result; }
	public void setResult(Object result) { this.result = result; }
	public String getMessage() { return message; }
}
