package unnamed;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class ToolbarPanel2 extends BasePanel {

   private static final long serialVersionUID = 1L;
   JToggleButton layoutToggle = null;
   @Deprecated
   JButton dividerLeftButton = null;
   @Deprecated
   JButton dividerRightButton = null;
   private JButton settingsButton = null;
   private JToggleButton dockToggle = null;
   private JToggleButton optionToggle = null;
   private JToggleButton extraToggle = null;
   private JButton spareButton = null;
   private static final String[] labels;

   static {
      String[] decoded = new String[34];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char segmentLength = '\u0018';
      int pos = -1;
      int seed = 98;
      boolean lastPart = false;

      // the labels are stored as length-prefixed segments, each XOR-decoded with a per-part seed and a 7-value key cycle
      while (true) {
         ++pos;
         char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
         int index = 0;

         do {
            int key;
            switch (index % 7) {
               case 0:
                  key = 101;
                  break;
               case 1:
                  key = 73;
                  break;
               case 2:
                  key = 6;
                  break;
               case 3:
                  key = 27;
                  break;
               case 4:
                  key = 27;
                  break;
               case 5:
                  key = 2;
                  break;
               default:
                  key = 121;
                  break;
            }

            chars[index] = (char) (chars[index] ^ (seed ^ key));
            ++index;
         } while (index < chars.length);

         decoded[count++] = new String(chars).intern();
         pos += segmentLength;
         if (pos < packedLength) {
            segmentLength = packed.charAt(pos);
            continue;
         }

         if (lastPart) {
            break;
         }

         packed = "";
         packedLength = packed.length();
         segmentLength = '\u000e';
         pos = -1;
         seed = 53;
         lastPart = true;
      }

      labels = decoded;
   }

   ToolbarPanel2(AppContext5 context, int index) {
      super(context, index);
      this.initialize();
   }

   @Override
   public final boolean initialize() {
      this.getController().setMode(ActionType.SET_ITEM_CREATE_MODE_CLASS, null);

      try {
         this.addLayoutToggle();
         this.addSettingsButton();
         this.addDockToggleIfVisible();
         this.addOptionToggle();
         this.addExtraToggle();
         return true;
      } catch (Exception e) {
         Log.logger.debug(Log.stackTrace(e));
         Log.logger.error(e.getLocalizedMessage());
         return false;
      }
   }

   private void addLayoutToggle() {
      List iconNames = ButtonFactory.listOf(new String[]{labels[23], labels[29], labels[9], labels[18]});
      LocalizedMessage label = LocalizedMessage.EMPTY;
      LocalizedMessage toolTip = new LocalizedMessage(labels[10]);

      if (FeatureFlags2.TOUCH_SCREEN.isEnabled()) {
         label = new LocalizedMessage(labels[27]);
         toolTip = label;
      }

      this.layoutToggle = ButtonFactory.createToggle(label, iconNames, this.getButtonStyle(), "", null, toolTip, this.getButtonOwner());
      if (FeatureFlags2.TOUCH_SCREEN.isEnabled()) {
         this.layoutToggle.setFont(touchFont);
      }

      DividerToggleListener listener = new DividerToggleListener(this, this.getSplitPane(), labels[14], this.layoutToggle, label, toolTip);
      this.layoutToggle.addItemListener(listener);
      this.add(this.layoutToggle);
   }

   private void addSettingsButton() {
      LocalizedMessage label = LocalizedMessage.EMPTY;
      LocalizedMessage toolTip = new LocalizedMessage(labels[31]);

      if (FeatureFlags2.TOUCH_SCREEN.isEnabled()) {
         label = new LocalizedMessage(labels[4]);
         toolTip = label;
      }

      this.settingsButton = ButtonFactory.createButton(label, ButtonFactory.listOf(new String[]{labels[12], labels[32], labels[3]}), this.getButtonStyle(), "", null, toolTip, this.getButtonOwner());
      if (FeatureFlags2.TOUCH_SCREEN.isEnabled()) {
         this.settingsButton.setFont(touchFont);
      }

      this.settingsButton.addActionListener(new SettingsActionListener(this, this.application.getWindow(), labels[20], this.settingsButton));
      this.add(this.settingsButton);
   }

   private void addDockToggleIfVisible() {
      if (!FeatureFlags2.TOUCH_SCREEN.isEnabled() && FeatureFlags2.view3D.isEnabled()) {
         if (this.dockToggle == null) {
            this.createDockToggle();
         }

         if (this.dockToggle != null) {
            this.add(this.dockToggle);
         }
         this.application.applyDockState(this.application.getDockState());
      }
   }

   private void addOptionToggle() {
      if (!FeatureFlags2.TOUCH_SCREEN.isEnabled()) {
         List iconNames = ButtonFactory.listOf(new String[]{labels[33], labels[13], labels[15]});
         this.optionToggle = ButtonFactory.createToggle(LocalizedMessage.EMPTY, iconNames, this.getButtonStyle(), "", null, new LocalizedMessage(labels[28]), this.getButtonOwner());
         if (this.isOptionEnabled()) {
            this.optionToggle.addActionListener((event) -> {
               this.application.onOptionToggled();
            });
            this.add(this.optionToggle);
         }

      }
   }

   private boolean canShowTools() {
      return Features.getType().equals(EntryType.DISTRIB) && !this.application.getSession().isFullVersion() ? FeatureFlags2.anyActive(FeatureFlags2.TOUCH_SCREEN, FeatureFlags2.SMART_ONLY) : FeatureFlags2.anyActive(FeatureFlags2.TOUCH_SCREEN, FeatureFlags2.MSCREATOR, FeatureFlags2.SMART_ONLY);
   }

   private void addExtraToggle() {
      if (this.canShowTools()) {
         List iconNames = ButtonFactory.listOf(new String[]{labels[1], labels[5], labels[26]});
         this.extraToggle = ButtonFactory.createToggle(null, iconNames, this.getButtonStyle(), "", null, new LocalizedMessage(labels[22]), this.getButtonOwner());
         if (Config3.extraToggleEnabled) {
            this.extraToggle.addActionListener((event) -> {
               this.application.getSession().toggleExtraMode();
            });
            this.add(this.extraToggle);
         }
      }

   }

   public void syncOptionState() {
      if (this.extraToggle != null) {
         this.extraToggle.setSelected(this.getController().isExtraModeActive());
      }

   }

   @Override
   public void removeAll() {
      super.removeAll();
      this.layoutToggle = null;
      this.dividerLeftButton = null;
      this.dividerRightButton = null;
      this.settingsButton = null;
      this.dockToggle = null;
      this.optionToggle = null;
      this.extraToggle = null;
   }

   private boolean isOptionEnabled() {
      return Config3.optionToggleEnabled && !FeatureFlags2.TOUCH_SCREEN.isEnabled();
   }

   @Deprecated
   public JToggleButton getOptionToggle() {
      return this.optionToggle;
   }

   public void setupDividerButtons() {
      BasicSplitPaneUI ui = (BasicSplitPaneUI)this.getSplitPane().getUI();
      this.dividerLeftButton = (JButton)ui.getDivider().getComponent(0);
      this.dividerLeftButton.setVisible(true);
      this.dividerLeftButton.setToolTipText(SwingLocalizedMessage.getMarked(labels[10]));
      this.dividerLeftButton.addActionListener(new DividerActionListener(this, this.application.getWindow(), labels[11], this.dividerLeftButton));
      this.dividerLeftButton.addMouseListener(new FirstDividerMouseListener(this));
      this.dividerRightButton = (JButton)ui.getDivider().getComponent(1);
      this.dividerRightButton.setVisible(false);
      this.dividerRightButton.setToolTipText(SwingLocalizedMessage.getMarked(labels[2]));
      this.dividerRightButton.addActionListener(new SecondDividerActionListener(this, this.application.getWindow(), labels[11], this.dividerRightButton));
      this.dividerRightButton.addMouseListener(new SecondDividerMouseListener(this));
      if (Counter.getCount() != 0) {
         BasePanel.setControlFlags(new int[3]);
      }

   }

   public void createDockToggle() {
      this.dockToggle = null;
      if (SceneUtils.isUnavailable(this.application.getCurrentView())) {
         return;
      }

      SceneDockable dockable = this.application.getDockable(0);
      List iconNames = ButtonFactory.listOf(new String[]{labels[17], labels[24], labels[7]});
      LocalizedMessage toolTip = new LocalizedMessage(this.getController().getQuality() != QualityLevel.VERY_LOW ? labels[0] : labels[16]);
      this.dockToggle = ButtonFactory.createToggle(LocalizedMessage.EMPTY, iconNames, this.getButtonStyle(), "", null, toolTip, this.getButtonOwner());
      if (this.dockToggle != null) {
         this.dockToggle.setSelected(dockable.getDockParent() != null);
         this.dockToggle.addActionListener((event) -> {
            if (this.dockToggle.isSelected()) {
               dockable.refresh();
               this.dockToggle.setToolTipText(SwingLocalizedMessage.getMarked(labels[8]));
               if (getControlFlags() == null) {
                  return;
               }
            }

            this.dockToggle.setToolTipText(SwingLocalizedMessage.getMarked(labels[19]));
            dockable.startLoading();
         });
      }

   }

   public void setDockSelected(boolean selected) {
      if (this.dockToggle != null) {
         this.dockToggle.setSelected(selected);
      }

   }

   public void toggleOption() {
      int[] flags = getControlFlags();
      if (this.optionToggle != null) {
         this.optionToggle.setSelected(!this.optionToggle.isSelected());
         if (this.optionToggle.isSelected()) {
            this.optionToggle.setToolTipText(SwingLocalizedMessage.getMarked(labels[25]));
            if (flags == null) {
               return;
            }
         }

         this.optionToggle.setToolTipText(SwingLocalizedMessage.getMarked(labels[30]));
      }

   }

   public void toggleLayout() {
      int[] flags = getControlFlags();
      this.layoutToggle.setSelected(!this.layoutToggle.isSelected());
      boolean selected = this.layoutToggle.isSelected();
      if (selected) {
         this.layoutToggle.setToolTipText(SwingLocalizedMessage.getMarked(labels[6]));
         if (flags != null) {
            this.layoutToggle.setToolTipText(SwingLocalizedMessage.getMarked(labels[21]));
         }
      } else {
         this.layoutToggle.setToolTipText(SwingLocalizedMessage.getMarked(labels[21]));
      }

      this.notifyLayout(selected);
   }

   private void notifyLayout(boolean selected) {
      this.application.setLayoutMode(selected);
   }

   @Override
   public boolean refresh() {
      boolean notVeryLow = this.getController().getQuality() != QualityLevel.VERY_LOW;
      if (this.dockToggle != null) {
         updateToggle(this.dockToggle, this.getController().getViewMode(), notVeryLow);
      }

      return true;
   }
}
