/*
 * Shows or hides the owner's item panel when a check box is clicked, then lays out and repaints
 * the owner and its two enclosing containers. The panel is added under one fixed layout
 * constraint, built once in the static initializer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class CheckBoxListener2 implements ActionListener {
    final ItemPropertiesPanel owner;

    private static final String label;

    // decodes the layout constraint string
    static {
      // Each character is XORed with 18 ^ key, where key cycles through seven values by index
      // modulo 7. The result is interned, so every listener shares one constraint instance.
      char[] chars = "".toCharArray();
      int index = 0;
      do {
        char key;
        switch (index % 7) {
          case 0:
            key = 'N';
            break;

          case 1:
            key = '\026';
            break;

          case 2:
            key = 'a';
            break;

          case 3:
            key = 'd';
            break;

          case 4:
            key = 'I';
            break;

          case 5:
            key = '6';
            break;

          default:
            key = '\r';
            break;
        }
        chars[index] = (char) (chars[index] ^ (18 ^ key));
        index++;
      } while (index < chars.length);
      label = new String(chars).intern();
    }

    CheckBoxListener2(ItemPropertiesPanel o) {
        owner = o;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // When the box is cleared, this value decides the outcome: if it is null the panel is
        // removed and put straight back, so it stays visible.
        String title = CameraPathDialog.getSharedValue();
        JCheckBox checkBox = (JCheckBox)evt.getSource();
        if(!checkBox.isSelected())
        {
            owner.remove(owner.itemPanel);
            if(title == null)
                owner.add(owner.itemPanel, label);
        } else
        {
            // Adding a component that is already in the owner first takes it out of its old place,
            // so repeated checks do not duplicate it.
            owner.add(owner.itemPanel, label);
        }
        // The owner must sit at least two containers deep, or getParent() returns null here. Each
        // level is revalidated so its layout accounts for the child's new size, and each repaint
        // is requested within 50 ms.
        owner.validate();
        owner.repaint(50L);
        owner.getParent().validate();
        owner.getParent().repaint(50L);
        owner.getParent().getParent().validate();
        owner.getParent().getParent().repaint(50L);
    }
}
