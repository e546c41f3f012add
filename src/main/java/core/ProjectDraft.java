package core;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A project draft that is edited and published: its metadata (title, notes, date, version level, demo build
 * mode), its stage, and the targets it is published to. It keeps the values it had when last saved.
 */
public class ProjectDraft {

    private String title = "";
    private String notes = "";
    private Date date;
    private VersionLevel level = VersionLevel.MINOR;
    private BuildMode mode = BuildMode.DISABLED;
    private ProjectStage stage = ProjectStage.DESIGN;
    private final List<Path> targets = new ArrayList<>();
    private Path targetPath;
    /** The values as last saved: title, notes, date, level, mode. */
    private Object[] saved;

    /** A draft of the given title, published to the given folders. */
    public ProjectDraft(String title, Path... targets) {
        this.title = title;
        this.targets.addAll(List.of(targets));
        // Taken after the title and targets are set, so a new draft reports no changes.
        this.saved = values();
    }

    private Object[] values() {
        // The stage, the targets and the target path are left out, so changing them never counts
        // as an edit. The order must match the saved array.
        return new Object[] { title, notes, date, level, mode };
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Date getDate() {
        return date;
    }

    /**
     * The Date is kept by reference and shared with the saved values, so mutating it in place goes
     * unnoticed by hasChanges(); replace it instead.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public VersionLevel getLevel() {
        return level;
    }

    public void setLevel(VersionLevel level) {
        this.level = level;
    }

    public BuildMode getMode() {
        return mode;
    }

    public void setMode(BuildMode mode) {
        this.mode = mode;
    }

    public ProjectStage getStage() {
        return stage;
    }

    public void setStage(ProjectStage stage) {
        this.stage = stage;
    }

    /** Whether the metadata differs from the values last saved. */
    public boolean hasChanges() {
        // Compares element by element with equals; a null date on both sides counts as equal.
        return !java.util.Arrays.equals(saved, values());
    }

    /** Takes the current values as the saved ones. */
    public void save() {
        saved = values();
    }

    /** Commits the draft: it is the current draft of the publishing session. */
    public void commit() {
        // This does not save, so hasChanges() gives the same answer afterwards.
        AppContext2.getInstance().setCurrentDraft(this);
    }

    /** Forgets the edits after a publish: the current values count as saved. */
    public void clearEdits() {
        save();
    }

    /** The folders the draft is published to. */
    public List<Path> getTargets() {
        // This is the live list: edits made through it change the draft's targets.
        return targets;
    }

    /** The folder the draft was last published to; it joins the targets. */
    public void setTargetPath(Path targetPath) {
        this.targetPath = targetPath;
        // A null path clears targetPath but leaves the targets as they are. The contains check
        // keeps a path from being listed twice.
        if (targetPath != null && !targets.contains(targetPath)) {
            targets.add(targetPath);
        }
    }
}
