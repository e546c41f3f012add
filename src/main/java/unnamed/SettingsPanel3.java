/*
 * Shows five numeric spinners seeded from the static fields of Settings8 and writes them back only
 * when the apply button is pressed. Until then, edits stay in the spinners; changes made to
 * Settings8 after construction are not shown, because each model copies its start value once. The
 * rows and interval spinners yield Integer values and the other three yield Double values, which
 * the apply handler's casts depend on. The delay is shown in milliseconds and converted back to
 * seconds on apply.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel3 extends JPanel {

	private static final long serialVersionUID = 1L;

    public SettingsPanel3() {
        // MigLayout takes the layout, column and row constraints here; each add below passes a
        // per-component constraint string.
        setLayout(new MigLayout("", strings[17], strings[15]));
        
        // rows
        JLabel r = new JLabel(SwingLocalizedMessage.getMarked(strings[11]));
        // SpinnerNumberModel throws IllegalArgumentException if the start value lies outside its
        // bounds, so Settings8.rows must lie between 3 and 10.
        SpinnerNumberModel sprows = new SpinnerNumberModel(Settings8.rows, 3, 10, 1);
        JSpinner sprows1 = new JSpinner();
        sprows1.setModel(sprows);
        this.add(r, strings[10]);
        this.add(sprows1, strings[0]);
        
        // ratio
        JLabel r2 = new JLabel(SwingLocalizedMessage.getMarked(strings[2]));
        // The ratio moves in steps of 0.05 between 0.05 and 1; the double bounds make the model
        // produce Double values.
        SpinnerNumberModel sprows2 = new SpinnerNumberModel(Settings8.ratio, .05, 1, .05);
        JSpinner sprows3 = new JSpinner();
        sprows3.setModel(sprows2);
        this.add(r2, strings[18]);
        this.add(sprows3, strings[14]);
        
        
        JLabel r3 = new JLabel(SwingLocalizedMessage.getMarked(strings[8]));
        JSpinner sprows4 = new JSpinner();
        // Alpha ranges from 0.1 to 1 in steps of 0.05.
        sprows4.setModel(new SpinnerNumberModel(Settings8.alpha, 0.1, 1, 0.05));
        this.add(r3, strings[13]);
        this.add(sprows4, strings[6]);
        
        JLabel r4 = new JLabel(SwingLocalizedMessage.getMarked(strings[9]));
        JSpinner sprows5 = new JSpinner();
        // Interval is an integer count from 1 to 50.
        sprows5.setModel(new SpinnerNumberModel(Settings8.interval, 1, 50, 1));
        this.add(r4, strings[7]);
        this.add(sprows5, strings[3]);
        
        
        // shown in milliseconds, stored divided by 1000
        JLabel r5 = new JLabel(SwingLocalizedMessage.getMarked(strings[4]));
        JSpinner sprows6 = new JSpinner();
        // For example, a stored delay of 0.002 shows as 2.0, within the range 0 to 10 in steps of
        // 0.5.
        sprows6.setModel(new SpinnerNumberModel(Settings8.delay*1000.0, 0.0, 10, 0.5));
        this.add(r5, strings[1]);
        this.add(sprows6, strings[5]);
        
        // button
        JButton apply = new JButton(SwingLocalizedMessage.getMarked(strings[12]));
        apply.addActionListener((e) -> 
                    {
                        // These casts hold only when each model was built with matching argument
                        // types: all ints for Integer, any double for Double.
                        int rows = (Integer) sprows1.getValue();
                        double ratio = (Double) sprows3.getValue();
                        double alpha = (Double) sprows4.getValue();
                        int interval = (Integer) sprows5.getValue();
                        // Dividing by 1000 undoes the display scaling; for example, 2.5 becomes
                        // 0.0025.
                        double delay = (Double) sprows6.getValue()/1000;
                        
                        
                        Settings8.rows = rows;
                        // Narrowing to float can drop precision that the Double spinner value
                        // carried.
                        Settings8.ratio = (float) ratio;
                        Settings8.alpha = (float) alpha;
                        Settings8.interval = interval;
                        Settings8.delay = (float) delay;
                    }
                    
            );
        
        this.add(apply, strings[16]);
        
    }
    
    private static final String[] strings;
    
    // string table: two parts of length-prefixed chunks, each chunk XOR-masked
    static {
    	// There is room for exactly 19 strings, covering all the indices used in the constructor.
    	final String[] parts = new String[19];
    	int count = 0;
    	String part = "";
    	int length = part.length();
    	int chunkLength = 8;
    	int key = 116;
    	boolean lastPart = false;
    	int pos = -1;

    	while (true) {
    		pos++;
    		char[] chars = part.substring(pos, pos + chunkLength).toCharArray();
    		int j = 0;
    		do {
    			int mask;
    			switch (j % 7) {
    			case 0:  mask = 119; break;
    			case 1:  mask = 125; break;
    			case 2:  mask = 41; break;
    			case 3:  mask = 33; break;
    			case 4:  mask = 99; break;
    			case 5:  mask = 20; break;
    			default: mask = 48; break;
    			}
    			// Each char is XORed with key ^ mask, where mask cycles through seven values by
    			// position in the chunk.
    			chars[j] ^= key ^ mask;
    			j++;
    		} while (j < chars.length);

    		parts[count++] = new String(chars).intern();

    		pos += chunkLength;
    		if (pos < length) {
    			chunkLength = part.charAt(pos);
    		} else if (!lastPart) {
    			// After the first part, decoding switches once to the second part with a new key
    			// and first chunk length; the next exhaustion ends the loop.
    			part = "";
    			length = part.length();
    			chunkLength = 15;
    			key = 104;
    			pos = -1;
    			lastPart = true;
    		} else {
    			break;
    		}
    	}
    	strings = parts;
    }
}
