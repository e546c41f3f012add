package unnamed;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The scene details of a model browser: the items placed in the scene's document, the items read into it and
 * its child documents, one list each; a selection in any of them is shown in the browser.
 */
public class SceneViewerPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final DefaultListModel<Object> instances = new DefaultListModel<>();
    private final DefaultListModel<Object> entries = new DefaultListModel<>();
    private final DefaultListModel<Object> children = new DefaultListModel<>();
    private final JList<Object> instanceList = new JList<>(instances);
    private final JList<Object> entryList = new JList<>(entries);
    private final JList<Object> childList = new JList<>(children);

    public SceneViewerPanel(ModelBrowserDialog browser) {
        // One row of three equal columns: placed items, read items, child documents.
        super(new GridLayout(1, 3));
        for (JList<Object> list : List.of(instanceList, entryList, childList)) {
            list.addListSelectionListener(e -> {
                // Waits until a drag selection settles, so the browser refreshes once per change
                // and not at every step.
                if (!e.getValueIsAdjusting()) {
                    browser.refreshSelection();
                }
            });
            add(new JScrollPane(list));
        }
    }

    /** Shows the items of the scene's document (none for no scene). */
    public void setScene(SceneModel scene) {
        // All three lists are emptied first, so a null scene or document shows nothing.
        instances.clear();
        entries.clear();
        children.clear();
        Document3 document = scene == null ? null : scene.getDocument();
        if (document != null) {
            document.getInstances().forEach(instances::addElement);
            document.getEntries().forEach(entries::addElement);
            document.getChildren().forEach(children::addElement);
        }
    }

    public List<Object> getPrimarySelection() {
        // Selected placed items, in list order.
        return instanceList.getSelectedValuesList();
    }

    public List<Object> getSecondarySelection() {
        return entryList.getSelectedValuesList();
    }

    public List<Object> getTertiarySelection() {
        return childList.getSelectedValuesList();
    }
}
