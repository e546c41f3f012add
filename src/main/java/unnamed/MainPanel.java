/*
 * Builds the top-level Swing panel that stacks a primary panel, a secondary panel, a detail panel
 * and one component made by a ComponentBuilder under a MigLayout whose constraints come from the
 * decoded strings table. The constructor hands the same AppContext3 to all four. setController can
 * swap it later, but it only forwards the new context to the three child panels.
 */
package unnamed;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class MainPanel extends JPanel {

    private AppContext3 controller;

    private PrimaryPanel primaryPanel;
    private SecondaryPanel secondaryPanel;
    private DetailPanel detailPanel;

    public PrimaryPanel getPrimaryPanel() {
        return primaryPanel;
    }

    public SecondaryPanel getSecondaryPanel() {
        return secondaryPanel;
    }

    public DetailPanel getDetailPanel() {
        return detailPanel;
    }
    
    /**
     * The component built by ComponentBuilder in the constructor is not given the new context
     * here.
     */
    public void setController(AppContext3 controller)
    {
        this.controller = controller;

        getPrimaryPanel().setController(this.controller);
        getSecondaryPanel().setContext(this.controller);
        getDetailPanel().setController(this.controller);
    }
	
	private static final long serialVersionUID = 1L;
	
    public MainPanel(AppContext3 controller1)
    {
        this.controller = controller1;
		
		// Layout, column and row constraints are read from the strings table, which the static
		// initializer has already filled before any constructor runs.
		setLayout(new MigLayout(strings[6], strings[0], strings[3]));

        primaryPanel = new PrimaryPanel(controller);
        this.add(primaryPanel, strings[4]);

		secondaryPanel = new SecondaryPanel(this.controller);
		// The test mode flag is read before the builder runs and is inverted at the end only when
		// Counter reports state 0.
		boolean testMode = SecondaryPanel.isTestMode();
        this.add(secondaryPanel, strings[2]);

        detailPanel = new DetailPanel(this.controller);
        detailPanel.setBorder(null);
        this.add(detailPanel, strings[1]);

		ComponentBuilder builder = ComponentBuilder.create();
		builder.setOwner(this);
		builder.setController(controller);

        this.add(builder.build(), strings[5]);
		if (Counter.getState() ==0)
			SecondaryPanel.setTestMode(!testMode);
    }

	private static final String[] strings;

	static {
		// Each chunk's length is the character just after the previous chunk. Each character is
		// XORed with key ^ a mask picked by its position modulo 7, and the result is interned into
		// the seven-entry table. When the first block runs out, the loop restarts once on a second
		// block with its own first length and key.
		String[] decoded = new String[7];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '"';
		int position = -1;
		int key = 80;
		boolean lastPart = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 71;
					break;
				case 1:
					mask = 108;
					break;
				case 2:
					mask = 107;
					break;
				case 3:
					mask = 10;
					break;
				case 4:
					mask = 97;
					break;
				case 5:
					mask = 53;
					break;
				default:
					mask = 116;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart)
				break;
			// switch over to the second encoded block
			data = "";
			dataLength = "".length();
			chunkLength = '$';
			position = -1;
			key = 107;
			lastPart = true;
		}
		strings = decoded;
	}
}
