package unnamed;

import java.util.List;

import javax.swing.JComponent;

/** A node of an item's editor form: a group, a row or a field, which builds its own component. */
public interface EditorNode {

    /** The nesting level of the node in the form; -1 when it does not say. */
    int getLevel();

    /** The layout the node is placed with in its group; null for the group's own. */
    FormLayoutBuilder getLayout();

    /**
     * Builds the Swing component that shows this node in the form.
     */
    JComponent createComponent();

    /** What the node edits or shows. */
    EntryType2 getType();

    /** The item the node edits; null for a node that edits none. */
    EditableItem2 getCategory();

    /** Adds the lines that describe the node, indented by the given number of spaces; true when it added any. */
    boolean describe(List<String> lines, int indent);

    /** Adds the lines that describe the node (as {@link #describe}). */
    default void appendLines(List<String> lines, int indent) {
        // The boolean from describe is dropped, so a caller of appendLines cannot tell whether any
        // line was added.
        describe(lines, indent);
    }
}
