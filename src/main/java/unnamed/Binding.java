package unnamed;

/**
 * A step target that is not a registered property: a binding named by the step that owns it. Its string
 * form is that name, so that a step writes and reads it back unchanged.
 */
public class Binding implements EntryType2 {

    private final Step owner;

    private final String name;

    public Binding(Step owner, String name) {
        // The owner is kept, but the string form uses only the name.
        this.owner = owner;
        this.name = name;
    }

    @Override
    public String toString() {
        // Only the name is written, so it reads back as the same text.
        return name;
    }
}
