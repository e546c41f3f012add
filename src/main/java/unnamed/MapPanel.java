package unnamed;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The map tab of the view settings: the datasets of the entity the user works on; the one chosen is shown in
 * the map viewer of the window's scene panel.
 */
public class MapPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final AppContext5 context;
    private final DefaultListModel<Dataset> datasets = new DefaultListModel<>();

    public MapPanel(AppContext5 context) {
        super(new BorderLayout());
        this.context = context;
        // The entity is read once here. Datasets added to it later don't appear, and selections
        // show against this entity.
        Entity entity = AppContext4.getInstance().getEntity();
        if (entity != null) {
            entity.getFormats().getDatasets().forEach(datasets::addElement);
        }
        JList<Dataset> list = new JList<>(datasets);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The list shows each dataset's label instead of its toString. The cast holds because the
        // model holds only Datasets.
        list.setCellRenderer(new javax.swing.DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public java.awt.Component getListCellRendererComponent(JList<?> l, Object value, int index,
                    boolean selected, boolean focused) {
                return super.getListCellRendererComponent(l, ((Dataset) value).getLabel(), index, selected, focused);
            }
        });
        list.addListSelectionListener(e -> {
            // Waits for the selection to settle, so a drag across rows shows only the last
            // dataset.
            if (!e.getValueIsAdjusting()) {
                show(list.getSelectedValue(), entity);
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    /** Shows the dataset in the map viewer of the window's scene panel, if there is one. */
    private void show(Dataset dataset, Entity entity) {
        // The viewer is looked up at each selection, so one opened after this panel is still used.
        Viewer3d viewer3d = context.getViewer3d();
        SceneHtmlPanel panel = viewer3d == null ? null : viewer3d.getScenePanel();
        // Nothing happens when the selection is cleared, or when no viewer or scene panel exists
        // yet.
        if (dataset != null && panel != null && panel.hasViewer()) {
            panel.getViewer().display(dataset, null, entity);
        }
    }
}
