package unnamed;

import java.util.List;

import javax.swing.JComponent;

/** Builds the editor form of an item: its groups of nodes, the component that shows them, and a text dump. */
public interface ItemEditorProvider {

    JComponent createComponent(EditableItem2 item);

    EditorNode[] createGroups(EditableItem2 item);

    String describe(EditableItem2 item);

    GroupNode createRoot(EditableItem2 item);

    List<EditorNode> createDefaultSection(EditableItem2 item);

    EditorNode createReadOnlyRow(EditableItem2 item);
}
