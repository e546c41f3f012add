/*
 * A non-modal Swing dialog collects an image source, an output name and folder, a position, a
 * description and a dataset choice, and passes them to a ScanSession that loads, renders and
 * finally executes the import. The constructor builds the panels in a fixed order and then calls
 * refreshFromSession(true), which seeds the fields from the session and runs validateInputs;
 * validateInputs uses widgets made by every builder, so that call must come last. Shared state
 * ties the steps together: translation mirrors the coordinate fields and the renderer position,
 * stage records how far scanning has got, and loadedImage holds the latest render. The start
 * button either runs startScan, whose asynchronous load ends in onLoaded, or runs
 * executeOrCancel(true), which hands the collected data to the session and finishes in onComplete.
 * Labels, layout constraints and type keys are all looked up by index in a string table that is
 * decoded when the class loads.
 */
package unnamed;

import core.DemoFeature;
import scan.ScanSession;

import annotations.NonNull;
import annotations.Nullable;

import app.image.Engine;
import app.image.ImageSize;

import geometry.Point32;
import org.jogamp.vecmath.Matrix4d;
import geometry.Vector2;
import geometry.Vector3;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javafx.stage.FileChooser;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class ImageImportDialog extends JDialog implements KeyHandler {

   private static final long serialVersionUID = 2980663771578329442L;
   /**
    * Built in the static block from table entries. showFileDialog offers it only when the type key
    * matches one particular entry.
    */
   private static final FileNameExtensionFilter imageFilter;
   /**
    * Decoded once at class load. Every lookup in the class uses a fixed index into this array, so
    * the positions of its entries must stay stable.
    */
   private static final String[] strings;
   private final JPanel contentPanel = new DialogContentPanel(this);
   @NonNull
   private final ScanSession session;
   /**
    * Base size of the form part. Once the preview is attached, the minimum width becomes
    * previewWidth + panelWidth.
    */
   private int panelHeight = 450;
   private int panelWidth = 400;
   private int previewWidth = 800;
   /**
    * X, y and z in workspace coordinates. refreshFromSession writes them from the renderer,
    * validateInputs overwrites them from the text fields, and getTranslation and applyMetadata
    * read them.
    */
   private double[] translation = new double[]{0.0D, 0.0D, 0.0D};
   /**
    * Shown by showMeasure after MathUtil.round. applyMetadata passes it through MathUtil.toDegrees
    * before building the Z rotation.
    */
   double rotationAngle = Math.PI;
   private JButton sourceBrowseButton;
   private JButton outputBrowseButton;
   private JButton startButton;
   private JButton cancelButton;
   private JComboBox<Path> itemCombo;
   private JPanel inputPanel;
   private JPanel outputPanel;
   JPanel settingsPanel;
   private JLabel outputLabel;
   private JLabel pathLabel;
   private JLabel measureLabel;
   JTextField sourcePathField;
   private JTextField sourceNameField;
   private JTextField outputNameField;
   /**
    * Replaced by three JFormattedTextFields in buildCoordinatePanel before any other code reads
    * them.
    */
   private JTextField[] coordinateFields = new JTextField[3];
   private JTextField outputPathField;
   private JTextArea descriptionArea;
   private ImageCanvas previewPanel;
   /**
    * Never null. It starts as an UNKNOWN result, onLoaded replaces it after each load, and
    * setImage writes the displayed image into it.
    */
   @NonNull
   private RenderResult loadedImage;
   /**
    * Set only when setImage receives a path. It stays null for images that come from a session
    * render, and it is passed unchanged to session.execute.
    */
   private File imageFile = null;
   protected JButton importButton;
   private JButton retryButton;
   private JCheckBox autoRefreshCheck;
   /**
    * 0 at start. startScan sets it to its nextStage argument (1 for the retry button, 2 for a full
    * scan) only on a successful load, and resetStage lowers 2 back to 1.
    */
   private int stage = 0;
   private JComboBox<String> formatCombo;
   private MouseAdapter mouseHandler;
   /**
    * Makes sure the preview canvas is added to the content pane and the minimum size widened only
    * once.
    */
   private boolean previewAttached = false;
   /**
    * Starting folder for both browse dialogs. After a confirmed choice it becomes the chosen file
    * itself.
    */
   private File lastDirectory = Paths.get(strings[51]).toFile();
   private JButton virtualButton;
   /**
    * The dataset passed to the constructor, or the one found later by matchItem. Once it is
    * non-null, matchItem no longer changes it.
    */
   private Dataset currentItem;
   OverlayPainter overlay;
   /**
    * Index into session.getDatasets(). It is -1 when selectItem cannot find the dataset, and
    * getSelectedItem treats -1 or an index past the end as no dataset.
    */
   private int selectedIndex;
   /**
    * One drop target and one verifier instance are shared by all fields that use them.
    */
   private final DropTarget dropTarget = new ImageDropTarget(this);
   private final InputVerifier inputVerifier = new ImageInputVerifier(this);
   private JCheckBox saveCheck;
   /**
    * Set only by the record constructor, and only after the delegated constructor has already
    * built and shown the dialog, so it is null during construction.
    */
   private ImageRecord record;

   // Decodes the string table: every character of a segment is XORed with the block key and a rotating 7-entry mask.
   static {
      // One slot per table entry. Index 114 is the highest one this class reads.
      String[] decoded = new String[115];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      // Length of the first segment. After each segment, the character that follows it gives the
      // length of the next one.
      char segmentLength = 8;
      int offset = -1;

      nextSegment:
      while(true) {
         // Key for the first data block. The second block is decoded with key 13, set further
         // down.
         int key = 34;
         ++offset;
         String segment = data.substring(offset, offset + segmentLength);
         int mode = -1;

         while(true) {
            char[] chars = segment.toCharArray();
            int j = 0;

            do {
               int mask;
               switch(j % 7) {
               case 0:
                  mask = 56;
                  break;
               case 1:
                  mask = 58;
                  break;
               case 2:
                  mask = 16;
                  break;
               case 3:
                  mask = 38;
                  break;
               case 4:
                  mask = 29;
                  break;
               case 5:
                  mask = 25;
                  break;
               default:
                  mask = 29;
               }

               chars[j] = (char)(chars[j] ^ (key ^ mask));
               ++j;
            } while(j < chars.length);

            String value = new String(chars).intern();
            // Mode -1 marks the first block: when it runs out, the loop switches to the second
            // block with segment length 6 and mode 0. When the second block runs out, the labelled
            // break ends decoding.
            switch(mode) {
            case 0:
               decoded[count++] = value;
               if((offset += segmentLength) < dataLength) {
                  segmentLength = data.charAt(offset);
                  break;
               }

               break nextSegment;
            default:
               decoded[count++] = value;
               if((offset += segmentLength) < dataLength) {
                  segmentLength = data.charAt(offset);
                  continue nextSegment;
               }

               data = "";
               dataLength = data.length();
               segmentLength = 6;
               offset = -1;
            }

            key = 13;
            ++offset;
            segment = data.substring(offset, offset + segmentLength);
            mode = 0;
         }
      }

      strings = decoded;
      // Must follow the table assignment, because its description and extensions are table
      // entries.
      imageFilter = new FileNameExtensionFilter(strings[102], strings[28], strings[109], strings[81], strings[46], strings[38]);
   }

   @Override
   public boolean onKeyEvent(KeyEvent e) {
      // Returns false while the dialog is not the active window, so the key is left for other
      // handlers.
      if(!this.isActive()) {
         return false;
      } else {
         // 27 is the Escape key code. It cancels through executeOrCancel(false), and any key
         // pressed while the dialog is active is reported as handled.
         if(e.getKeyCode() == 27) {
            this.executeOrCancel(false);
         }

         return true;
      }
   }

   public Point32 getTranslation() {
      // Builds a new point from the current array, so it reflects the last refresh or validation.
      return new Point32(this.translation);
   }

   public ImageImportDialog(@Nullable Frame owner, Matrix4d settings, FileType fileType, @Nullable Dataset item, String imageName) {
      super(owner, "", false);
      boolean legacy = ModifierState.isLegacy();
      // The session uses the given dataset's source, or the application default when there is no
      // dataset, and always starts at the 8K image size.
      this.session = ScanSession.create(item != null?item.getSource():AppContext.getInstance().getDefaultSource(), settings, fileType, ImageSize._8K, imageName, false);
      this.contentPanel.setPreferredSize(new Dimension(this.panelWidth, this.panelHeight));
      this.contentPanel.setMinimumSize(new Dimension(this.panelWidth, this.panelHeight));
      this.currentItem = item;
      this.loadedImage = RenderResult.of(PublishResult.UNKNOWN);
      this.setMinimumSize(new Dimension(this.panelWidth + 10, this.panelHeight));
      this.updateTitle(fileType);
      this.getContentPane().setLayout(new BorderLayout());
      this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
      this.getContentPane().add(this.contentPanel, strings[21]);
      this.contentPanel.setLayout(new MigLayout("", strings[66], strings[108]));
      // Builder order matters: buildSettingsPanel enables importButton, which buildCoordinatePanel
      // creates, and refreshFromSession needs the start button from buildButtonPanel.
      this.buildInputPanel();
      this.buildOutputPanel();
      this.buildCoordinatePanel();
      this.previewPanel = new ImageCanvas(null, "", strings[63], new Color(128, 128, 128));
      this.previewPanel.setPreferredSize(new Dimension(this.previewWidth, this.panelHeight));
      this.buildSettingsPanel();
      this.buildButtonPanel();
      this.refreshFromSession(true);
      // 2 is DISPOSE_ON_CLOSE. setControlsEnabled switches this to do-nothing while work is
      // running.
      this.setDefaultCloseOperation(2);
      this.setLocationRelativeTo(this.getParent());
      // The dialog is shown from inside the constructor, before any subclass or delegating
      // constructor has finished setting its own fields.
      this.setVisible(true);
      if(!legacy) {
         Counter.setCount(Counter.getCount() + 1);
      }

   }

   public ImageImportDialog(Frame owner, Matrix4d settings, FileType fileType, String imageName) {
      this(owner, settings, fileType, (Dataset)null, imageName);
   }

   public ImageImportDialog(Frame owner, Matrix4d settings, ImageRecord record) {
      this(owner, settings, FileType.POI, (Dataset)null, record.getSourceName());
      this.record = record;
   }

   @NonNull
   private AppRegistry getRegistry() {
      return AppRegistry.getInstance();
   }

   /**
    * VIRTUAL and POI each get their own title entry, and every other file type shares a third.
    */
   private void updateTitle(FileType fileType) {
      String title;
      switch(fileType) {
      case VIRTUAL:
         title = strings[75];
         break;
      case POI:
         title = strings[93];
         break;
      default:
         title = strings[87];
      }

      this.setTitle(SwingLocalizedMessage.getMarked(title));
   }

   private void buildInputPanel() {
      // Read once here: for a POI import it decides whether the format row is still added after
      // the save check box.
      boolean strict = ModifierState.isStrict();
      this.inputPanel = new JPanel();
      this.inputPanel.setBorder(new TitledBorder(new EtchedBorder(1, (Color)null, (Color)null), SwingLocalizedMessage.getMarked(strings[42]), 4, 2, (Font)null, (Color)null));
      this.contentPanel.add(this.inputPanel, strings[91]);
      this.inputPanel.setLayout(new MigLayout("", strings[64], strings[3]));
      String labelText;
      // A locked session shows the table entry as it is, while an unlocked one shows its localized
      // form.
      if(this.session.isLocked()) {
         labelText = strings[72];
      } else {
         labelText = SwingLocalizedMessage.getMarked(strings[10]);
      }

      FileType format = this.getFormat();
      // POI imports get no source row, so sourcePathField and sourceBrowseButton stay null, and
      // refreshFromSession and validateInputs check for that. The row choice uses the file type at
      // build time, even though loadImageFromPath can change the type later.
      if(format != FileType.POI) {
         JLabel sourceLabel = new JLabel(labelText);
         this.inputPanel.add(sourceLabel, strings[18]);
         this.sourcePathField = new JTextField();
         this.sourcePathField.setToolTipText(SwingLocalizedMessage.getMarked(strings[112]));
         this.sourcePathField.setDropTarget(this.dropTarget);
         this.sourcePathField.setInputVerifier(this.inputVerifier);
         this.sourcePathField.setFont(new Font(strings[113], 0, 11));
         this.sourcePathField.setColumns(10);
         // Not typed into: it is filled by the drop target, the browse dialog, refreshFromSession
         // or setImage.
         this.sourcePathField.setEditable(false);
         this.inputPanel.add(this.sourcePathField, strings[92]);
         this.sourcePathField.getDocument().addDocumentListener(new SourcePathListener(this));
         this.sourceBrowseButton = this.createBrowseButton();
         this.inputPanel.add(this.sourceBrowseButton, strings[56]);
      }

      String outputText = SwingLocalizedMessage.getMarked(strings[5]);
      JLabel directoryLabel = new JLabel(outputText);
      this.inputPanel.add(directoryLabel, strings[1]);
      // Read-only display of the session's output directory, set once at build time.
      this.sourceNameField = new JTextField(this.session.getOutputDirectory().toString());
      this.sourceNameField.setToolTipText(SwingLocalizedMessage.getMarked(strings[11]));
      this.sourceNameField.setEditable(false);
      this.sourceNameField.setFont(new Font(strings[79], 0, 11));
      this.sourceNameField.setColumns(10);
      this.inputPanel.add(this.sourceNameField, strings[54]);
      JLabel nameLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[37]));
      this.inputPanel.add(nameLabel, strings[60]);
      this.outputNameField = new JTextField("");
      this.inputPanel.add(this.outputNameField, strings[61]);
      this.outputNameField.setInputVerifier(this.inputVerifier);
      this.outputNameField.setFont(new Font(strings[79], 0, 11));
      this.outputNameField.setColumns(10);
      // Only POI imports get the save check box, and it starts ticked. onComplete reads it to
      // decide between publishing and releasing the record.
      if(format == FileType.POI) {
         this.saveCheck = new JCheckBox(LocalizedMessage.format(strings[32], new Object[0]));
         this.inputPanel.add(this.saveCheck, strings[58]);
         this.saveCheck.setSelected(true);
         // Without strict mode, the method returns here, so a POI dialog has no format combo and
         // formatCombo stays null.
         if(!strict) {
            return;
         }
      }

      JLabel formatLabel = new JLabel(strings[45]);
      this.inputPanel.add(formatLabel, strings[58]);
      // getSelectedFormat maps the selected position into ImageSize.values(), so this entry list
      // must be in the same order as values().
      this.formatCombo = new JComboBox<>(ImageSize.getEntries());
      this.formatCombo.setToolTipText(SwingLocalizedMessage.getMarked(strings[6]));
      this.inputPanel.add(this.formatCombo, strings[34]);
   }

   private void buildOutputPanel() {
      this.outputPanel = new JPanel();
      this.outputPanel.setBorder(new TitledBorder(new EtchedBorder(1, (Color)null, (Color)null), SwingLocalizedMessage.getMarked(strings[44]), 4, 2, (Font)null, (Color)null));
      this.contentPanel.add(this.outputPanel, strings[25]);
      this.outputPanel.setLayout(new MigLayout("", strings[31], strings[4]));
      this.outputLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[29]));
      this.outputPanel.add(this.outputLabel, strings[59]);
      // Read only when the user executes, by applyMetadata, together with outputPathField.
      this.descriptionArea = new JTextArea();
      this.outputPanel.add(this.descriptionArea, strings[74]);
      this.pathLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[84]));
      this.outputPanel.add(this.pathLabel, strings[39]);
      this.outputPanel.add(this.outputPathField = new JTextField(), strings[41]);
      this.outputPathField.setColumns(10);
      this.outputBrowseButton = this.createOutputBrowseButton();
      this.outputPanel.add(this.outputBrowseButton, strings[40]);
   }

   private void buildCoordinatePanel() {
      // Uses the default-locale number format but forces '.' as the decimal separator, so text
      // from Double.toString in refreshFromSession, such as "1.5", is read back as 1.5 even in
      // locales that use a comma.
      DecimalFormat format = (DecimalFormat)NumberFormat.getNumberInstance(Locale.getDefault());
      DecimalFormatSymbols sym = new DecimalFormatSymbols();
      sym.setDecimalSeparator('.');
      format.setDecimalFormatSymbols(sym);

      for(int i = 0; i < 3; ++i) {
         this.coordinateFields[i] = new JFormattedTextField(format);
      }

      JPanel coordPanel = new JPanel(new MigLayout("", strings[43], strings[90]));
      coordPanel.add(new JLabel(SwingLocalizedMessage.getMarked(strings[100])), strings[1]);
      coordPanel.add(this.coordinateFields[0], strings[57]);
      coordPanel.add(new JLabel(SwingLocalizedMessage.getMarked(strings[76])), strings[60]);
      coordPanel.add(this.coordinateFields[1], strings[99]);
      coordPanel.add(new JLabel(SwingLocalizedMessage.getMarked(strings[17])), strings[85]);
      coordPanel.add(this.coordinateFields[2], strings[70]);
      coordPanel.setBorder(new TitledBorder(new EtchedBorder(1, (Color)null, (Color)null), SwingLocalizedMessage.getMarked(strings[111]), 4, 2, (Font)null, (Color)null));
      // Created here but enabled or disabled in buildSettingsPanel, depending on whether the
      // session is locked.
      this.importButton = new JButton(SwingLocalizedMessage.getMarked(strings[82]));
      coordPanel.add(this.importButton, strings[0]);
      this.importButton.addActionListener((e) -> {
         this.importFiles();
      });
      coordPanel.setBorder(new TitledBorder(new EtchedBorder(1, (Color)null, (Color)null), SwingLocalizedMessage.getMarked(strings[62]), 4, 2, (Font)null, (Color)null));
      this.contentPanel.add(coordPanel, strings[106]);
   }

   private void importFiles() {
      String filterDescription = strings[94];
      List filters = new ArrayList();
      filters.add(new FileChooser.ExtensionFilter(filterDescription, new String[]{strings[68]}));
      // Opens the platform file dialog with a single extension filter. A null result or an
      // unconfirmed one leaves everything unchanged.
      DialogResult result = FileDialogs.open(DialogMode.OPEN_MULTIPLE, null, filters);
      if(result != null && result.isConfirmed()) {
         Path path = result.getFile().toPath();
         if(!Checks.isInvalidPath(path)) {
            // Combines the workspace transform, the file's transform and the inverse of the
            // workspace transform, in that order, and the result replaces the session settings.
            Matrix4d fileSettings = AngleConverter.fromPath(path);
            Matrix4d workingSettings = Entity.transform(null, AppContext.getInstance().getWorkspace(), true);
            Matrix4d inverse = AngleConverter.invert(workingSettings);
            Matrix4d composite = AngleConverter.combine(new Matrix4d[]{workingSettings, fileSettings, inverse});
            this.session.applySettings(composite);
            // Refreshes the coordinate fields from the new settings. resetStage then forces a
            // finished full scan to be repeated.
            this.refreshFromSession(false);
            this.resetStage();
         }
      }
   }

   private void buildSettingsPanel() {
      boolean isLocked = this.session.isLocked();
      this.settingsPanel = new JPanel();
      this.settingsPanel.setBorder(new TitledBorder(new EtchedBorder(1, (Color)null, (Color)null), SwingLocalizedMessage.getMarked(strings[88]), 4, 2, (Font)null, (Color)null));
      this.contentPanel.add(this.settingsPanel, strings[22]);
      this.settingsPanel.setLayout(new MigLayout("", strings[19], strings[65]));
      String measureName;
      // A locked session shows an empty caption, and both measure labels are disabled.
      if(isLocked) {
         measureName = "";
      } else {
         measureName = SwingLocalizedMessage.getMarked(strings[52]);
      }

      JLabel measureNameLabel = new JLabel(measureName);
      measureNameLabel.setEnabled(!isLocked);
      this.settingsPanel.add(measureNameLabel, strings[26]);
      this.measureLabel = new JLabel("");
      this.measureLabel.setEnabled(!isLocked);
      this.settingsPanel.add(this.measureLabel, strings[101]);
      // Fills the measure text once at build time. validateInputs later treats an empty measure
      // text as invalid for non-virtual, non-POI types.
      this.showMeasure(MathUtil.round(this.rotationAngle));
      JLabel formatLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[20]));
      this.settingsPanel.add(formatLabel, strings[67]);
      this.autoRefreshCheck = new JCheckBox(SwingLocalizedMessage.getMarked(strings[80]), true);
      this.autoRefreshCheck.setToolTipText(SwingLocalizedMessage.getMarked(strings[35]));
      // Auto-refresh, the virtual button and importButton are enabled only for locked sessions.
      this.autoRefreshCheck.setEnabled(isLocked);
      this.autoRefreshCheck.addActionListener((e) -> {
         this.resetStage();
      });
      this.autoRefreshCheck.setSelected(true);
      this.settingsPanel.add(this.autoRefreshCheck, strings[55]);
      this.virtualButton = new JButton(SwingLocalizedMessage.getMarked(strings[2]));
      this.virtualButton.addActionListener((e) -> {
         // Resets the stage only when the patch dialog reports a change.
         if(PatchDialog.show(SwingUtilities.getWindowAncestor(this), DemoFeature.VIRTUAL, false)) {
            this.resetStage();
         }
      });
      this.importButton.setEnabled(isLocked);
      this.virtualButton.setEnabled(isLocked);
      this.settingsPanel.add(this.virtualButton, strings[27]);
      this.autoRefreshCheck.addActionListener((e) -> {
         this.resetStage();
      });
      // The listener is added after setItemModel has made its first selection, so that selection
      // does not run validateInputs.
      this.setItemModel(new ItemListModel(this, this.session.getItems()));
      this.itemCombo.addActionListener((e) -> {
         // Keeps selectedIndex in step with the combo, because getSelectedItem reads the index
         // rather than the combo.
         this.selectedIndex = ((JComboBox)e.getSource()).getSelectedIndex();
         this.validateInputs();
      });
      this.settingsPanel.add(this.itemCombo, strings[24]);
   }

   protected void setItemModel(ItemListModel model) {
      // Creates a new combo on each call and replaces the field, so listeners on an earlier combo
      // are not carried over.
      this.itemCombo = new JComboBox<>();
      this.itemCombo.setModel(model);
      this.itemCombo.setInputVerifier(this.inputVerifier);
      // With an empty model, nothing is selected and selectedIndex keeps its previous value.
      if(model.getSize() != 0) {
         if(this.currentItem == null) {
            this.itemCombo.setSelectedIndex(0);
         }

         this.selectItem(this.currentItem);
      }
   }

   private void buildButtonPanel() {
      // Captured once, so the start button keeps the lock state the session had when the dialog
      // was built.
      boolean isLocked = this.session.isLocked();
      JPanel buttonPanel = new JPanel();
      this.contentPanel.add(buttonPanel, strings[15]);
      this.startButton = new JButton();
      this.startButton.setIcon(IconLoader.loadIconFromFile(strings[89], strings[110], 12));
      this.updateStartButton();
      this.startButton.addActionListener((e) -> {
         boolean strict = ModifierState.isStrict();
         // For a locked session, the first clicks run a full scan at the chosen size aiming for
         // stage 2. Only after stage 2 is reached does a click execute the import.
         if(isLocked && this.stage < 2) {
            this.startScan(this.getSelectedFormat(), 2);
            if(!strict) {
               return;
            }
         }

         this.executeOrCancel(true);
      });
      buttonPanel.add(this.startButton, strings[8]);
      String text = LocalizedMessage.format(strings[33], new Object[0]);
      this.cancelButton = new JButton(text);
      this.cancelButton.setIcon(IconLoader.loadIconFromFile(strings[9], strings[104], 12));
      this.cancelButton.addActionListener((e) -> {
         this.executeOrCancel(false);
      });
      buttonPanel.add(this.cancelButton, strings[73]);
      String retryText = LocalizedMessage.format(strings[16], new Object[0]);
      this.retryButton = new JButton(retryText);
      this.retryButton.setToolTipText(LocalizedMessage.format(strings[96], new Object[0]));
      this.retryButton.setIcon(IconLoader.loadIconFromFile(strings[9], strings[114], 16));
      this.retryButton.setEnabled(isLocked);
      this.retryButton.addActionListener((e) -> {
         // The retry button always scans at 2K and can only take the stage to 1, which keeps the
         // start button on the scan step.
         this.startScan(ImageSize._2K, 1);
      });
      buttonPanel.add(this.retryButton);
   }

   private void resetStage() {
      // Only stage 2 is lowered, to 1: stages 0 and 1 stay as they are, but a completed full scan
      // must be run again after any format, auto-refresh, virtual or transform change.
      if(this.stage >= 2) {
         this.stage = 1;
      }

      this.updateStartButton();
   }

   /**
    * Picks the start button label from the lock state and the stage, and copies the auto-refresh
    * tick into the session on every call.
    */
   private void updateStartButton() {
      boolean legacy = ModifierState.isLegacy();
      if(!this.session.isLocked() || this.stage == 2) {
         this.startButton.setText(SwingLocalizedMessage.getMarked(strings[77]));
         if(legacy) {
            this.session.setAutoRefresh(this.autoRefreshCheck.isSelected());
            return;
         }
      }

      if(this.stage < 2) {
         this.startButton.setText(strings[107]);
      }

      this.session.setAutoRefresh(this.autoRefreshCheck.isSelected());
   }

   private void setControlsEnabled(int state) {
      // Callers pass 0 when idle, 1 while loading and 2 while executing. Any non-zero state sets
      // the close operation to 0 (do nothing) and switches the cancel button's label.
      this.setDefaultCloseOperation(state == 0?2:0);
      this.startButton.setEnabled(state == 0);
      // The virtual button and format combo can be null, so they are checked before use.
      if(this.virtualButton != null) {
         this.virtualButton.setEnabled(state == 0);
      }

      if(this.formatCombo != null) {
         this.formatCombo.setEnabled(state == 0);
      }

      this.autoRefreshCheck.setEnabled(state == 0);
      this.retryButton.setEnabled(state == 0);
      this.cancelButton.setText(LocalizedMessage.format(state == 0?strings[30]:strings[97], new Object[0]));
   }

   private ImageSize getSelectedFormat() {
      // Assumes formatCombo exists and has a selection, because the index is used directly to pick
      // from ImageSize.values().
      return ImageSize.values()[this.formatCombo.getSelectedIndex()];
   }

   private void startScan(ImageSize size, int nextStage) {
      // The size is stored in the session before loading starts, so the load uses it.
      this.session.setImageSize(size);
      this.scanAsync(size).thenAcceptAsync((result) -> {
         // Skipped when the session has no renderer. Otherwise the stage advances only on success,
         // while the button label is always refreshed.
         if(this.session.getRenderer() != null) {
            if(result.isSuccessful()) {
               this.stage = nextStage;
            }

            this.updateStartButton();
         }
      });
   }

   private CompletableFuture<RenderResult> scanAsync(ImageSize size) {
      // Disables the controls before the load starts; onLoaded enables them again once it
      // finishes.
      this.setControlsEnabled(1);
      return this.session.loadAsync().thenApplyAsync(this::onLoaded);
   }

   private RenderResult onLoaded(RenderResult result) {
      this.setControlsEnabled(0);
      // Stored before the refresh, because refreshFromSession reads loadedImage to decide whether
      // there is an image to display.
      this.loadedImage = result;
      this.refreshFromSession(false);
      return result;
   }

   private void refreshFromSession(boolean isFirstTime) {
      boolean legacy = ModifierState.isLegacy();
      boolean isLocked = this.session.isLocked();
      boolean isPOI = this.getFormat() == FileType.POI;
      String name = this.session.getSessionName();
      // Only the first call sets the session name, output name, format combo and source text.
      // Later calls update only the browse button, position, preview and coordinates.
      if(isFirstTime) {
         this.setSessionName(false, name);
         // Output directory joined with the session name plus the renderer's image extension. It
         // is shown as the source path only for locked sessions.
         Path outputPath = this.session.getOutputDirectory().resolve(name + OpenClRenderer.imageFormat.getExtension());
         this.outputNameField.setText(name);
         if(this.formatCombo != null) {
            if(isLocked) {
               this.formatCombo.setSelectedItem(this.session.getSizeSelection().getSize());
               this.formatCombo.addActionListener((e) -> {
                  this.resetStage();
               });
               if(!legacy) {
                  this.formatCombo.setSelectedIndex(0);
                  this.formatCombo.setEnabled(false);
               }
            } else {
               this.formatCombo.setSelectedIndex(0);
               this.formatCombo.setEnabled(false);
            }
         }

         if(this.sourcePathField != null) {
            this.sourcePathField.setText(isLocked?outputPath.toString():"");
         }
      }

      if(this.sourceBrowseButton != null) {
         this.sourceBrowseButton.setEnabled(!isLocked);
      }

      OpenClRenderer renderer = this.session.getRenderer();
      if(renderer != null) {
         Point32 location = new Point32();
         // Transforming the origin gives the renderer's position, which is then converted to
         // workspace coordinates.
         renderer.getTransform().transform(location);
         Point32 workspaceLocation = Entity.transform(location, (Entity)null, (ListItem)null);
         // Each value goes through float, so 0.1 is stored as 0.10000000149011612, and that is the
         // text the coordinate field then shows.
         this.translation[0] = (double)((float)workspaceLocation.x);
         this.translation[1] = (double)((float)workspaceLocation.y);
         this.translation[2] = (double)((float)workspaceLocation.z);
         BufferedImage image = this.loadedImage.isSuccessful()?this.loadedImage.getImage():null;
         if(image != null) {
            this.setImage(image, (Path)null, false);
         }

         this.matchItem(location);
      }

      for(int i = 0; i < 3; ++i) {
         this.coordinateFields[i].setText(Double.toString(this.translation[i]));
         this.coordinateFields[i].setInputVerifier(this.inputVerifier);
         // Coordinates can be edited only for unlocked, non-POI sessions.
         this.coordinateFields[i].setEnabled(!isLocked && !isPOI);
      }

      this.validateInputs();
      this.pack();
   }

   public boolean matchItem(Point32 position) {
      // Prefers the session's own dataset, and only otherwise looks one up by position.
      Dataset item = this.session.getDataset();
      if(item == null) {
         item = DatasetLocator.locate(position);
      }

      // Returns true only when it fills an empty currentItem. Selecting the path in the combo
      // fires its listener, which updates selectedIndex and validates again.
      if(this.currentItem != null || item == null) {
         return false;
      } else {
         this.currentItem = item;
         this.itemCombo.setSelectedItem(item.getPath(false));
         return true;
      }
   }

   final void resizeToFit() {
      Dimension size = this.contentPanel.getLayout().minimumLayoutSize(this.contentPanel);
      // Keeps the current width and uses the layout's minimum height plus 35. The resize runs
      // later on the event thread.
      size.width = this.getSize().width;
      size.height += 35;
      Runnable runner = () -> {
         this.setSize(size);
      };
      SwingUtilities.invokeLater(runner);
   }

   final void validateInputs() {
      boolean legacy = ModifierState.isLegacy();
      boolean valid = true;

      for(int i = 0; i < 3; ++i) {
         String fieldText = this.coordinateFields[i].getText();
         // An empty field makes the form invalid; in legacy mode it also stops parsing the
         // remaining fields.
         if(fieldText.isEmpty()) {
            valid = false;
            if(legacy) {
               break;
            }
         }

         Number n = Parser.parse(fieldText);
         // Every parsed field overwrites the stored translation, so getTranslation returns
         // whatever the fields held at the last check.
         this.translation[i] = n.doubleValue();
      }

      String name = this.outputNameField.getText();
      // When there is no source field, a fixed table entry stands in as the source path.
      Path sourcePath = Paths.get(this.sourcePathField != null?this.sourcePathField.getText():strings[95]);
      // Sends the current name to the session on every validation, even when the form turns out
      // invalid.
      this.session.setName(name);
      boolean requiresMeasure = this.getFormat() != FileType.VIRTUAL && this.getFormat() != FileType.POI;
      // The form is invalid when the name is empty, the measure text is empty for a type that
      // needs it, the source path is empty, or the selected dataset path fails
      // Checks.isInvalidPath. Any of these disables the start button.
      if(name.isEmpty() || requiresMeasure && this.measureLabel.getText().isEmpty() || sourcePath.toString().isEmpty() || Checks.isInvalidPath((Path)this.itemCombo.getSelectedItem())) {
         valid = false;
      }

      this.startButton.setEnabled(valid);
   }

   private JButton createBrowseButton() {
      JButton button = new JButton(strings[78]);
      button.setToolTipText(SwingLocalizedMessage.getMarked(strings[14]));
      button.addActionListener((e) -> {
         // The type key tells showFileDialog to load the chosen file as the source image.
         this.showFileDialog(e, SwingLocalizedMessage.getMarked(strings[47]), this.lastDirectory, strings[105]);
      });
      return button;
   }

   private JButton createOutputBrowseButton() {
      JButton button = new JButton(strings[83]);
      button.setToolTipText(SwingLocalizedMessage.getMarked(strings[50]));
      button.addActionListener((e) -> {
         // Opens with a different type key from the source button; showFileDialog decides by that
         // key which field the choice fills.
         this.showFileDialog(e, SwingLocalizedMessage.getMarked(strings[13]), this.lastDirectory, strings[69]);
      });
      return button;
   }

   private boolean showFileDialog(ActionEvent e, String windowTitle, File directory, String type) {
      ImageFileChooser fileDialog = new ImageFileChooser(directory);
      fileDialog.setDialogTitle(windowTitle);
      fileDialog.setMultiSelectionEnabled(true);
      // 0 is FILES_ONLY, so folders cannot be chosen.
      fileDialog.setFileSelectionMode(0);
      if(type.equals(strings[98])) {
         fileDialog.addChoosableFileFilter(imageFilter);
      }

      fileDialog.setAcceptAllFileFilterUsed(true);
      int returnValue = fileDialog.showDialog(this, SwingLocalizedMessage.getMarked(strings[86]));
      // 0 is APPROVE_OPTION. When the user cancels, the method returns true without changing
      // anything.
      if(returnValue == 0) {
         File selectedFile = fileDialog.getSelectedFile();
         if(type.equals(strings[105])) {
            // A failed load returns false before lastDirectory is updated, so the next dialog
            // opens where this one did.
            if(!this.loadImageFromPath(selectedFile.toPath())) {
               return false;
            }
         } else if(type.equals(strings[53])) {
            String path = selectedFile.getAbsolutePath();
            this.outputPathField.setText(path);
         }

         this.lastDirectory = selectedFile;
      }

      return true;
   }

   @Override
   public void setVisible(boolean visible) {
      boolean legacy = ModifierState.isLegacy();
      AppRegistry registry = this.getRegistry();
      // Showing the dialog registers it and hiding it unregisters it, and both happen before the
      // Swing call.
      if(visible) {
         registry.register(this);
         if(!legacy) {
            registry.unregister(this);
         }
      } else {
         registry.unregister(this);
      }

      super.setVisible(visible);
   }

   private boolean loadImageFromPath(Path path) {
      boolean legacy = ModifierState.isLegacy();
      if(Checks.isInvalidPath(path)) {
         return false;
      } else {
         BufferedImage image = Engine.loader.load(path).toBufferedImage();
         int width = image.getWidth();
         int minWidth = ImageLimits.getMinimumWidth();
         // Narrower images are marked PANO. Wider ones need a built registry, and without one the
         // user sees a message and the image is not loaded.
         if(width < minWidth) {
            this.session.setFileType(FileType.PANO);
         } else {
            if(!this.getRegistry().isBuilt()) {
               JOptionPane.showMessageDialog(this, strings[12], strings[103], 1);
               return false;
            }

            this.session.setFileType(FileType.UHD);
            if(!legacy) {
               this.session.setFileType(FileType.PANO);
            }
         }

         // Passes isNew as true, so setImage creates a new overlay and mouse handler.
         return this.setImage(image, path, true);
      }
   }

   FileType getFormat() {
      // Read from the session each time, so it reflects type changes made by loadImageFromPath
      // after the panels were built.
      return this.session.getFileType();
   }

   private boolean setImage(@Nullable BufferedImage value, @Nullable Path path, boolean isNew) {
      boolean strict = ModifierState.isStrict();
      if(value == null) {
         return false;
      } else {
         if(path != null) {
            this.imageFile = path.toFile();
         }

         // The image is stored in loadedImage before the validity check, so it stays there even
         // when the method returns false.
         this.loadedImage.setImage(value);
         if(!ScanSession.isValidImage(value)) {
            JOptionPane.showMessageDialog(this, strings[23], strings[48], 1);
            return false;
         } else {
            if(!this.previewAttached) {
               // The preview is attached on the first valid image only, and the minimum width
               // grows to make room for it.
               this.previewPanel.setSize(this.previewWidth, this.getHeight());
               this.setMinimumSize(new Dimension(this.previewWidth + this.panelWidth, this.panelHeight));
               this.getContentPane().add(this.previewPanel, strings[36]);
               this.previewAttached = true;
            }

            this.previewPanel.setContent(ByteCodec.encode(value));
            if(isNew) {
               if(this.overlay != null) {
                  this.previewPanel.clear();
               }

               this.overlay = new OverlayPainter(value);
               // The overlay is centred using integer halves: a 4001 by 2000 image gives the
               // centre (2000, 1000).
               Vector2 center = new Vector2(value.getWidth() / 2, value.getHeight() / 2);
               this.overlay.setCenter(center);
               this.previewPanel.addLayer(0, this.overlay, true);
               // Removes the previous mouse handler before making a new one, so a single handler
               // stays attached.
               if(this.mouseHandler != null) {
                  this.previewPanel.removeMouseListener(this.mouseHandler);
               }

               this.mouseHandler = new ImageMouseHandler(this, value);
               if(strict) {
                  this.overlay = null;
                  this.previewPanel.clear();
                  this.mouseHandler = null;
               }
            } else {
               // An image that is not new drops the overlay and the mouse handler.
               this.overlay = null;
               this.previewPanel.clear();
               this.mouseHandler = null;
            }

            this.previewPanel.addMouseListener(this.mouseHandler);
            if(!this.session.isLocked()) {
               // An unlocked session takes the output name from the file's base name, so a path
               // ending in "room.png" gives "room". It also picks the format from the image
               // height, one below that variant's ordinal.
               String name = FilenameUtils.getBaseName(path.getFileName().toString());
               this.outputNameField.setText(name);
               this.formatCombo.setSelectedIndex(PatchVariant.forHeight(this.loadedImage.getImage().getHeight()).ordinal() - 1);
               this.sourcePathField.setText(path.toString());
            }

            // Validates again and re-centres the dialog, because the name, format and size may all
            // have changed.
            this.validateInputs();
            this.setLocationRelativeTo(this.getParent());
            this.revalidate();
            this.pack();
            return true;
         }
      }
   }

   private void showMeasure(double angle) {
      // VIRTUAL and POI types show no measure. Other types always show two decimals, so 3 becomes
      // "3.00" followed by a table suffix, using the locale's separators.
      if(this.getFormat() != FileType.VIRTUAL && this.getFormat() != FileType.POI) {
         DecimalFormat df = new DecimalFormat();
         df.setMaximumFractionDigits(2);
         df.setMinimumFractionDigits(2);
         df.setDecimalSeparatorAlwaysShown(true);
         String angleStr = df.format(angle);
         if(this.measureLabel != null) {
            this.measureLabel.setText(angleStr + strings[49]);
         }

      }
   }

   private CompletableFuture<Void> executeOrCancel(boolean execute) {
      boolean strict = ModifierState.isStrict();
      // Any pending session work counts as running.
      boolean isRunning = this.session.getPendingCount() != 0;
      if(!execute) {
         // Cancelling while work runs only re-enables the controls and returns; in strict mode it
         // goes on to close the dialog as well.
         if(isRunning) {
            this.setControlsEnabled(0);
            if(!strict) {
               return CompletableFuture.completedFuture(null);
            }
         }

         // Closing detaches the mouse handler before disposing of the dialog.
         if(this.previewPanel != null && this.mouseHandler != null) {
            this.previewPanel.removeMouseListener(this.mouseHandler);
         }

         this.dispose();
         return CompletableFuture.completedFuture(null);
      } else {
         ChannelAdapter reporter = ReporterFactory.create(strings[71]);
         Dataset item = this.getSelectedItem();
         // Hands over the current render, the source file (if any) and the selected dataset.
         // Description, output path and transform are written to the session only after this call
         // returns its future.
         CompletableFuture<Void> future = this.session.execute(this.loadedImage, this.imageFile, item, execute, reporter);
         this.setControlsEnabled(2);
         this.applyMetadata();
         // A null future is treated as work that already finished, so completion runs at once.
         if(future == null) {
            this.onComplete(reporter);
            if(!strict) {
               return future;
            }
         }

         // Completion runs in a separate task once the future finishes.
         future.thenRunAsync(() -> {
            this.onComplete(reporter);
         });
         return future;
      }
   }

   private void applyMetadata() {
      // The description and output path are always written. Only unlocked sessions also get a new
      // transform.
      this.session.describe(this.descriptionArea.getText()).setOutputPath(this.outputPathField.getText());
      if(!this.session.isLocked()) {
         Matrix4d settings = AngleConverter.identity();
         // Builds a Z rotation from rotationAngle, normalizes it, and then sets the translation
         // converted from workspace coordinates; the argument order is the reverse of the
         // conversion in refreshFromSession.
         settings.rotZ(MathUtil.toDegrees(this.rotationAngle));
         settings = Converters.normalize(settings);
         Point32 translation = this.getTranslation();
         Point32 newWorkspace = Entity.transform(translation, (ListItem)null, (Entity)null);
         settings.setTranslation(new Vector3(newWorkspace));
         this.session.applySettings(settings);
      }

   }

   protected void selectItem(Dataset item) {
      List items = this.session.getDatasets();
      // A dataset that is not in the list gives -1, which is passed straight to the combo.
      this.selectedIndex = items.indexOf(item);
      this.itemCombo.setSelectedIndex(this.selectedIndex);
   }

   protected Dataset getSelectedItem() {
      List items = this.session.getDatasets();
      // Returns null for -1 or an index past the end: with three datasets, index 3 gives null.
      return !(this.selectedIndex < items.size()) || this.selectedIndex == -1?null:(Dataset)items.get(this.selectedIndex);
   }

   private void onComplete(@NonNull ChannelAdapter reporter) {
      // Only a SUCCESS result counts. On any other result the controls come back and the dialog
      // stays open for another try.
      PublishResult result = this.session.getPublishResult();
      boolean success = result == PublishResult.SUCCESS;
      this.setControlsEnabled(0);
      reporter.setBusy(false);
      if(success) {
         if(this.previewPanel != null && this.mouseHandler != null) {
            this.previewPanel.removeMouseListener(this.mouseHandler);
         }

         this.dispose();
         // the save check box only exists for point-of-interest imports
         finalizeRecord(this.record, this.saveCheck != null && this.saveCheck.isSelected());
      }
   }

   private static boolean finalizeRecord(@Nullable ImageRecord record, boolean isSaved) {
      // Without a record there is nothing to do. With one, it is published only when saving is
      // ticked and a registry exists; otherwise it is released. Every path returns true.
      if(record == null) {
         return true;
      } else {
         AppRegistry registry = AppRegistry.getInstance();
         if(isSaved && registry != null) {
            registry.publish(record);
         } else {
            record.release(false, true);
         }

         return true;
      }
   }

   private boolean setSessionName(boolean overwrite, String name) {
      // The overwrite flag is passed to the session. On refusal the user is shown a message and
      // false is returned; the constructor's first refresh passes false.
      if(this.session.trySetSessionName(overwrite, name)) {
         return true;
      } else {
         JOptionPane.showMessageDialog(null, strings[7]);
         return false;
      }
   }

}
