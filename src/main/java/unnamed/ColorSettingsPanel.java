/*
 * Swing panel that edits shade display settings through a colour button that opens a modal
 * chooser, plus a titled group holding a preset combo, an intensity slider, a size slider and a
 * tint checkbox. Each control's listener calls a setter. The setter updates the shared
 * shadeConfig, pushes the value back into its widget, reselects the matching preset and writes to
 * DisplaySettings. The single suppressEvents flag keeps those programmatic widget updates from
 * re-entering the setters through their own listeners. The constructor builds both panels before
 * loadSettings, which then reads stored values and copies settings into the widgets.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class ColorSettingsPanel extends JPanel
{
   private static final long serialVersionUID = -6616527905946889856L;
   
   /**
    * Returns false whatever is passed; args is never read.
    */
   public static boolean isSupported(String[] args)
   {
      return false;
   }
   
   /**
    * Taken from the context once in the constructor; every setter writes its value here.
    */
   private DisplaySettings settings;                       
   
   /**
    * Working copy of intensity, size and tint; it is also the first entry of presets, so the
    * combo's first item is this live object, and toPreset converts it into the value the combo is
    * asked to select.
    */
   private ShadeConfig              shadeConfig     = new ShadeConfig();
   /**
    * Only ever receives setCurrent during createShadePanel.
    */
   private PresetTracker            presetTracker   = new PresetTracker();
   private JButton                  colorButton;
   private JSlider                  intensitySlider;
   private JSlider                  sizeSlider;
   private JCheckBox                tintCheckBox;
   private JComboBox<ShadePreset>   presetCombo;
   private JColorChooser            colorChooser;
   /**
    * Raised while a setter runs; any setter or applyPreset entered while it is true returns at
    * once, which swallows the listener calls fired by setValue, setSelected and setSelectedItem
    * inside that setter.
    */
   private boolean                  suppressEvents   = false;
   
   /**
    * Same upper bound as the literal 50 given to sizeSlider.
    */
   public static final int          MAX_SIZE         = 50;
   /**
    * Multiplier in setScale, for example a scale of 10 becomes a shade distance of 2.0.
    */
   public static final double       SCALE_FACTOR     = 0.2; 
   
   /**
    * List order is combo order, with the editable shadeConfig at index 0 ahead of the three fixed
    * strengths.
    */
   private List<ShadePreset> presets = Checks.listOf(new ShadePreset[] {shadeConfig, ShadeStrength.SMALL, ShadeStrength.MEDIUM, ShadeStrength.POWERFUL});
   
   public ColorSettingsPanel(SettingsContext context)
   {
      this.settings = context.getSettings();
      
      this.setLayout(new FormLayoutBuilder()
         .layout(STRINGS[23])
         .columns(STRINGS[2])
         .rows(STRINGS[19])
         .build());
      // Both panels must exist before loadSettings, since the setters and refreshControls touch
      // colorButton and the shade widgets.
      this.add(createColorPanel());
      this.add(createShadePanel());
      this.loadSettings();
   }

   private JPanel createColorPanel()
   {
      // Runs when OK is pressed in the chooser dialog; a null colour is ignored, otherwise it is
      // applied with commit true.
      ActionListener okListener = event -> {
         Color color = colorChooser.getColor();
         if (color != null) {
            setColor(color, true);
         }
      };
      
      // Cancel only logs, so the button and settings keep the previous colour.
      ActionListener cancelListener = event -> {
         Log.logger.info(ColorSettingsPanel.STRINGS[0]);
      };
      
      JPanel basePanel = new JPanel();
      basePanel.setLayout(new FormLayoutBuilder()
         .layout(STRINGS[5])
         .columns(STRINGS[29])
         .rows(STRINGS[11])
         .build());
      
      
      JLabel chooseColorLabel = new JLabel(SwingLocalizedMessage.getMarked(STRINGS[26]));
      chooseColorLabel.setToolTipText(SwingLocalizedMessage.getMarked(STRINGS[16]));
      basePanel.add(chooseColorLabel);
      
      // One chooser is created and reused by every dialog, so it still shows the last picked
      // colour when reopened.
      colorChooser = ViewSettingsDialog.createColorChooser();
      colorButton = new JButton();
      colorButton.setPreferredSize(new Dimension(60, 25));
      colorButton.setToolTipText(SwingLocalizedMessage.getMarked(STRINGS[13]));
      colorButton.setVisible(true);
      colorButton.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.BLACK));
      colorButton.setMargin(new Insets(0, 0, 0, 0));
      colorButton.setFocusPainted(false);
      colorButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
      // Each click wraps the shared chooser in a new modal dialog; setVisible(true) blocks until
      // OK or Cancel closes it.
      colorButton.addActionListener(event -> {
         JColorChooser.createDialog(ColorSettingsPanel.this,
            SwingLocalizedMessage.getMarked(STRINGS[6]),
            true,
            colorChooser,
            okListener,
            cancelListener
         ).setVisible(true);}
      );
      
      basePanel.add(colorButton);
      
      return basePanel;
   }
   
   private JPanel createShadePanel()
   {
      JPanel basePanel            = new JPanel();
      basePanel.setBorder(new TitledBorder(
         new EtchedBorder(EtchedBorder.RAISED, null, null),
         SwingLocalizedMessage.getMarked(STRINGS[28]),
         TitledBorder.LEADING,
         TitledBorder.TOP,
         null,
         null));

      basePanel.setLayout(new MigLayout("", STRINGS[25], STRINGS[12]));
      
      // preset selection
      JLabel presetLabel             = new JLabel(SwingLocalizedMessage.getMarked(STRINGS[21]));
      presetLabel.setHorizontalAlignment(SwingConstants.LEFT);
      basePanel.add(presetLabel, STRINGS[3]);
      
      presetCombo = new JComboBox<>(new DefaultComboBoxModel<ShadePreset>(new Vector<ShadePreset>(presets)));
      
      basePanel.add(presetCombo, STRINGS[9]);
      // Builds a preset from the stored settings, with intensity turned into a truncated
      // percentage (0.35 becomes 35); the listener is added only after this initial selection, so
      // setup never reaches applyPreset.
      ShadePreset shadePreset = new ShadeConfig(this.settings.getShadeSize(), (int) (this.settings.getShadeIntensity() * 100.0F), this.settings.isShadeTinted()).toPreset();
      presetTracker.setCurrent(shadePreset);
      presetCombo.setSelectedItem(shadePreset);
      presetCombo.addActionListener(this::onPresetChanged);
      
      // intensity control
      JLabel intensityLabel          = new JLabel(SwingLocalizedMessage.getMarked(STRINGS[20]));
      intensityLabel.setToolTipText (SwingLocalizedMessage.getMarked(STRINGS[8]));
      intensityLabel.setHorizontalAlignment(SwingConstants.LEFT);                  
      basePanel.add(intensityLabel, STRINGS[7]);
      
      // Percent range; setIntensity divides by 100, so the slider covers -1.0 to 1.0 in settings.
      intensitySlider = new JSlider(-100, 100);
      intensitySlider.setValue(0);
      
      SliderFormatter.install(intensitySlider, value ->
         String.format(STRINGS[27], Integer.valueOf(value))
      );
      
      // Every change event, including each step of a drag, commits.
      intensitySlider.addChangeListener(event -> {
         setIntensity(intensitySlider.getValue(), true);
      });
      
      basePanel.add(intensitySlider, STRINGS[15]);
      
      
      // size control
      JLabel sizeLabel = new JLabel(SwingLocalizedMessage.getMarked(STRINGS[24]));
      basePanel.add(sizeLabel, STRINGS[14]);

      // Size range of 2 to 50.
      sizeSlider = new JSlider(2, 50);
      
      SliderFormatter.install(sizeSlider, value ->
         String.format(STRINGS[22], value)
      );
      
      sizeSlider.addChangeListener(event -> setSize(sizeSlider.getValue(), true)
      );
      sizeSlider.setToolTipText(SwingLocalizedMessage.getMarked(STRINGS[4]));
      basePanel.add(sizeSlider, STRINGS[18]);

      
      // tint control
      tintCheckBox = new JCheckBox(SwingLocalizedMessage.getMarked(STRINGS[1]), settings.isShadeTinted());
      tintCheckBox.addActionListener(event -> {
         setTint(tintCheckBox.isSelected());
      });
      basePanel.add(tintCheckBox, STRINGS[17]);
      return basePanel;
   }
   
   private void onPresetChanged(ActionEvent event)
   {
      // Reads the item at the selected index rather than the selected object.
      applyPreset(presetCombo.getItemAt(presetCombo.getSelectedIndex()));
   }
   
   /**
    * Applies tint, then intensity, then size; each setter raises and clears suppressEvents itself
    * and reselects the combo from shadeConfig, so the combo events this causes return here without
    * effect.
    */
   private void applyPreset(ShadePreset preset)
   {
      if (suppressEvents) {
         return;
      }
      
      this.setTint(preset.isTint());
      this.setIntensity(preset.getIntensity(), true);
      this.setSize(preset.getSize(), true);
   }
   
   private void setIntensity(int intensity, boolean commit)
   {
      if (! suppressEvents)
      {
         suppressEvents = true;
         // Float division, for example 35 becomes 0.35.
         float actualIntensity = (float) intensity / 100;
         
         shadeConfig.setIntensity(intensity);
         intensitySlider.setValue(intensity);
         
         if (commit)
         {
            // The combo follows shadeConfig only on commit; the event that selection fires is
            // swallowed by the raised flag.
            presetCombo.setSelectedItem(shadeConfig.toPreset());
         }
         
         settings.setShadeIntensity(actualIntensity, commit);
         suppressEvents = false;
      }
   }
   
   /**
    * Same guard pattern; distance is scale times SCALE_FACTOR.
    */
   private void setScale(double scale, boolean commit)
   {
      if (! suppressEvents)
      {
         suppressEvents = true;
         double distance = scale * SCALE_FACTOR;
         settings.setShadeDistance(distance, commit);
         suppressEvents = false;
      }
   }
   
   private void setColor(Color color, boolean commit)
   {
      // The button is repainted even while suppressed, so loadSettings still shows the stored
      // colour although the settings write is skipped.
      colorButton.setBackground(color);
      
      if (! suppressEvents) {
         suppressEvents = true;
         settings.setShadeColor(color, commit);
         suppressEvents = false;
      }
   }
   
   private void setSize(double size, boolean commit)
   {
      if (! suppressEvents)
      {
         suppressEvents = true;
         // Config and slider get the truncated size (12.7 becomes 12) while settings receives the
         // unrounded value.
         shadeConfig.setSize((int) size);
         sizeSlider.setValue((int) size);
         
         if (commit)
         {
            presetCombo.setSelectedItem(shadeConfig.toPreset());
         }
         
         settings.setShadeSize(size, commit);
         suppressEvents = false;
      }
   }
   
   private void setTint(boolean tint)
   {
      if (! suppressEvents)
      {
         suppressEvents = true;
         shadeConfig.setTint(tint);
         tintCheckBox.setSelected(tint);
         // Unlike the other setters it always reselects the preset, and it writes tint as 1 or 0
         // with commit false.
         presetCombo.setSelectedItem(shadeConfig.toPreset());
         settings.setShadeTint(tint ? 1 : 0, false);
         suppressEvents = false;
      }
   }

   /**
    * Holds suppressEvents true for the whole block, so setColor only paints the button and setSize
    * and setTint return at once; only the distance from preferences is written. Any exception,
    * such as a stored value that is not a Double, is logged at debug level and skips the remaining
    * steps, and the finally clears the flag so refreshControls can run.
    */
   public void loadSettings()
   {
      try
      {
         suppressEvents = true;
         double normalized = (Double) this.settings.getPreferences().getValue(STRINGS[10]);
         settings.setShadeDistance(normalized, false); 
         setColor(this.settings.getShadeColor(), false);
         setSize(this.settings.getShadeSize(), false);
         setTint(this.settings.isShadeTinted());
      }
      catch (Exception ex)
      {
         Log.logger.debug(Log.stackTrace(ex));
      }
      finally
      {
         suppressEvents = false;
      }
      refreshControls();
   }
   
   /**
    * The try/finally clears the flag even if a widget update throws; the change events fired by
    * setValue reach setters that see the flag and return, so settings are not written back.
    */
   private void refreshControls()
   {
      if (! suppressEvents)
      {
         suppressEvents = true;
         try
         {
            // A no-op until the shade panel has created its widgets.
            if (intensitySlider != null)
            {
               // For example 0.35 gives 35; the slider model clamps values outside -100 to 100.
               int floatIntensity = (int) (settings.getShadeIntensity() * 100.0);
               intensitySlider.setValue(floatIntensity);
               
               Color color = settings.getShadeColor();
               colorButton.setBackground(color);
               
               // Rounds rather than truncates, unlike setSize.
               int size = (int) Math.round((double) settings.getShadeSize());
               sizeSlider.setValue(size);
               
               boolean tint = settings.isShadeTinted();
               tintCheckBox.setSelected(tint);
            }
         }
         finally
         {
            suppressEvents = false;
         }
      }
   }
   
   /**
    * Maps value 1 to max onto 0 to 1, linearly, or squared in legacy mode: with max 11 and value 6
    * the result is 0.5, or 0.25 in legacy.
    */
   private double computeProgress(int max, int value)
   {
      if (RenderSettings.getMode() == RenderMode.LEGACY)
      {
         double min = 0.0;
         double inner = (double) (value - 1) / (max - 1);
         double curved = min + inner * inner * (1.0 - min);
         return curved;
      }
      else
      {
         return (double) (value - 1) / (max - 1);
      }
   }
   
   /**
    * Inverse of computeProgress: the linear path truncates 1 + progress*(max-1) and clamps it to 1
    * to max (max 11 and 0.5 give 6); the legacy path takes sqrt(progress)*max clamped to 0 to 99
    * plus 1 (max 11 and 0.25 give 1 + 5 = 6), so its result lies in 1 to 100.
    */
   private int computeIndex(int max, double progress)
   {
      if (RenderSettings.getMode() == RenderMode.LEGACY)
      {
         double min = 0.0;
         double adjusted = (progress - min) / (1.0 - min);
         double curved = Math.sqrt(adjusted) * max;
         return 1 + (int) Checks.clamp(curved, 0.0, 99.0);
      }
      else
      {
         int value = (int) (1.0 + progress * (max - 1));
         if (value < 1)
         {
            value = 1;
         }
         
         if (value > max)
         {
            value = max;
         }

         return value;
      }
   }

   /**
    * Filled once by the static block; entries serve as layout constraints, message keys and format
    * patterns.
    */
   private static final String[] STRINGS;

   // Decodes the string table: two packed parts, each made of length-prefixed
   // chunks that are xor-masked with the part's key and a position-based mask.
   static
   {
      // Thirty slots, enough for the highest index used, STRINGS[29].
      String[] strs = new String[30];
      int i = 0;
      String packed = "";
      int packedLength = packed.length();
      // Length of the first chunk; each later length is read from the char that follows the
      // previous chunk.
      char chunkLength = '\r';
      int position = -1;
      int key = 78;
      boolean lastPart = false;
      for (;;)
      {
         position++;
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int k = 0;
         // chunks of at most one char get their first char decoded unchecked
         boolean skipCheck = chars.length <= 1;
         while (skipCheck || k < chars.length)
         {
            skipCheck = false;
            int mask;
            // The mask cycles with period 7 over the position inside the chunk and is combined
            // with the part's key.
            switch (k % 7)
            {
               case 0:
                  mask = 113;
                  break;
               case 1:
                  mask = 33;
                  break;
               case 2:
                  mask = 14;
                  break;
               case 3:
                  mask = 96;
                  break;
               case 4:
                  mask = 62;
                  break;
               case 5:
                  mask = 111;
                  break;
               default:
                  mask = 12;
                  break;
            }
            chars[k] = (char) (chars[k] ^ (key ^ mask));
            k++;
         }
         // Interned so equal decoded entries share one instance.
         strs[i++] = new String(chars).intern();
         // Moves position onto the length char of the next chunk, if any.
         position += chunkLength;
         if (position < packedLength)
         {
            chunkLength = packed.charAt(position);
            continue;
         }
         if (lastPart)
         {
            break;
         }
         // Switches to the second part with its own key and first chunk length; the loop ends
         // after that part is used up.
         lastPart = true;
         packed = "";
         packedLength = packed.length();
         chunkLength = '0';
         position = -1;
         key = 42;
      }
      STRINGS = strs;
   }
}
