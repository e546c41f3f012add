/*
 * Renders every list cell with this one panel, which holds a centered text field filled with a
 * Document3's display text and, when showBorder is set, a matte border in the document's colour
 * that thickens from 2 to 10 pixels at the sides when the cell is selected.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

class TextCellRenderer extends JPanel implements ListCellRenderer {
	private static final long serialVersionUID = 1L;
	private JTextField textField;
    private boolean showBorder;
    final ListItemOwner owner;
    
    public TextCellRenderer(ListItemOwner owner, boolean showBorder) {
        super();
        this.owner = owner;
        this.showBorder = showBorder;
        this.textField = new JTextField();
        this.textField.setHorizontalAlignment(SwingConstants.CENTER);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(textField);
    }
    
    
    /**
     * Values that are not Document3 return the panel unchanged, so it keeps the text from the last
     * cell rendered.
     */
    public Component getListCellRendererComponent(@SuppressWarnings("rawtypes") JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if(value instanceof Document3) {
            Document3 d = (Document3) value;
            if(d != null) {
            if(showBorder) {
                // Only the left and right sides widen on selection; the top and bottom stay at 2
                // pixels.
                int hor = isSelected ? 10 : 2;
                int ver = 2;
                textField.setBorder(BorderFactory.createMatteBorder(ver, hor, ver, hor, d.getColor()));
            } 
            textField.setText(d.getDisplayText());
            }
        } 
        return this;
    }
    
    
}
