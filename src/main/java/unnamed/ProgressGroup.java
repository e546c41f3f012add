package unnamed;

/**
 * A job's progress in stages: each level is a range of percents (from its width to its height) of the
 * parent's progress. Reporting ends the current level, moves the parent to the level's end and starts the
 * next level.
 */
public class ProgressGroup {

    private final SizedPolicy parent;
    private final SizedPolicy[] levels;
    private int index;

    public ProgressGroup(SizedPolicy parent, SizedPolicy[] levels) {
        this.parent = parent;
        // Copied, so later changes to the caller's array don't shift the stages.
        this.levels = levels.clone();
    }

    /** The level that runs now; null after the last one. */
    public SizedPolicy getLevel() {
        return index < levels.length ? levels[index] : null;
    }

    /** Ends the current level with the message and starts the next one. */
    public void report(BaseMessage message) {
        SizedPolicy level = getLevel();
        if (level == null) {
            return;
        }
        // The index moves on even without a parent progress, so the stages still advance.
        index++;
        AbstractProgress progress = parent == null ? null : parent.getPolicy();
        if (progress != null) {
            // The parent goes to the level's end: a height of 40 out of a total of 250 gives 100.
            progress.moveTo(Math.round(level.getSize().getHeight() * progress.getTotal() / 100f), message);
        }
    }
}
