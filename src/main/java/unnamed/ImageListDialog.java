/*
 * Shows an image set as a list of file names beside a preview, in a modeless dialog with open,
 * delete and export tool buttons. Picking a list entry calls showImage, which loads that path
 * through the model and sets the preview and an info label. Any change to the model's paths goes
 * through populateList, which rebuilds the list and picks a valid entry. Change events decide
 * whether the buttons and file dropping are on, and removal or deletion events clear the shown
 * model. The dialog is hidden rather than disposed on close, so one instance is reused across
 * showModel calls.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

public class ImageListDialog extends JDialog implements ListSelectionListener, ChangeListener2, FileChooserListener, ActionMarker {
        /**
         * Preview area; showImage is the only place that changes its image, and it sets null
         * whenever nothing can be shown.
         */
        private ImageCanvas imagePanel; // for holding image to be shown
        /**
         * The positions in this list match the positions in model.getImagePaths(), because
         * populateList rebuilds it from those paths in order; deleteSelected and the export action
         * rely on this to index the model.
         */
        private JList<String> fileList; // clickable display of available file names
        private JSplitPane splitPane; // central split divider for list and image display
        /**
         * Tracks the current state so setDropEnabled only touches the content pane when the state
         * actually changes.
         */
        private boolean dropEnabled = false; // whether we can handle file drops
        private JScrollPane listScroll; // to hold image name display list
        /**
         * Null when no set is shown; deleteSelected, showImage and populateList all check for null
         * before using it.
         */
        ImageSet model; //model to be displayed
        private String title = "";
        private JToolBar toolBar;
        private JButton openButton; //triggers open file dialog, starts selection of images to add to model
        private JButton deleteButton; //deletes current selection
        private JButton exportButton;
        private DefaultListModel<String> listModel; // file names shown in the list
        /**
         * Built in the static block from the string table, so it is only ready after that table is
         * filled.
         */
        static final FileNameExtensionFilter imageFilter;
        /**
         * Created once with this dialog as its handler and attached to or detached from the
         * content pane by setDropEnabled, never replaced.
         */
        private final DropTarget dropTarget = new FileDropListener(this);
        private JLabel infoLabel;
        /**
         * Looked up by fixed index for every label, layout constraint, filter extension and icon
         * path in the dialog.
         */
        private static final String[] encodedStrings;

        // decodes the string table used by this dialog
        static {
            // The table has room for 34 entries and is filled in the order the chunks are read.
            String[] decoded = new String[34];
            int count = 0;
            String encoded = "";
            int encodedLength = encoded.length();
            char chunkLength = '\u0011';
            int position = -1;
            int key = 112;
            boolean secondPart = false;
            while (true) {
                position++;
                // Each pass reads chunkLength characters starting just after the length character
                // at position.
                char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    // The mask cycles with period seven over the character index, and each
                    // character is XORed with key XOR mask.
                    switch (index % 7) {
                        case 0:
                            mask = 124;
                            break;
                        case 1:
                            mask = 24;
                            break;
                        case 2:
                            mask = 55;
                            break;
                        case 3:
                            mask = 51;
                            break;
                        case 4:
                            mask = 41;
                            break;
                        case 5:
                            mask = 2;
                            break;
                        default:
                            mask = 18;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                position += chunkLength;
                // The character right after a chunk gives the length of the next chunk; when the
                // first source runs out, the loop switches once to a second source with its own
                // key and starting length, then stops.
                if (position < encodedLength) {
                    chunkLength = encoded.charAt(position);
                    continue;
                }
                if (secondPart) {
                    break;
                }
                encoded = "";
                encodedLength = encoded.length();
                chunkLength = '\n';
                position = -1;
                key = 98;
                secondPart = true;
            }
            encodedStrings = decoded;
            // This must come after encodedStrings is assigned, since the filter's description and
            // extensions are read from the table.
            imageFilter = new FileNameExtensionFilter(encodedStrings[20], encodedStrings[27], encodedStrings[2], encodedStrings[17], encodedStrings[11], encodedStrings[23]);
        }

        /**
         * An empty name selects the plain title format; otherwise a different format is used with
         * the name appended. The early return after the plain title happens only when flags() is
         * non-null.
         */
        public void updateTitle(String name) {
            int[] toggle = CaptureSource.flags();
            if (name.equals("")) {
                title = LocalizedMessage.format(encodedStrings[4], "");
                if (toggle != null) {
                    this.setTitle(title);
                    return;
                }
            }
            title = LocalizedMessage.format(encodedStrings[25], "") + name;
            this.setTitle(title);
        }

        /**
         * The dialog is modeless, so the owner window stays usable while it is open.
         */
        public ImageListDialog(Window mainFrame) {
            super(mainFrame, Dialog.ModalityType.MODELESS);
            this.setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.resolveUrl(encodedStrings[5])));
            toolBar = new JToolBar(JToolBar.HORIZONTAL);
            toolBar.setFloatable(false);
            openButton = createOpenButton();
            deleteButton = createDeleteButton();
            exportButton = createExportButton();
            // Each button is added only when its factory returned non-null.
            if (openButton != null) toolBar.add(openButton);
            if (deleteButton != null) toolBar.add(deleteButton);
            if (exportButton != null) toolBar.add(exportButton);
            listModel = new DefaultListModel<String>();
            fileList = new JList<>(listModel);
            fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // The list model is still empty here, so this selection has no effect, and the
            // listener is added afterwards, so no selection event fires.
            fileList.setSelectedIndex(0);
            fileList.addListSelectionListener(this);
            listScroll = new JScrollPane(fileList);
            imagePanel = new ImageCanvas(null, "", "");
            JPanel panel = new JPanel();
            panel.setLayout(new MigLayout(encodedStrings[22], encodedStrings[32], encodedStrings[6]));
            panel.add(imagePanel, encodedStrings[26]);
            splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listScroll, panel);
            splitPane.setOneTouchExpandable(true);
            // The divider starts 150 pixels from the left, and the minimum sizes below keep both
            // sides from collapsing when it is dragged.
            splitPane.setDividerLocation(150);
            listScroll.setMinimumSize(new Dimension(100, 50));
            imagePanel.setMinimumSize(new Dimension(100, 200));
            infoLabel = new JLabel(encodedStrings[8]);
            panel.add(infoLabel, encodedStrings[31]);
            splitPane.setPreferredSize(new Dimension(700, 500));
            // Sets the plain title before any model is attached.
            updateTitle("");
            getContentPane().add(encodedStrings[15], toolBar);
            getContentPane().add(splitPane);
            // pack sizes the dialog from the split pane's preferred 700 by 500.
            pack();
            this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        }

        private JButton createOpenButton() {
            // The action opens a multi-selection chooser; the third argument decides in
            // showFileChooser whether chosen files are added to the model.
            return createToolButton(new LocalizedMessage(encodedStrings[7]), e -> showFileChooser(LocalizedMessage.format(encodedStrings[9]), encodedStrings[1], encodedStrings[30]));
        }

        /**
         * Builds a 32-size icon button with an empty label, a tooltip description and a keyboard
         * shortcut, then attaches the given action.
         */
        private JButton createToolButton(LocalizedMessage desc, ActionListener l) {
            List shortcuts = ButtonFactory.createShortcuts(new String[] { encodedStrings[28] });
            JButton b = ButtonFactory.createButton(LocalizedMessage.EMPTY, shortcuts, encodedStrings[14], "", null, desc, 32);
            b.addActionListener(l);
            return b;
        }

        private JButton createDeleteButton() {
            List shortcuts = ButtonFactory.createShortcuts(new String[] { encodedStrings[12] });
            JButton b = ButtonFactory.createButton(LocalizedMessage.EMPTY, shortcuts, encodedStrings[29], "", null, new LocalizedMessage(encodedStrings[18]), 32);
            b.addActionListener(e -> deleteSelected());
            return b;
        }
        /**
         * Removes the selected path from the model and rebuilds the list asking for the same
         * index. For example, with three paths and index 2 selected, two paths remain and
         * populateList(2) falls back to index 0, because 2 is not below the new size.
         */
        private void deleteSelected(){
            if(fileList != null && fileList.getSelectedIndex() != -1 && model != null) {
                int i = fileList.getSelectedIndex();
                model.removeImage( i, true);
                populateList(i);
            }
        }
        private JButton createExportButton() {
            List shortcuts = ButtonFactory.createShortcuts(new String[] { encodedStrings[19] });
            JButton b = ButtonFactory.createButton(LocalizedMessage.EMPTY, shortcuts, encodedStrings[16], "", null, new LocalizedMessage(encodedStrings[21]), 32);
            // The action only redisplays the currently selected entry through showImage; with no
            // selection the index is -1 and the preview is cleared.
            b.addActionListener(l -> showImage(fileList.getSelectedIndex()));
            return b;
        }
        /**
         * Only regular files are selectable and the all-files filter is removed, so the image
         * filter is the only one offered.
         */
        private void showFileChooser(String title, String startPath, String buttonText) {
            FileChooser2 fchooser = new FileChooser2();
            int[] toggle = CaptureSource.flags();
            fchooser.setCurrentDirectory(new File(startPath));
            fchooser.setDialogTitle(title);
            fchooser.setMultiSelectionEnabled(true);
            fchooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fchooser.setAcceptAllFileFilterUsed(false);
            fchooser.addChoosableFileFilter(imageFilter);
            if (fchooser.showDialog(this, LocalizedMessage.format(encodedStrings[33])) == JFileChooser.APPROVE_OPTION) {
                List<File> files = Arrays.asList(fchooser.getSelectedFiles());
                // Files are added only when buttonText equals a specific table entry. Each file is
                // added one at a time, and after each one the list is rebuilt selecting the
                // newest, last path.
                if (buttonText.equals(encodedStrings[24])) {
                    int i = 0;
                    boolean checkBounds = toggle != null;
                    // The loop alternates between a bounds check and an add step, so each chosen
                    // file is added once, in the chooser's order.
                    while (true) {
                        if (checkBounds) {
                            if (i >= files.size()) {
                                return;
                            }
                            checkBounds = false;
                        } else {
                            model.addImage(files.get(i).toPath(), false, true);
                            populateList(model.getImagePaths().size() - 1);
                            i++;
                            checkBounds = true;
                        }
                    }
                }
            }
        }
        /**
         * Index -1 or no model hides the info label and clears the preview. A path that exists is
         * loaded through the model; a null result logs an error and shows the failure text on the
         * label. Otherwise the label names the file and the image is shown. The early returns
         * after each case happen only when flags() is non-null; when it is null, control falls
         * through to the final branch, which shows the missing-file text and clears the preview.
         */
        private void showImage(int index) {
            int[] toggle = CaptureSource.flags();
            if (model == null || index == -1) {
                imagePanel.setImage((BufferedImage)null);
                infoLabel.setVisible(false);
                return;
            }
            Path f = model.getImagePaths().get(index);
            if (!Checks.isMissing(f)) {
                infoLabel.setVisible(true);
                BufferedImage img;
                img = model.loadImage(f);
                if (img == null) {
                    Log.logger.error(encodedStrings[3] + f);
                    infoLabel.setText(encodedStrings[10] + f);
                    infoLabel.setToolTipText(encodedStrings[10] + f);
                    if (toggle != null) return;
                }
                infoLabel.setText(encodedStrings[13] + f);
                infoLabel.setToolTipText(encodedStrings[13] + f);
                imagePanel.setImage(img);
                if (toggle != null) return;
            }
            infoLabel.setText(encodedStrings[0]);
            infoLabel.setToolTipText(encodedStrings[0]);
            imagePanel.setImage((BufferedImage)null);
        }

        /**
         * Runs on every selection change, including the ones populateList causes with
         * setSelectedIndex, so the preview always follows the list.
         */
        @Override
        public void valueChanged(ListSelectionEvent e) {
            int index = fileList.getSelectedIndex();
            showImage(index);
        }
        /**
         * The toggle check controls whether execution returns after attaching the drop target or
         * continues on to the line that detaches it.
         */
        private void setDropEnabled(boolean enabled) {
            int[] toggle = CaptureSource.flags();
            if (enabled != dropEnabled) {
                dropEnabled = enabled;
                if (enabled) {
                    getContentPane().setDropTarget(dropTarget);
                    if (toggle != null) return;
                }
                getContentPane().setDropTarget(null);
            }
        }
        /**
         * S'occupe d'afficher la liste de fichiers du model et l'image correspondant à l'index
         */
        final void populateList(int indexToSelect) {
            int[] toggle = CaptureSource.flags();
            listModel.removeAllElements();
            java.util.List<Path> fileNames = null;
            if (indexToSelect == -1)
                indexToSelect = fileList.getSelectedIndex();
            if (model != null)
                fileNames = model.getImagePaths();
            if (Checks.isNullOrEmpty(fileNames)) {
                showImage(-1);
                if (toggle != null) return;
            }
            Iterator<Path> ite = fileNames.iterator();
            boolean checkNext = toggle != null;
            while (true) {
                if (checkNext) {
                    if (!ite.hasNext()) {
                        break;
                    }
                    checkNext = false;
                } else {
                    String fileModelName = ite.next().getFileName().toString();
                    listModel.addElement(fileModelName);
                    checkNext = true;
                }
            }
            if (indexToSelect >= fileNames.size())
                indexToSelect = 0;
            fileList.setSelectedIndex(indexToSelect);
            showImage(indexToSelect);
        }

        /**
         * Drops the model, rebuilds the list as empty (which clears the preview) and resets the
         * title.
         */
        private void clearModel() {
            model = null;
            populateList(-1);
            updateTitle("");
        }

        /**
         * Compares by identity, so only the exact instance being shown clears the dialog.
         */
        public void onModelRemoved(ClassKind deletedModel) {
            if (model == deletedModel) {
                clearModel();
            }
        }

        /**
         * Consumes all key events; the delete key removes the selected file.
         */
        @Override
        public boolean handleKey(KeyEvent e) {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_LEFT:
                case KeyEvent.VK_RIGHT:
                case KeyEvent.VK_UP:
                case KeyEvent.VK_DOWN:
                    break; // ignore
                case KeyEvent.VK_DELETE:
                    if (e.getID() == KeyEvent.KEY_PRESSED) {
                        deleteSelected();
                    }
                    break;
                default:
                    break;
            }
            return true; // always consumed
        }

        /**
         * newModel must not be null, because getCurrentIndex is called on it. The list selects
         * entry 0, while the preview shows the model's own current index, so the two can differ
         * until the user clicks.
         */
        public void showModel(ImageSet newModel) {
            if (!isVisible()) {
                setVisible(true);
            }
            clearModel();
            model = newModel;
            populateList(0);
            showImage(model.getCurrentIndex());
            this.toFront();
        }

        /**
         * Showing adds the dialog to the EventBus as a FileChooserListener, and the listener is
         * kept only when flags() is non-null. Hiding removes it. Closing the dialog hides it, so
         * closing also unregisters.
         */
        @Override
        public void setVisible(boolean visible) {
            int[] toggle = CaptureSource.flags();
            if (visible) {
                EventBus.getInstance().addListener((FileChooserListener) this);
                if (toggle == null) {
                    EventBus.getInstance().removeListener((FileChooserListener) this);
                }
            } else {
                EventBus.getInstance().removeListener((FileChooserListener) this);
            }
            super.setVisible(visible);
        }

        /**
         * Any deletion event clears the shown model, whatever was deleted; all other event types
         * are ignored.
         */
        @Override
        public void onModelEvent(ModelEvent e) {
            switch (e.getType()) {
                case ITEM_DELETED:
                    clearModel();
                    break;
                default:
            }
        }

        @Override
        public void onChangeEvent(ChangeEvent2 e) {
            int[] toggle = CaptureSource.flags();
            switch (e.getType()) {
                case SELECTION_CHANGED:
                    if (e.getSubject() instanceof ImageSet) {
                        setDropEnabled(true);
                        openButton.setEnabled(true);
                        deleteButton.setEnabled(true);
                        if (toggle != null) break;
                    }
                    setDropEnabled(false);
                    openButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                    updateTitle("");
                    if (!isVisible()) break;
                    clearModel();
                    break;
                default:
            }
        }
    }
