package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;

public class SettingsHolder extends JFrame implements ProgressListener, KeyHandler {
   private static SettingsHolder instance;
   EventBus session;
   ModeProvider modeProvider;
   private WalkViewer manualView;
   private CountedMap launchOptions;
   private CountedMap settings;
   private ProgressTask currentTask;
   LogCollector reportBuilder;
   private OptionDialog optionDialog;
   private String name;
   ProgressPanel progressDialog;
   DetailsPanel infoPanel;
   private static final int TOOLBAR_ICON_SIZE = 32;
   static final FileFilter imageFileFilter;
   static final FileFilter projectFileFilter;
   private static final String[] defaultColumnNames;
   boolean keyNavigationEnabled;
   JRadioButton alwaysOnTopButton;
   long startTimeMillis;
   private static final Predicate<ItemInfo> primaryTypePredicate;
   private static final Predicate<ItemInfo> secondaryTypePredicate;
   private static final Predicate<ItemInfo> manualTypePredicate;
   private static final Predicate<ItemInfo> scanTypePredicate;
   private static final Predicate<ItemInfo> uhdTypePredicate;
   private static final Predicate<ItemInfo> unlinkedTypePredicate;
   private static final Predicate<ItemInfo> linkedTypePredicate;
   private static final Predicate<ItemInfo> taggedTypePredicate;
   private static final Predicate<ItemInfo> untaggedTypePredicate;
   private Map<Entity, Path> exportDirectories;
   private static final String decodedKeyA;
   private static final String decodedKeyB;
   public static final int MODE_NONE = 0;
   public static final String DEFAULT_MODE_KEY;
   private static final String[] decodedStrings;
   
   
   public SettingsHolder(EventBus session, CountedMap launchOptions, String name, CountedMap settings) {
      this.session = null;
      this.modeProvider = null;
      this.launchOptions = null;
      this.currentTask = null;
      this.reportBuilder = new LogCollector();
      this.name = "";
      this.progressDialog = new ProgressPanel();
      this.infoPanel = null;
      this.settings = new CountedMap();
      this.keyNavigationEnabled = false;
      this.alwaysOnTopButton = null;
      this.exportDirectories = new HashMap<>();
      instance = this;
      this.settings = settings;
      this.setAlwaysOnTop(false);
      this.session = session;
      this.name = name;
      this.launchOptions = launchOptions;
      this.addWindowFocusListener(new WindowFocusHandler(this));
      this.setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.resolveUrl(decodedStrings[79])));
      this.buildLayout(session);
      AppSettings.markDirty();
      this.setTitle(this.computeTitle());
      this.setDefaultCloseOperation(2);
      this.pack();
      this.setSize(1300, 800);
      this.setLocationRelativeTo(session.getMainWindow());
   }
   
   public static SettingsHolder getInstance() {
      return instance;
   }
   
   private String computeTitle() {
      return FeatureFlags2.PLATINE_DETECTION.isEnabled() ? LocalizedMessage.format(decodedStrings[125]) : LocalizedMessage.format(decodedStrings[54]);
   }
   
   private void buildLayout(EventBus eventBus) {
      JPanel panel = new JPanel(new BorderLayout(8, 8));
      panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
      this.modeProvider = new ModeProvider(this, eventBus, true);
      this.modeProvider.setMinimumSize(new Dimension(20, 20));
      this.session.addListener((ListenerMarker) this.modeProvider);
      this.session.addListener(this.modeProvider.getController().getViewComponent());
      this.session.addListener(this.modeProvider);
      AppContext.getInstance().register(this.modeProvider);
      TaskFactory.bindView(this.modeProvider);
      JSplitPane viewSplit = new JSplitPane(0, this.buildViewTabs(), this.modeProvider);
      viewSplit.setDividerLocation(0.3D);
      viewSplit.setOneTouchExpandable(true);
      viewSplit.setResizeWeight(0.25D);
      panel.add(viewSplit, decodedStrings[13]);
      ItemClipboard clipboard = AppContext.getCurrentConnection().getClipboard();
      JSplitPane mainSplit = new JSplitPane(1, this.buildTabs(clipboard), panel);
      mainSplit.setOneTouchExpandable(true);
      mainSplit.setDividerLocation(0.6D);
      mainSplit.setResizeWeight(0.25D);
      this.getContentPane().add(decodedStrings[105], this.buildToolBar());
      this.getContentPane().add(decodedStrings[13], mainSplit);
   }
   
   private JTabbedPane buildTabs(ItemClipboard clipboard) {
      List<Predicate<ItemInfo>> predicates = new ArrayList<>();
      predicates.add(manualTypePredicate);
      predicates.add(scanTypePredicate);
      predicates.add(untaggedTypePredicate);
      predicates.add(taggedTypePredicate);
      predicates.add(uhdTypePredicate);
      List<String> keys = new ArrayList<>();
      keys.add(decodedStrings[121]);
      keys.add(decodedStrings[0]);
      keys.add(decodedStrings[28]);
      keys.add(decodedStrings[63]);
      keys.add(decodedStrings[117]);
      List<String> titles = new ArrayList<>();
      titles.add(LocalizedMessage.format(decodedStrings[64]));
      titles.add(LocalizedMessage.format(decodedStrings[65]));
      titles.add(LocalizedMessage.format(decodedStrings[119]));
      titles.add(LocalizedMessage.format(decodedStrings[40]));
      titles.add(LocalizedMessage.format(decodedStrings[91]));
      List<String> tips = new ArrayList<>();
      tips.add(LocalizedMessage.format(decodedStrings[22]));
      tips.add(LocalizedMessage.format(decodedStrings[101]));
      tips.add(LocalizedMessage.format(decodedStrings[20]));
      tips.add(LocalizedMessage.format(decodedStrings[124]));
      tips.add(LocalizedMessage.format(decodedStrings[39]));
      JTabbedPane tabs = new JTabbedPane();

      for(int index = 0; index < predicates.size(); ++index) {
         Predicate<ItemInfo> predicate = predicates.get(index);
         String key = keys.get(index);
         Group3 group = new Group3(this.session, this, predicate);
         this.session.addListener(group);
         Registries.getRegistry().register((RegistryEntry) group);
         group.setClipboard(clipboard);
         TreeNode root = group.getRoot();
         String[] items = AppSettings.getItemsFor(key);
         boolean enabled = AppSettings.isEnabledFor(key);
         int size = AppSettings.getSizeFor(key);
         CountedMap headers = ColumnLoader.loadLabels(items);
         CountedMap columns = ColumnLoader.loadColumns(items);
         ArrayList itemList = AppSettings.getListFor(key);
         CountedMap subSettings = AppSettings.getSubFor(key);
         ExpansionController model = new ExpansionController(root, items);
         model.addTreeModelListener(new TreeListener());
         ItemTreeTable table = new ItemTreeTable(group, model, AppSettings.activeProps, enabled, size, headers, columns, itemList, subSettings);
         group.setView(table);
         AppContext.getInstance().register(table);
         table.applyDefaults(this.session.getDefaults());
         table.setAutoCreateRowSorter(true);
         String[] columnNames = defaultColumnNames;
         String rawColumns = AppSettings.getRawFor(key);
         if(rawColumns != null) {
            columnNames = rawColumns.split("");
         }

         FilterPanel filterPanel = new FilterPanel(this.session, columnNames);
         filterPanel.bindTable(table);
         JPanel tabPanel = new JPanel(new BorderLayout());
         tabPanel.add(filterPanel, decodedStrings[2]);
         tabPanel.add(new JScrollPane(table), decodedStrings[12]);
         AppSettings.listeners.add(group);
         tabs.addTab(titles.get(index), null, tabPanel, tips.get(index));
      }

      return tabs;
   }
   
   private JTabbedPane buildViewTabs() {
      JTabbedPane tabs = new JTabbedPane();
      this.initManualView();
      tabs.addTab(LocalizedMessage.format(decodedStrings[115]), null, this.manualView, LocalizedMessage.format(decodedStrings[120]));
      this.infoPanel = new DetailsPanel(null, this, this.modeProvider);
      tabs.addTab(LocalizedMessage.format(decodedStrings[108]), null, new JScrollPane(this.infoPanel), LocalizedMessage.format(decodedStrings[3]));
      tabs.setSelectedIndex(1);
      return tabs;
   }
   
   private void initManualView() {
      this.manualView = new ManualView(this, this.session, LayoutMode.MANUAL, true, null);
      this.manualView.saveSetting(decodedStrings[112]);
      this.manualView.setLabels(false);
      this.manualView.setResolutionEnabled(Resolution.SCAN, false, true);
      this.manualView.setResolutionEnabled(Resolution.UHD, false, true);
      this.manualView.setResolutionEnabled(Resolution.SCANUHD, false, true);
      this.manualView.setShowGrid(false);
      this.manualView.setShowAxes(false);
      this.manualView.setShadowsEnabled(true);
      this.manualView.setNavigationEnabled(false);
      this.manualView.setMinimumSize(new Dimension(20, 20));
      this.manualView.setViewName(decodedStrings[71]);
      this.manualView.setDefaultLayout(decodedStrings[19]);
      this.manualView.setAutoRotate(true);
      this.session.addListener((ListenerMarker) this.manualView);
      this.manualView.getController().setStyle(ViewStyle.ESON);
      this.manualView.getController().setProjection(Projection.ORTHOGRAPHIC);
      this.manualView.getController().setAnimated(false);
      this.session.addListener(this.manualView.getController().getViewComponent());
      this.session.addListener(this.manualView);
   }
   
   final ItemInfo getCurrentItem() {
      return this.modeProvider != null ? this.modeProvider.getSelectedItem() : null;
   }
   
   public void updateVisibility(boolean visible) {
      ConnectionSettings connection = AppContext.getCurrentConnection();
      this.manualView.setHidden(visible);
      if(visible) {
         this.manualView.applyConnectionSettings(connection);
      }

      this.setVisible(visible);
      if(this.modeProvider != null) {
         this.modeProvider.setHidden(visible);
      }

   }
   
   private JToolBar buildToolBar() {
      JToolBar toolBar = new JToolBar(0);
      toolBar.setFloatable(false);
      this.addAlwaysOnTopButton(toolBar);
      toolBar.addSeparator(new Dimension(32, 32));
      this.addButtonE(toolBar);
      toolBar.add(new JToolBar.Separator());
      this.addButtonD(toolBar);
      toolBar.add(new JToolBar.Separator());
      this.addButtonC(toolBar);
      toolBar.add(new JToolBar.Separator());
      this.addButtonB(toolBar);
      toolBar.add(new JToolBar.Separator());
      this.addButtonA(toolBar);
      toolBar.add(new JToolBar.Separator());
      JLabel spacer = new JLabel("");
      spacer.setBorder(new EmptyBorder(0, 20, 0, 10));
      spacer.setMinimumSize(new Dimension(200, 30));
      toolBar.add(spacer);
      toolBar.add(this.progressDialog);
      this.progressDialog.setVisible(false);
      String label = LocalizedMessage.format(decodedStrings[82]);
      new ComboBinder(toolBar, EventDispatch.create(Color.BLUE, label), true, this::updateVisibility);
      return toolBar;
   }
   
   private void addButtonA(JToolBar toolBar) {
      LocalizedMessage tooltip = new LocalizedMessage(decodedStrings[48]);
      ToolActionOne action = new ToolActionOne(this, "");
      JButton button = ButtonFactory.createButton(null, ButtonFactory.createIcon(new String[]{decodedStrings[110]}), decodedStrings[80], null, action, tooltip, 32);
      button.setEnabled(FeatureFlags2.PLATINE_DETECTION.isAvailable());
      toolBar.add(button);
   }
   
   private void addButtonB(JToolBar toolBar) {
      LocalizedMessage tooltip = new LocalizedMessage(decodedStrings[78]);
      ToolActionTwo action = new ToolActionTwo(this, "");
      JButton button = ButtonFactory.createButton(null, ButtonFactory.createIcon(new String[]{decodedStrings[76]}), decodedStrings[5], null, action, tooltip, 32);
      button.setEnabled(FeatureFlags2.PLATINE_DETECTION.isAvailable());
      toolBar.add(button);
   }
   
   private void addButtonC(JToolBar toolBar) {
      LocalizedMessage tooltip = new LocalizedMessage(decodedStrings[93]);
      ToolActionThree action = new ToolActionThree(this, "");
      JButton button = ButtonFactory.createButton(null, ButtonFactory.createIcon(new String[]{decodedStrings[25]}), decodedStrings[80], null, action, tooltip, 32);
      button.setEnabled(FeatureFlags2.PLATINE_DETECTION.isAvailable());
      toolBar.add(button);
   }
   
   private void addButtonD(JToolBar toolBar) {
      LocalizedMessage tooltip = new LocalizedMessage(decodedStrings[99]);
      ToolActionFour action = new ToolActionFour(this, "");
      JButton button = ButtonFactory.createButton(null, ButtonFactory.createIcon(new String[]{decodedStrings[89]}), decodedStrings[80], null, action, tooltip, 32);
      button.setEnabled(FeatureFlags2.PLATINE_DETECTION.isAvailable());
      toolBar.add(button);
   }
   
   private boolean confirm(String title, String message) {
      return JOptionPane.showConfirmDialog(this, message, title, 0, 3) == 0;
   }
   
   private void addButtonE(JToolBar toolBar) {
      ItemClipboard clipboard = AppContext.getCurrentConnection().getClipboard();
      LocalizedMessage tooltip = new LocalizedMessage(decodedStrings[75]);
      ToolActionFive action = new ToolActionFive(this, "", clipboard);
      JButton button = ButtonFactory.createButton(null, ButtonFactory.createIcon(new String[]{decodedStrings[61]}), decodedStrings[80], null, action, tooltip, 32);
      button.setEnabled(FeatureFlags2.PLATINE_DETECTION.isAvailable());
      toolBar.add(button);
   }
   
   public ItemInfo getActiveItem() {
      return this.modeProvider != null ? this.modeProvider.getSelectedItem() : null;
   }
   
   public CountedMap getSettings() {
      return this.settings;
   }
   
   public String getTaskName() {
      return this.name;
   }
   
   public EventBus getSession() {
      return this.session;
   }
   
   private void addAlwaysOnTopButton(JToolBar toolBar) {
      LocalizedMessage tooltip = new LocalizedMessage(decodedStrings[24]);
      ToolActionSix action = new ToolActionSix(this, "");
      this.alwaysOnTopButton = ButtonFactory.createToggle(null, ButtonFactory.createIcon(decodedStrings[84], decodedStrings[44]), decodedStrings[80], null, action, tooltip, 32);
      this.alwaysOnTopButton.setSelected(this.isAlwaysOnTop());
      toolBar.add(this.alwaysOnTopButton);
   }
   
   final void exportItems() {
      ConnectionSettings connection = AppContext.getCurrentConnection();
      if(this.optionDialog == null) {
         this.optionDialog = new OptionDialog(this);
      }

      if(this.optionDialog.showDialog(this) == 2) {
         return;
      }

      List<String> types = new ArrayList<>();
      if(this.optionDialog.isOptionSelected(decodedStrings[34])) {
         types.add(decodedStrings[34]);
      }

      if(this.optionDialog.isOptionSelected(decodedStrings[33])) {
         types.add(decodedStrings[33]);
      }

      if(this.optionDialog.isOptionSelected(decodedStrings[42])) {
         types.add(decodedStrings[27]);
      }

      if(Checks.isEmpty((Collection) types)) {
         return;
      }

      Path exportDir = this.resolveExportDir(connection);
      File file = exportDir.resolve(connection.getLastName()).toFile();
      ExportFileChooser chooser = new ExportFileChooser(exportDir.toFile());
      chooser.setDialogTitle(LocalizedMessage.format(decodedStrings[9]));
      chooser.setMultiSelectionEnabled(false);
      chooser.setAcceptAllFileFilterUsed(false);
      chooser.setFileSelectionMode(0);
      String message = "";
      if(this.optionDialog.isFirstRadioSelected()) {
         Predicate<ItemInfo> predicate = null;
         for(String type : types) {
            if(type.equals(decodedStrings[34])) {
               predicate = predicate == null ? primaryTypePredicate : predicate.or(primaryTypePredicate);
            } else if(type.equals(decodedStrings[33])) {
               predicate = predicate == null ? secondaryTypePredicate : predicate.or(secondaryTypePredicate);
            } else if(type.equals(decodedStrings[27])) {
               predicate = predicate == null ? uhdTypePredicate : predicate.or(uhdTypePredicate);
            }
         }

         if(predicate == null) {
            return;
         }

         chooser.setDialogTitle(LocalizedMessage.format(decodedStrings[58]));
         chooser.setDialogType(0);
         if(chooser.showSaveDialog(this) != 0) {
            return;
         }

         file = chooser.getSelectedFile();
         this.exportDirectories.put(connection, file.toPath().getParent());
         List<ItemInfo> items = this.collectItems(predicate, false, null);
         if(Checks.isEmpty((Collection) items)) {
            JOptionPane.showMessageDialog(this, LocalizedMessage.format(decodedStrings[62]));
            return;
         }

         String absolutePath = file.getAbsolutePath();
         String timestamp = (new SimpleDateFormat(decodedStrings[67])).format(new Date());
         String extension = FilenameUtils.getExtension(absolutePath);
         String basePath = FilenameUtils.removeExtension(absolutePath);
         String target = basePath + "" + timestamp + "" + extension;
         if(!BasePaths.isValidName(target)) {
            JOptionPane.showMessageDialog(this, decodedStrings[118] + target + decodedStrings[15] + decodedStrings[10] + decodedStrings[53]);
            return;
         }

         message = Exporter.export(items, absolutePath, target);
         if(message != null) {
            JOptionPane.showMessageDialog(this, message);
         }
      } else {
         chooser.setDialogType(1);
         chooser.setSelectedFile(file);
         if(chooser.showSaveDialog(this) != 0) {
            return;
         }

         file = chooser.getSelectedFile();
         this.exportDirectories.put(connection, file.toPath().getParent());
         String absolutePath = chooser.getSelectedFile().getAbsolutePath();
         String suffix = decodedStrings[98];
         if(absolutePath.endsWith(suffix)) {
            absolutePath = absolutePath.substring(0, absolutePath.length() - suffix.length());
         }

         for(String type : types) {
            String basePath = absolutePath;
            String[] columns = null;
            String format = decodedStrings[100];
            Predicate<ItemInfo> predicate = null;
            String target;
            if(type.equals(decodedStrings[33])) {
               target = basePath + decodedStrings[26] + suffix;
               columns = AppSettings.groupExportColumns;
               predicate = secondaryTypePredicate;
            } else if(type.equals(decodedStrings[27])) {
               target = basePath + decodedStrings[35] + suffix;
               columns = AppSettings.exportColumns;
               predicate = uhdTypePredicate;
            } else if(type.equals(decodedStrings[34])) {
               target = basePath + decodedStrings[106] + suffix;
               columns = AppSettings.exportColumns;
               predicate = primaryTypePredicate;
            } else {
               target = "";
            }

            if(!target.equals("") && !Exporter.exportTable(this.collectItems(predicate, false, null), columns, target, format)) {
               JOptionPane.showMessageDialog(this, LocalizedMessage.format(decodedStrings[95]));
               return;
            }
         }
      }

      if(file != null && Checks.isBlank(message)) {
         Log.logger.info(decodedStrings[69] + file);
         Path parent = file.toPath().getParent();
         if(JOptionPane.showConfirmDialog(this, LocalizedMessage.format(decodedStrings[123]) + parent + "\n" + LocalizedMessage.format(decodedStrings[57]), decodedStrings[38], 0) != 0) {
            return;
         }

         DesktopUtil.openDirectory(parent);
         return;
      }

      Log.logger.fatal(decodedStrings[72]);
   }
   
   private List<ItemInfo> collectItems(Predicate<ItemInfo> predicate, boolean requireFlag, TimingStats stats) {
      List<ItemInfo> result = new ArrayList<>();
      if(stats != null) {
         stats.start(0);
      }

      this.forEachTabModel(item -> {
         if(predicate != null && predicate.test(item)) {
            if(!requireFlag || item.hasFlag((byte) 2)) {
               result.add(item);
               return;
            }

            if(stats != null) {
               stats.tick();
            }
         }
      });
      return result;
   }
   
   private void forEachTabModel(Consumer<ItemInfo> consumer) {
      Iterator iterator = AppSettings.listeners.iterator();

      while(iterator.hasNext()) {
         Group3 group = (Group3) iterator.next();
         if(group == null) {
            continue;
         }

         group.forEachItem(consumer);
      }
   }
   
   void importFiles(File[] files) {
      int importedCount = 0;
      if(files.length > 0) {
         String message = LocalizedMessage.format(decodedStrings[85]);
         String title = LocalizedMessage.format(decodedStrings[59]);
         if(JOptionPane.showConfirmDialog(instance, message, title, 0) == 0) {
            ItemClipboard clipboard = AppContext.getCurrentConnection().getClipboard();
            for(File file : files) {
               if(FilenameUtils.getExtension(file.getAbsolutePath()).toLowerCase().equals(decodedStrings[30])) {
                  this.importFile(clipboard, file);
                  ++importedCount;
               }
            }
         }
      }
   }
   
   private Path resolveExportDir(Entity entity) {
      AppBase appBase = AppBase.get();
      Path path = this.exportDirectories.computeIfAbsent(entity, key -> this.ensureDirectory(entity, appBase));
      File directory = path.toFile();
      if(!directory.exists() && !directory.mkdirs()) {
         Log.logger.warn(decodedStrings[16] + path + decodedStrings[51]);
      }

      return path;
   }
   
   private Path ensureDirectory(Entity entity, AppBase appBase) {
      File directory = appBase.resolve(entity).toFile();
      if(!directory.exists() && !directory.mkdirs()) {
         String logMessage = decodedStrings[41] + directory.getAbsolutePath();
         Log.logger.error(logMessage);
         String dialogMessage = decodedStrings[126] + directory.getAbsolutePath();
         JOptionPane.showMessageDialog(getInstance(), dialogMessage, decodedStrings[66], 2);
         return appBase.resolve(entity, false);
      } else {
         return directory.toPath();
      }
   }
   
   private void importFile(ItemClipboard clipboard, File file) {
      Log.logger.info(decodedStrings[116] + file.getName());
      LogCollector log = new LogCollector();
      String fileName = file.getName().trim();
      String extension = fileName.substring(fileName.lastIndexOf("") + 1).toLowerCase();
      if(!extension.equals(decodedStrings[30]) && !extension.equals(decodedStrings[6])) {
         return;
      }

      ElementType type = ElementType.DacElements;
      CountedMap flags = ScanSettings.flagsFor(type);
      ImportItem item = clipboard.createItem(type.getId(), type.getName(), 0L, flags);
      ElementConfig config = item.getConfig();
      item.initialize();
      new XmlStructureImporter(this.session, log).parseFile(file.getAbsolutePath(), config, null);
      ResultDialog dialog = new ResultDialog(LocalizedMessage.format(decodedStrings[49]), LocalizedMessage.format(decodedStrings[17]), log.toText(), this);
      dialog.setTitleText(decodedStrings[1]);
      dialog.setVisible(true);
   }
   
   private void promptBounds() {
      String[] labels = new String[2];
      labels[0] = LocalizedMessage.format(decodedStrings[86]);
      labels[1] = LocalizedMessage.format(decodedStrings[50]);
      Integer[] values = new Integer[]{AppSettings.firstLimit, AppSettings.secondLimit};
      Integer[] minimums = new Integer[]{0, 0};
      Integer[] maximums = new Integer[]{100, 100};
      Integer[] result = new IntegerOptionsDialog(LocalizedMessage.format(decodedStrings[52]), true, "", this).askIntegers(labels, values, minimums, maximums);
      if(result != null) {
         AppSettings.firstLimit = result[0];
         AppSettings.secondLimit = result[1];
      }

   }
   
   public void refreshIfFlagged(ItemInfo item) {
      if(item == null) {
         return;
      } else {
         if(item.needsRecalc()) {
            this.recalculateItem(item);
         }

      }
   }
   
   public void refreshIfTagged(ItemInfo item) {
      if(item == null) {
         return;
      } else {
         if(item.isPending()) {
            this.recalculateItem(item);
         }

      }
   }
   
   public void recalculateItem(ItemInfo item) {
      if(item != null) {
         item.reset();
         item.setTimestamp(new Date(), true);
         item.setDirty(false);
         item.markChanged(ChangeType.RECALCULATE_SHAPE, false);
      }

      if(this.modeProvider != null && this.modeProvider.getSelectedItem() == item) {
         this.modeProvider.refreshView();
      }

      if(this.infoPanel != null) {
         this.infoPanel.refresh();
      }

   }
   
   public void applyItemSettings(List<ItemInfo> items, List<CountedMap> itemSettings) {
      if(this.reportBuilder != null) {
         this.reportBuilder.clear();
         this.reportBuilder.addEntry(decodedStrings[107], decodedStrings[109] + (new Date()).toString());
      }

      int index = 0;
      for(ItemInfo item : items) {
         CountedMap entry = itemSettings.get(index);
         CountedMap overrides = (CountedMap) entry.get(decodedStrings[55]);
         boolean apply = entry.getFlag(decodedStrings[45], false);
         if(apply) {
            item.applySettings(overrides, apply);
         }

         ++index;
      }

      if(this.currentTask != null) {
         this.currentTask.cancel();
      }

      this.currentTask = TaskFactory.create(items, itemSettings, this.name, this.settings, this.reportBuilder);
      if(this.currentTask != null) {
         this.currentTask.setListener(this);
         LocalizedMessage startMessage = new LocalizedMessage(decodedStrings[102]);
         this.session.post(startMessage, 0, LocalizedMessage.noArgs);
         this.currentTask.start();
      }
   }
   
   public void prepareItems(List<ItemInfo> items, boolean skipExcluded, boolean skipEmpty) {
      List<ItemInfo> selected = new ArrayList<>();
      List<CountedMap> itemSettings = new ArrayList<>();

      for(ItemInfo item : items) {
         boolean excluded = item.isExcluded();
         if(skipExcluded && excluded) {
            continue;
         }

         boolean include = true;
         if(skipEmpty) {
            if(item instanceof SpecialItem) {
               include = true;
            } else if(item.getCount() == 0) {
               include = false;
            }
         }

         if(!include) {
            continue;
         }

         selected.add(item);
         CountedMap entry = new CountedMap();
         entry.put(decodedStrings[7], Boolean.valueOf(false));
         entry.put(decodedStrings[32], Boolean.valueOf(false));
         if(item.hasSubtypes()) {
            for(int subtype = 0; subtype < 2; ++subtype) {
               entry.put(decodedStrings[122] + subtype, Boolean.valueOf(true));
            }
         } else {
            entry.put(decodedStrings[56], Boolean.valueOf(true));
         }

         entry.put(decodedStrings[21], Boolean.valueOf(item.getKind().equals(decodedStrings[34])));
         itemSettings.add(entry);
      }

      this.applyItemSettings(selected, itemSettings);
   }
   
   public void startRun(List<ItemInfo> items) {
      this.startTimeMillis = System.currentTimeMillis();
      this.prepareItems(items, false, false);
   }
   
   public void recalculateItems(List<ItemInfo> items, boolean skipExcluded, boolean skipEmpty) {
      this.progressDialog.setVisible(true);
      this.progressDialog.setMessage(decodedStrings[129]);
      this.progressDialog.setIndeterminate(true);
      Log.logger.info(decodedStrings[4]);
      int recalculated = 0;

      for(ItemInfo item : items) {
         boolean excluded = item.isExcluded();
         if(skipExcluded && excluded) {
            continue;
         }

         boolean include = true;
         if(skipEmpty) {
            if(item instanceof SpecialItem) {
               include = true;
            } else if(item.getCount() == 0) {
               include = false;
            }
         }

         if(!include || !item.isPending()) {
            continue;
         }

         ++recalculated;
         this.recalculateItem(item);
      }

      this.infoPanel.refresh();
      Log.logger.info(decodedStrings[81]);
      this.progressDialog.setVisible(false);
      this.progressDialog.setMessage("");
      JOptionPane.showMessageDialog(this, new LocalizedMessage(decodedStrings[88], Integer.valueOf(recalculated)), LocalizedMessage.format(decodedStrings[83]), 1);
   }
   
   /** The run's share done (1 at its end): shows it in the progress display. */
   @Override
   public void onProgress(Float progress, String message) {
      if(progress != null && progress >= 1f) {
         SwingUtilities.invokeLater(new ProgressTaskA(this));
         SwingUtilities.invokeLater(new ProgressTaskB(this));
      } else {
         SwingUtilities.invokeLater(new ProgressTaskC(this));
         SwingUtilities.invokeLater(new ProgressTaskD(this, progress == null ? 0 : (int) (100f * progress)));
      }
   }

   @Override
   public void onProgress(ProgressEvent event) {
      CountedMap data = event.getData();
      ProgressTask task = (ProgressTask) data.get(decodedStrings[127]);
      ((Integer) data.get(decodedStrings[113])).intValue();
      int state = (Integer) data.get(decodedStrings[29]);
      ((Integer) data.get(decodedStrings[94])).intValue();
      double progress = (Double) data.get(decodedStrings[103]);
      if(this.progressDialog != null) {
         if(state == 3) {
            SwingUtilities.invokeLater(new ProgressTaskA(this));
            SwingUtilities.invokeLater(new ProgressTaskB(this));
         } else {
            SwingUtilities.invokeLater(new ProgressTaskC(this));
            SwingUtilities.invokeLater(new ProgressTaskD(this, (int) (100.0D * progress)));
         }
      }

      data.put(decodedStrings[73], Double.valueOf(progress));
   }
   
   @Override
   public void setVisible(boolean visible) {
      if(visible) {
         EventBus.getInstance().register(this);
      } else {
         EventBus.getInstance().unregister(this);
      }

      super.setVisible(visible);
   }
   
   @Override
   public boolean consumeNavigationKey(KeyEvent event) {
      if(!this.keyNavigationEnabled) {
         return false;
      } else {
         switch(event.getKeyCode()) {
         case 35:
         case 36:
         case 37:
         case 38:
         case 39:
         case 40:
            return true;
         default:
            return false;
         }
      }
   }
   
   public void updateSelection() {
      ItemInfo item = this.getCurrentItem();
      Set selection = new HashSet<>();
      if(item != null) {
         selection.add(item);
      }

      ConnectionSettings connection = item != null ? item.getConnection() : AppContext.getCurrentConnection();
      this.manualView.updateSelection(selection, connection, false);
      this.manualView.getController().setRecentering(true);
      if(this.modeProvider != null) {
         this.modeProvider.updateSelection(selection, connection, false);
      }

   }
   
   public void lookAtItem(ItemInfo item) {
      this.manualView.getController().focus(item, null, true, CameraMode.LOOKAT);
      if(this.modeProvider != null) {
         this.modeProvider.getController().focus(item, null, true, CameraMode.LOOKAT);
      }

   }
   
   // Decodes the string table used throughout this class.
   static {
      String[] strings = new String[130];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char segmentLength = '\u000e';
      int position = -1;
      int chunkKey = 2;
      boolean secondChunk = false;

      while(true) {
         ++position;
         String segment = data.substring(position, position + segmentLength);
         char[] chars = segment.toCharArray();
         int index = 0;
         do {
            int key;
            switch(index % 7) {
            case 0:
               key = 77;
               break;
            case 1:
               key = 3;
               break;
            case 2:
               key = 2;
               break;
            case 3:
               key = 52;
               break;
            case 4:
               key = 8;
               break;
            case 5:
               key = 88;
               break;
            default:
               key = 122;
               break;
            }

            chars[index] = (char) (chars[index] ^ (chunkKey ^ key));
            ++index;
         } while(index < chars.length);

         strings[count++] = new String(chars).intern();
         position += segmentLength;
         if(position < dataLength) {
            segmentLength = data.charAt(position);
            continue;
         }

         if(secondChunk) {
            break;
         }

         data = "";
         dataLength = "".length();
         segmentLength = 'T';
         position = -1;
         chunkKey = 88;
         secondChunk = true;
      }

      decodedStrings = strings;
      DEFAULT_MODE_KEY = strings[111];
      decodedKeyA = strings[77];
      decodedKeyB = strings[80];
      primaryTypePredicate = item -> !decodedStrings[8].equals(item.getKind()) && !decodedStrings[18].equals(item.getKind()) ? false : true;
      secondaryTypePredicate = item -> decodedStrings[33].equals(item.getGroup());
      manualTypePredicate = item -> decodedStrings[34].equals(item.getKind());
      scanTypePredicate = item -> decodedStrings[97].equals(item.getKind());
      uhdTypePredicate = item -> decodedStrings[27].equals(item.getKind());
      unlinkedTypePredicate = item -> decodedStrings[33].equals(item.getKind()) && !decodedStrings[68].equals(item.getValue(decodedStrings[43])) ? true : false;
      linkedTypePredicate = item -> decodedStrings[36].equals(item.getKind()) && decodedStrings[74].equals(item.getValue(decodedStrings[14])) ? true : false;
      taggedTypePredicate = item -> decodedStrings[33].equals(item.getKind()) && decodedStrings[60].equals(item.getValue(decodedStrings[43])) ? true : false;
      untaggedTypePredicate = item -> decodedStrings[33].equals(item.getKind()) && !decodedStrings[47].equals(item.getValue(decodedStrings[43])) ? true : false;
      imageFileFilter = new FileNameExtensionFilter(decodedStrings[11], decodedStrings[114]);
      projectFileFilter = new FileNameExtensionFilter(decodedStrings[46], decodedStrings[90]);
      defaultColumnNames = new String[]{decodedStrings[92], decodedStrings[96], decodedStrings[37], decodedStrings[31], decodedStrings[23], decodedStrings[70], decodedStrings[87], decodedStrings[128], decodedStrings[104]};
   }
}
