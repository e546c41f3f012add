/*
 * Builds a fixed form layout with no behaviour: a padded horizontal box holds one etched,
 * size-bounded column, split into two padded groups of label-plus-text-field rows. The first group
 * has two rows, the first of them taller at 36 pixels, and the second group has one row. Only the
 * first two text fields are kept as fields, and sizes come from the static padding and Dimension
 * fields and the instance field fieldWidth.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class FormPanel extends JPanel {
  

    public FormPanel() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        
        // Padding is read here at construction, so changing the static value later only affects
        // panels built afterwards.
        this.setBorder(BorderFactory.createEmptyBorder(padding, padding, padding, padding));
        
        JPanel p2 = new JPanel();
        this.add(p2);
        
        p2.setLayout(new BoxLayout(p2, BoxLayout.Y_AXIS));
        // These static Dimensions bound the etched column: 200–500 wide and 445 high by
        // preference.
        p2.setPreferredSize(preferredSize);
        p2.setMaximumSize(maximumSize);
        p2.setMinimumSize(minimumSize);
        p2.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        
        
        JPanel p3 = new JPanel();
        p2.add(p3);
        p3.setLayout(new BoxLayout(p3, BoxLayout.Y_AXIS));
        
        JPanel p = new JPanel();
        p3.add(p);
        // This border pads the first group on all four sides, inside the etched border.
        p3.setBorder(BorderFactory.createEmptyBorder(padding, padding, padding, padding));
        
        // With fieldWidth 300, this row prefers 300×36 and may grow to 600 wide, but not shrink
        // below 200×24.
        p.setPreferredSize(new Dimension(fieldWidth, 36));
        p.setMaximumSize(new Dimension(2 * fieldWidth, 36));
        p.setMinimumSize(new Dimension(200, 24));
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
       
        
        p.add(new JLabel(strings[0]));
        firstField = new JTextField();
        firstField.setColumns(10);
        p.add(firstField);
        
        
        JPanel p4 = new JPanel();
        p3.add(p4);
        // The second row matches the first, except that its height is fixed at 24.
        p4.setPreferredSize(new Dimension(fieldWidth, 24));
        p4.setMaximumSize(new Dimension(2 * fieldWidth, 24));
        p4.setMinimumSize(new Dimension(200, 24));
        JLabel label = new JLabel(strings[1]);
        secondField = new JTextField();
        secondField.setColumns(10);
        p4.setLayout(new BoxLayout(p4, BoxLayout.X_AXIS));
        p4.add(label);
        p4.add(secondField);
        
        JPanel p5 = new JPanel();
        p2.add(p5);
        p5.setLayout(new BoxLayout(p5, BoxLayout.Y_AXIS));
        p5.setBorder(BorderFactory.createEmptyBorder(padding, padding, padding, padding));
        
        JPanel p6 = new JPanel();
        p5.add(p6);
        p6.setPreferredSize(new Dimension(fieldWidth, 24));
        p6.setMaximumSize(new Dimension(2 * fieldWidth, 24));
        p6.setMinimumSize(new Dimension(200, 24));
        // This row reuses strings[1], so its label text equals the second row's label.
        JLabel label_3 = new JLabel(strings[1]);
        
        // No reference to this field is kept, so its text cannot be read from outside the
        // constructor.
        JTextField textField_3 = new JTextField();
        textField_3.setColumns(10);
        
        p6.setLayout(new BoxLayout(p6, BoxLayout.X_AXIS));
        p6.add(label_3);
        p6.add(textField_3);
        // Revalidation is requested once all nested panels are added, so the layout is recomputed
        // together.
        revalidate();
    }
    

    
    public static int padding = 5;
    
    /**
     * Instance initializers run before the constructor body, so fieldWidth is already 300 when the
     * rows are sized.
     */
    int fieldWidth = 300;
    private JTextField secondField;
    private JTextField firstField;

    public static Dimension minimumSize = new Dimension(200, 500);

    public static Dimension maximumSize = new Dimension(500, 1000);

    public static Dimension preferredSize = new Dimension(300, 445);
    private static final String[] strings;
    
    // string table: length-prefixed chunks, each chunk XOR-masked
    static {
    	// There is room for exactly two strings, one for each of the two label texts used above.
    	final String[] parts = new String[2];
    	int count = 0;
    	final String part = "";
    	final int length = part.length();
    	int chunkLength = 9;
    	final int key = 99;
    	int pos = -1;

    	while (true) {
    		pos++;
    		char[] chars = part.substring(pos, pos + chunkLength).toCharArray();
    		int j = 0;
    		do {
    			int mask;
    			switch (j % 7) {
    			case 0:  mask = 110; break;
    			case 1:  mask = 54; break;
    			case 2:  mask = 121; break;
    			case 3:  mask = 11; break;
    			case 4:  mask = 65; break;
    			case 5:  mask = 13; break;
    			default: mask = 68; break;
    			}
    			// The mask cycles through seven values by position in the chunk and is combined
    			// with the fixed key.
    			chars[j] ^= key ^ mask;
    			j++;
    		} while (j < chars.length);

    		parts[count++] = new String(chars).intern();

    		pos += chunkLength;
    		if (pos < length) {
    			// The character after each chunk gives the next chunk's length; reaching the end
    			// stops decoding.
    			chunkLength = part.charAt(pos);
    		} else {
    			break;
    		}
    	}
    	strings = parts;
    }
}
