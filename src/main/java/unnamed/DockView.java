/*
 * Builds a dockable panel that shows the context's scrollable view inside a scroll pane, with a
 * filter bar above it and two toolbar buttons. The constructor sets the order of work: it creates
 * and registers the action source, initialises the dockable, then sets the layout and builds the
 * content, and only then adds the two button actions to that same source. The view field is read
 * once from the context. It is then shared by content building, the button handlers, the show and
 * hide hooks and getComponent, and each of these tolerates it being null. Texts, icon names,
 * layout constraints and storage path parts come from a static table that is filled when the class
 * loads.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockAction;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.util.Path;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.BorderLayout;
import java.nio.file.Paths;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** Dockable panel hosting a scrollable view with a filter bar and toolbar actions. */
public class DockView extends DockablePanelBase {

    /** View shown by this dock; null when no context is available. */
    @Nullable2
    private final ScrollableView view;
    /**
     * Filled once by the static initializer below; the methods read slots 0 to 10 for texts, icon
     * names, BorderLayout constraints and the two storage path parts.
     */
    private static final String[] labels;

    static {
        // Decodes the label table in two passes, each with its own key.
        String[] decoded = new String[11];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0016';
        // Starts at -1 so the increment at the top of the loop puts the first chunk at 0; later,
        // the increment steps over the length character that precedes each chunk.
        int position = -1;
        int key = 91;
        boolean lastPass = false;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int offset = 0;
            do {
                int mask;
                // The mask cycles with period seven over the chunk's character positions, and each
                // mask is combined with the current pass key.
                switch (offset % 7) {
                    case 0:
                        mask = 8;
                        break;
                    case 1:
                        mask = 25;
                        break;
                    case 2:
                        mask = 78;
                        break;
                    case 3:
                        mask = 28;
                        break;
                    case 4:
                        mask = 80;
                        break;
                    case 5:
                        mask = 49;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                // XOR with the same value twice restores a character, so this one step both
                // encodes and decodes.
                chars[offset] = (char) (chars[offset] ^ (key ^ mask));
                offset++;
            } while (offset < chars.length);
            decoded[count++] = new String(chars).intern();
            // Moving position past the chunk lands it on the length character of the next chunk; a
            // position at or beyond the end finishes the current pass.
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPass) {
                break;
            }
            // Resets for the second pass with a new source, first chunk length and key; lastPass
            // makes the next end of input leave the loop.
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0014';
            position = -1;
            key = 23;
            lastPass = true;
        }
        // At most 11 entries fit; a twelfth chunk would throw ArrayIndexOutOfBoundsException and
        // class loading would fail.
        labels = decoded;
    }

    public DockView(@NonNull AppContext5 appContext, @NonNull Path path) {
        super(appContext, path);
        // Null when the panel has no context; every later use of view checks for this.
        this.view = getContext() != null ? getContext().getScrollableView() : null;

        // The two buttons are added to this same source at the end of the constructor, so they
        // appear in the offers registered here.
        DefaultDockActionSource source = createActionSource();
        setActionOffers(source);
        initDockable();

        setLayout(new BorderLayout());
        // Runs after setLayout, so add(content) without a constraint places the content in the
        // BorderLayout centre.
        buildContent();

        addIncrementAction(source);
        addLocateAction(source);
    }

    @Nullable2
    public ScrollableView getView() {
        return view;
    }

    @Override
    protected final DefaultDockActionSource createActionSource() {
        // The hint places the actions at the left of the dockable; the source starts empty and is
        // filled by the add methods.
        return new DefaultDockActionSource(
                new LocationHint(LocationHint.DOCKABLE, LocationHint.LEFT),
                new DockAction[0]
        );
    }

    /** Builds the filter bar and the scrollable view. */
    private void buildContent() {
        // Without a context or a view, nothing is added and no title is set, leaving the panel
        // empty.
        if (getContext() == null || view == null) return;
        FilterPanel filters = new FilterPanel(getContext(), getContext().getModel(), ScrollableView.DEFAULT_MODE);
        // The filter panel and the view hold references to each other, and both links are set
        // before either is shown.
        filters.setView(view);
        view.setFilterPanel(filters);

        JPanel content = new JPanel(new BorderLayout());
        // The label in slot 5 serves as the BorderLayout region constraint for the filter bar;
        // slot 7 does the same for the scroll pane.
        content.add(filters, labels[5]);

        JScrollPane scrollPane = new JScrollPane(view);
        view.setHorizontalScrollEnabled(true);
        content.add(scrollPane, labels[7]);

        add(content);
        setTitleText(SwingLocalizedMessage.getMarked(labels[4]));
    }

    // ==========================================================================
    // Actions
    // ==========================================================================

    public void addIncrementAction(DefaultDockActionSource source) {
        SimpleButtonAction incrementAction = new SimpleButtonAction();
        incrementAction.setText(SwingLocalizedMessage.getMarked(labels[0]));
        incrementAction.setIcon(IconLoader.loadIconFromFile(labels[9], labels[8], 18));
        incrementAction.addActionListener(e -> {
            final Clipboard3 overlay = AppContext2.getInstance().getClipboard();
            final String id = SwingLocalizedMessage.getMarked(labels[6]);
            // The new name is the localized prefix followed by the clipboard count plus one; with
            // a count of 3, for example, the name ends in "4".
            String name = id + String.valueOf(overlay.getCount() + 1);
            final Document3 doc = AppContext2.getDocument(true);
            // Registers the entry under that name with 0 as its second argument, the document id
            // and a null last argument.
            doc.getRegistry().create(name, 0, doc != null ? doc.getId() : 0L, null);
        });
        source.add(incrementAction);
    }

    public void addLocateAction(DefaultDockActionSource source) {
        SimpleButtonAction selectionAction = new SimpleButtonAction();
        selectionAction.setText(SwingLocalizedMessage.getMarked(labels[3]));
        selectionAction.setIcon(IconLoader.loadIconFromFile(labels[9], labels[1], 18));
        selectionAction.addActionListener(e -> {
            // Refreshes the view only when one exists; otherwise the click does nothing.
            if (getView() != null) getView().refresh();
        });
        source.add(selectionAction);
    }

    // ==========================================================================
    // Lifecycle Hooks
    // ==========================================================================

    @Override
    public void onShow() {
        super.onShow();
        // The parent hook runs first, then the view's visibility follows the dock's state.
        if (view != null) view.setVisible(true);
    }

    @Override
    public void onHide() {
        super.onHide();
        if (view != null) view.setVisible(false);
    }

    @Override
    protected java.nio.file.Path getStoragePath() {
        // Directory and file name come from slots 10 and 2 and are joined by Paths.get using the
        // platform separator.
        final String dir = labels[10];
        final String file = labels[2];
        return Paths.get(dir, file);
    }

    @Override
    public java.awt.Component getComponent() {
        // Returns the inner view rather than this panel, so the result is null whenever no view
        // was available.
        return getView();
    }
}
