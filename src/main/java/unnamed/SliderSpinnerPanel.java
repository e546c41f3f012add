package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

public class SliderSpinnerPanel
    extends JPanel
{
  private static final long serialVersionUID = 1L;

  private JSlider slider;
  
  private JSpinner spinner;
  
  private JLabel label;
  
  private boolean syncing;
  
  private boolean externalUpdate;
  
  private int value;
  
  private JComboBox<String> comboBox;
  
  private JComponent activeControl;
  
  private final List<ActionListener> listeners;

  private static final String[] STRINGS;

  public SliderSpinnerPanel (final String label,
                                 final String[] options,
                                 final int selectedIndex)
  {
      listeners = new ArrayList<>();

      initSlider(label, 0, options.length - 1, selectedIndex);

      comboBox = new JComboBox<String>(options);
      comboBox.setSelectedIndex(selectedIndex);
              
      comboBox.addActionListener(e -> {
              final int sel = comboBox.getSelectedIndex();
              if (sel < options.length && sel >= 0 && !syncing)
              {
                  syncing = true;
                  slider.setValue(sel);
                  syncing = false;
              }
          });
      // the longest option sizes the combo box
      String t = "";
      for (String string2 : options)
      {
          if (string2.length() > t.length())
          {
              t = string2;
          }
      }
      comboBox.setPrototypeDisplayValue(t + STRINGS[0]);
      spinner = null;
      add(comboBox, STRINGS[6]);
      activeControl = comboBox;
  } // SliderSpinnerPanel

  public SliderSpinnerPanel (final String label, final int minimum,
                                        final int maximum, final int value)
  {
      listeners = new ArrayList<>();
      initSlider(label, minimum, maximum, value);
      final SpinnerNumberModel model;
      model = new SpinnerNumberModel(this.value, minimum, maximum, 1);

      spinner = new JSpinner(model);
      spinner.addChangeListener((ChangeEvent e) ->
      {
          final int v = ((Integer) spinner.getValue()).intValue();
          if (v <= maximum && v >= minimum && !externalUpdate)
          {
              syncing = true;
              slider.setValue(v);
              syncing = false;
          }
      });
      spinner.setAlignmentY(0.5f);
      comboBox = null;
      add(spinner, STRINGS[1]);
      activeControl = spinner;
  } // SliderSpinnerPanel

  private void initSlider (final String text, final int minimum,
                               final int maximum, final int value1)
  {
      this.value = Math.max(Math.min(value1, maximum), minimum);
      slider = new JSlider(minimum, maximum, this.value);
      slider.addChangeListener((ChangeEvent e) -> {
      final int v = slider.getValue();
      if (!syncing)
      {
          syncing = true;
          if (spinner != null)
              spinner.setValue(v);
          if (comboBox != null)
              comboBox.setSelectedIndex(v);
          syncing = false;
      }
      if (!externalUpdate && v != value) {
          value = v;
          if (listeners.size() > 0) {
              final ActionEvent event = new ActionEvent(SliderSpinnerPanel.this,
		0, STRINGS[5],
		v);
              for (final ActionListener al : listeners) {
                  al.actionPerformed(event);
              } // for
          } // if
      } // if
      });
      label = new JLabel(text);
      setLayout(new FormLayoutBuilder(STRINGS[2],
		STRINGS[7],
		STRINGS[3]).build());
      add(label);
      add(slider, STRINGS[4]);
  } // initSlider

  @Override
  public void setEnabled (final boolean enabled)
  {
      super.setEnabled(enabled);
      activeControl.setEnabled(enabled);
      slider.setEnabled(enabled);
      label.setEnabled(enabled);
  } // setEnabled

  public Integer getMaximum ()
  {
      return Integer.valueOf(slider.getMaximum());
  } // getMaximum

  public Integer getMinimum ()
  {
      return Integer.valueOf(slider.getMinimum());
  } // getMinimum

  public Integer getValue ()
  {
      return Integer.valueOf(value);
  } // getValue

  public void setValue (final int value)
  {
      externalUpdate = true;
      if (spinner != null)
          spinner.setValue(value);
      if (comboBox != null)
          comboBox.setSelectedIndex(value);
      slider.setValue(value);
      externalUpdate = false;
  } // setValue

  public void setSliderValue (final int value)
  {
      slider.setValue(value);
  } // setSliderValue

  public void setMaximum (final int i)
  {
      slider.setMaximum(i);
  } // setMaximum

  public void setMinimum (final int i)
  {
      slider.setMinimum(i);
  } // setMinimum

  public void addActionListener (final ActionListener l)
  {
      if (!listeners.contains(l))
          listeners.add(l);
  } // addActionListener

  public void removeActionListener (final ActionListener l)
  {
      listeners.remove(l);
  } // removeActionListener

  // decodes the string table: two length-prefixed data strings, each chunk xor-ed with a key
  static
  {
      final java.lang.String[] decodedStrings = new java.lang.String[8];
      java.lang.String _encoded = "";
      int _encodedLength = _encoded.length();
      int _encOffset = -1;
      int _numChars = '\u0007';
      int _decOffset = 0;
      int _decXor = '\u006d';
      // -1 while reading the first data string, 0 while reading the second
      int _idx = -1;
      while (true)
      {
          _encOffset++;
          final java.lang.String _encSubstr = _encoded.substring(_encOffset, _encOffset + _numChars);
          final char[] charArray = _encSubstr.toCharArray();
          int _keyChar = 0;
          do
          {
              charArray[_keyChar] ^= _decXor ^ (new int[]
              { 65, 104, 45, 76, 35, 108, '\b' }[_keyChar % 7]);
              _keyChar++;
          }
          while (_keyChar < charArray.length);
          decodedStrings[_decOffset++] = new java.lang.String(charArray).intern();
          if ((_encOffset += _numChars) < _encodedLength)
          {
              _numChars = _encoded.charAt(_encOffset);
              continue;
          }
          if (_idx == 0)
          {
              break;
          }
          // continue with the second data string
          _encoded = "";
          _encodedLength = _encoded.length();
          _numChars = '\b';
          _encOffset = -1;
          _decXor = 42;
          _idx = 0;
      } // while
      STRINGS = decodedStrings;
  }

}
