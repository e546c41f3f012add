/*
 * Builds a modeless browser that shows a table with a filter bar on the left and, on the right, a
 * 3D walk viewer above a scene details panel. The constructor registers the dialog with the
 * owner's scene registry, so sceneLoaded runs loadScene to store the scene and its document, then
 * updateSelectionState resolves the document's items to branch groups in the render view and
 * highlights them. onChange marks the dialog dirty unless refreshPath is writing the path;
 * closeDialog asks for confirmation only when dirty, then resets shared state and disposes. The
 * static sharedContext is overwritten by every construction.
 */
package unnamed;

import diagnostics.Settings;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

import org.jogamp.java3d.BranchGroup;

/**
 * Modeless dialog that shows a data table next to a 3D render panel and a
 * scene details panel.
 *
 * <p>The table panel sits on the left of a horizontal split pane; the right
 * side is a vertical split pane with the render panel above the scene details
 * panel. The dialog listens for scene events and updates the highlighted
 * nodes accordingly.</p>
 */
public class ModelBrowserDialog extends JDialog implements Refreshable, SceneListener, PropertyChangeListener {
   private static final long serialVersionUID = 1L;
   ActionListener escapeAction = event -> this.closeDialog();
   /**
    * Set by onChange while updating is false and cleared by refreshPath and closeDialog; it
    * decides whether closing asks for confirmation.
    */
   private boolean dirty = false;
   private AppContext3 owner = null;
   static ResourceLocator sharedContext;
   private AppContext session;
   /**
    * True only while refreshPath writes the chooser path, so the change events from that write do
    * not set dirty.
    */
   boolean updating = false;
   private PathField pathChooser;
   JPanel sidePanel;
   private SceneViewerPanel sceneViewer;
   /**
    * Starts as BasePaths.DEFAULT; loadScene swaps in the session directory only while it still
    * equals that default, and onPathChanged replaces it whenever the chooser path differs.
    */
   private Path directory = BasePaths.DEFAULT;
   protected SceneListenerRegistry registration = null;
   private SceneModel scene = null;
   private boolean loaded = false;
   private FilterPanel filterView = null;
   private JPanel tablePanel = null;
   private CaptureSource renderPanel;
   /**
    * Assigned from the first decoded table entry at the end of the static block.
    */
   public static final String defaultName;
   private JRadioButton radioButton = null;
   private ProgressDialog selection = new ProgressDialog();
   /**
    * Document of the current scene, set by loadScene; it is null when no scene is set, which makes
    * refreshSelection do nothing.
    */
   private Document3 sceneData;
   private static final String[] stringTable;

   /**
    * Creates the model browser dialog.
    *
    * @param parent    the parent window
    * @param owner     the application context supplying the table and the render panel registration
    * @param session   the context holding the current directory
    * @param locator   the locator shared by all browser dialogs
    */
   public ModelBrowserDialog(Window parent, AppContext3 owner, AppContext session,
                              ResourceLocator locator) {
      super(parent, Dialog.ModalityType.MODELESS);
      this.setIconImage(Toolkit.getDefaultToolkit()
            .getImage(ModelBrowserDialog.class.getResource(
                  stringTable[15])));
      this.addWindowListener(new BrowserWindowListener(this));
      this.addComponentListener(new BrowserComponentListener(this));
      sharedContext = locator;
      this.owner = owner;
      this.session = session;
      KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
      // Condition 2 is WHEN_IN_FOCUSED_WINDOW, so Escape anywhere in the dialog goes through
      // closeDialog and its dirty check instead of closing directly.
      this.rootPane.registerKeyboardAction(escapeAction, escape, 2);
      this.setTitle(stringTable[7]);
      // From here on, scene events from the owner's registry reach sceneLoaded, and the render
      // panel is then handed to the owner as a capture source.
      this.registration = owner.getSceneRegistry();
      this.registration.addListener(this);
      this.renderPanel = this.createRenderPanel();
      this.owner.addCaptureSource(this.renderPanel);
      JPanel bottomPanel = this.createTablePanel();
      this.sceneViewer = new SceneViewerPanel(this);
      JSplitPane contentSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.renderPanel,
            this.sceneViewer);
      contentSplit.addPropertyChangeListener(stringTable[2],
            new ContentSplitListener(this));
      contentSplit.setOneTouchExpandable(true);
      contentSplit.setContinuousLayout(true);
      // The table panel becomes the left side of the outer split, with the render/details split on
      // the right.
      JSplitPane outerSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, bottomPanel,
            contentSplit);
      outerSplit.addPropertyChangeListener(stringTable[4],
            new OuterSplitListener(this));
      outerSplit.setOneTouchExpandable(true);
      outerSplit.setContinuousLayout(true);
      outerSplit.setDividerLocation(0.6);
      // The left side gets a quarter of any extra width; widening the dialog by 400 pixels gives
      // it 100 and the right side 300.
      outerSplit.setResizeWeight(0.25);
      this.getContentPane().add(stringTable[9], outerSplit);
      this.setDefaultCloseOperation(2);
      this.pack();
      // The fixed 800x500 size overrides the packed size before the dialog is centred on the
      // owner's main window.
      this.setSize(800, 500);
      this.setLocationRelativeTo(owner.getMainWindow());
   }

   /**
    * Fills the owner's table with its content, turns on automatic row sorting and attaches a
    * filter panel built from the column names. The filter and the scrolled table go into separate
    * border regions. A missing table is logged, and the empty panel is returned when view flags
    * exist.
    */
   private JPanel createTablePanel() {
      Counter[] flags = ViewSettingsDialog.getFlags();
      DataTable table = this.owner.getTable();
      JPanel panel = new JPanel(new BorderLayout());
      if (table == null) {
         Log.logger.error(stringTable[13]);
         if (flags != null) {
            return panel;
         }
      }
      table.setContent(this.owner.getTableContent());
      table.setAutoCreateRowSorter(true);
      String[] columns = this.owner.getColumnNames();
      FilterPanel filter = new FilterPanel(this.owner, columns);
      filter.attachTo(table);
      panel.add(filter, stringTable[6]);
      JScrollPane scroll = new JScrollPane(table);
      panel.add(scroll, stringTable[11]);
      return panel;
   }

   /**
    * Configures a non-editable walk viewer without toolbar, status bar, grid or axes, with a
    * 300x300 minimum and auto-fit off. Its navigation button reads this.scene when clicked and
    * focuses the camera on the scene bounds at the document origin, as applySelection does.
    */
   private CaptureSource createRenderPanel() {
      WalkViewer viewer = new BrowserWalkViewer(this, this.owner,
            LayoutMode.MANUAL, true, null);
      viewer.saveSetting(stringTable[10]);
      viewer.setEditable(false);
      viewer.configureResolution(Resolution.SCAN, false, true);
      viewer.configureResolution(Resolution.UHD, false, true);
      viewer.configureResolution(Resolution.SCANUHD, false, true);
      viewer.setShowToolbar(false);
      viewer.setShowStatusBar(false);
      viewer.setShowGrid(false);
      viewer.setShowAxes(false);
      viewer.setMinimumSize(new Dimension(300, 300));
      viewer.setViewName(stringTable[8]);
      viewer.setPreferencesKey(stringTable[5]);
      viewer.setAutoFit(false);
      Consumer<Readout> zoomAction = ev -> {
         Group2 bounds = this.scene.getBounds();
         if (Group2.isValid(bounds)) {
            this.renderPanel.getView().focusOn(bounds, this.sceneData.getOrigin(), true);
         }
      };
      NavigationWidget widget = NavigationWidget.addButton(null, viewer,
            stringTable[3], stringTable[1],
            stringTable[14], zoomAction);
      widget.setActive(true);
      viewer.getView().setViewMode(ViewMode.ESON);
      viewer.getView().setOverlayVisible(false);
      return viewer;
   }

   /**
    * Runs only once both a scene and its document are set; it pushes the primary, secondary and
    * tertiary selections into the scene in that order, then re-highlights and focuses the camera.
    */
   public void refreshSelection() {
      if (this.scene != null && this.sceneData != null) {
         this.scene.select(this.sceneViewer.getPrimarySelection());
         this.scene.select(this.sceneViewer.getSecondarySelection());
         this.scene.select(this.sceneViewer.getTertiarySelection());
         this.updateSelectionState(true);
      }
   }

   private void updateSelectionState(boolean focusZoom) {
      // A set, so items that resolve to the same branch group are highlighted once; items whose
      // lookup is null or has no branch group are skipped.
      HashSet<BranchGroup> highlighted = new HashSet<>();
      if (this.sceneData != null) {
         this.sceneData.forEachItem(type -> {
            NodeRef ref = NodeLookup.find(type,
                  this.renderPanel.getView());
            if (ref != null && ref.branchGroup != null) {
               highlighted.add(ref.branchGroup);
            }
         });
      }

      // Requires scene to be set. Monochrome scenes pass a null colour to the highlight behaviour.
      Settings highlightColor = this.scene.isMonochrome()
            ? null
            : Converters.highlightSettings();
      this.applySelection(highlighted, highlightColor, focusZoom);
   }

   private void applySelection(Collection<BranchGroup> nodes,
                                Settings color,
                                boolean centerCamera) {
      HighlightBehavior behavior = this.renderPanel.getView()
            .getHighlightBehavior();
      behavior.highlight(nodes, color);
      // The camera moves only when asked and only when Group2.isValid accepts the scene bounds.
      if (centerCamera) {
         Group2 bounds = this.scene.getBounds();
         if (Group2.isValid(bounds)) {
            this.renderPanel.getView().focusOn(bounds, this.sceneData.getOrigin(), true);
         }
      }
   }

   public boolean isLoaded() {
      return this.loaded;
   }

   public SceneModel getScene() {
      return this.scene;
   }

   public void onPathChanged() {
      // Acts only when the chooser exists and its path differs from the cached directory, so
      // repeated events with the same path do not reach the owner again.
      if (pathChooser != null && !pathChooser.getPath().equals(directory)) {
         directory = pathChooser.getPath();
         setDirectory(directory);
      }
   }

   public void setDirectory(Path fileDir) {
      this.owner.setDirectory(fileDir);
   }

   /**
    * Locks the chooser and shows the session directory; dirty is cleared because the shown path
    * now matches the session. Exceptions are logged at debug level.
    */
   final void refreshPath() {
      try {
         this.updating = true;
         this.dirty = false;
         this.pathChooser.setEditable(false);
         this.pathChooser.setPath(this.session.getDirectory());
         this.updating = false;
      } catch (Exception e) {
         Log.logger.debug(Log.describe(e));
      }
   }

   final void closeDialog() {
      int confirmation = 0;
      if (this.dirty) {
         confirmation = JOptionPane.showConfirmDialog(this,
               stringTable[16],
               stringTable[12],
               JOptionPane.OK_CANCEL_OPTION);
      }

      // 0 is JOptionPane.OK_OPTION, also the default when the dialog is not dirty; Cancel (2) or
      // closing the prompt (-1) leaves the dialog open.
      if (confirmation == 0) {
         this.dirty = false;
         this.loaded = false;
         if (this.sidePanel != null) {
            this.sidePanel.setVisible(false);
         }

         this.session.setDirectory(AppContext4.getInstance().getDefaultPath());
         if (this.filterView != null) {
            this.filterView.reset();
         }

         // Hiding comes before notifying the owner and disposing; setDialogVisible also stops the
         // render panel's rendering.
         this.setDialogVisible(false);
         this.owner.browserClosed();
         this.dispose();
      }
   }

   public void setDialogVisible(boolean visible) {
      this.renderPanel.setRendering(visible);
      this.setVisible(visible);
   }

   @Override
   public void propertyChange(PropertyChangeEvent event) {
   }

   @Override
   public void onChange(ChangeEvent3 changeEvent) {
      // Path changes are synced whether or not the event counts as a user edit.
      if (!this.updating) {
         this.dirty = true;
      }

      this.onPathChanged();
   }

   /**
    * On first load, while directory is still the default, adopts the session directory; then
    * stores the scene, gives it to the details viewer and takes its document. Any exception is
    * logged and leaves loaded false without replacing sceneData.
    */
   private void loadScene(SceneModel newScene) {
      try {
         Path configured = this.session.getDirectory();

         Document3 document;
         try {
            if (this.directory.equals(BasePaths.DEFAULT)) {
               this.directory = configured;
            }
         } catch (Exception e) {
            throw unwrap(e);
         }

         try {
            this.scene = newScene;
            this.sceneViewer.setScene(this.scene);
            document = this.scene != null ? newScene.getDocument() : null;
         } catch (Exception e) {
            throw unwrap(e);
         }

         this.sceneData = document;
         this.loaded = true;
      } catch (Exception e) {
         Log.logger.debug(Log.describe(e));
         this.loaded = false;
      }
   }

   @Override
   public void sceneLoaded(SceneEvent event) {
      this.loadScene((SceneModel) event.getScene());
      // Every loaded scene is highlighted and focused straight away.
      this.updateSelectionState(true);
   }

   @Override
   public void sceneUpdated(SceneEvent event) {
   }

   @Override
   public void sceneRemoved(SceneEvent event) {
   }

   /**
    * Returns the exception unchanged, so the throw inside loadScene reaches its outer catch.
    */
   private static Exception unwrap(Exception exception) {
      return exception;
   }

   // Decodes the string table.
   static {
      // Fills 17 entries. Each chunk's characters are XORed with rotate ^ step, where step cycles
      // through seven constants by index mod 7; index 8 gives 8 % 7 = 1, step 46, key 102 ^ 46 =
      // 72. The character after a chunk gives the next chunk's length, and a second pass with new
      // settings follows before stringTable and defaultName are published.
      String[] decoded = new String[17];
      int decodedIndex = 0;
      String masked = "";
      int maskedLength = masked.length();
      int chunkLength = 13;
      int offset = -1;
      int rotate = 102;
      boolean lastPart = false;

      while (true) {
         offset++;
         char[] values = masked.substring(offset, offset + chunkLength).toCharArray();
         int iterations = 0;
         do {
            int step;
            switch (iterations % 7) {
               case 0:
                  step = 41;
                  break;
               case 1:
                  step = 46;
                  break;
               case 2:
                  step = 5;
                  break;
               case 3:
                  step = 119;
                  break;
               case 4:
                  step = 97;
                  break;
               case 5:
                  step = 31;
                  break;
               default:
                  step = 57;
            }

            values[iterations] ^= rotate ^ step;
            iterations++;
         } while (iterations < values.length);

         // Interning lets equal entries share one instance.
         decoded[decodedIndex++] = new String(values).intern();
         offset += chunkLength;
         if (offset < maskedLength) {
            chunkLength = masked.charAt(offset);
            continue;
         }

         if (lastPart) {
            stringTable = decoded;
            defaultName = stringTable[0];
            break;
         }

         masked = "";
         maskedLength = masked.length();
         chunkLength = 37;
         offset = -1;
         rotate = 13;
         lastPart = true;
      }
   }
}
