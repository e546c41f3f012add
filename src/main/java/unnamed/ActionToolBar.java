/*
 * Provides a split button: a main button showing the currently chosen item and a narrow arrow
 * button that opens a popup menu listing every item. The constructor stores the item list and
 * size, then init builds one Action per item, builds the popup from those actions, and installs
 * the first item as the main button. Choosing a popup entry swaps that item in as the main button
 * and, when fireOnSelect is true, runs the item's listener. The items and actions lists are
 * matched by index, so createActions must run before buildPopup.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;

public class ActionToolBar extends JPanel implements ActionListener {
    /**
     * mainButton is rebuilt from the chosen ButtonFactory on every selection, while arrowButton is
     * created once in init.
     */
    protected JButton mainButton, arrowButton;
    protected List<ButtonFactory> items;
    protected List<Action> actions;
    /**
     * Built once in init from the actions list, so later changes to items do not reach the menu.
     */
    protected MenuContext popup;
    /**
     * When true, picking an entry also runs that item's listener; when false, it only swaps the
     * main button.
     */
    protected boolean fireOnSelect;
    
    
    
   
    public JButton getMainButton() {
        return mainButton;
    }

    public JButton getArrowButton() {
        return arrowButton;
    }
    
    
    public ActionToolBar(List<ButtonFactory> items) {
        this(items, true);
    }
    
    public ActionToolBar(List<ButtonFactory> items, boolean fireOnSelect) {
        // The default width of 51 less buttonWidth (16) leaves a main button 35 wide, matching the
        // height of 35.
        this(items, fireOnSelect, new Dimension(51, 35));
        
    }
    
    public ActionToolBar(List<ButtonFactory> items, Dimension preferredSize) {
        this(items, true, preferredSize);
    }
    
    public ActionToolBar(List<ButtonFactory> items, boolean fireOnSelect, Dimension preferredSize) {
        this.fireOnSelect= fireOnSelect;
        this.items = items;
        // The given size becomes the maximum size, which init and setMainItem read back to split
        // the width between the two buttons.
        this.setMaximumSize(preferredSize);
        this.init();
    }
    
    
    
    /**
     * Items must hold at least one entry, because the main button starts as items.get(0).
     */
    protected void init() {
        createActions(items);
        buildPopup(items);
        FormLayoutBuilder l = new FormLayoutBuilder(strings[10], strings[1], strings[13]);
        this.setLayout(l.build());
        setMainItem(items.get(0));
        
        arrowButton = new BasicArrowButton(SwingConstants.SOUTH); 
        arrowButton.addActionListener(this);
        // The arrow takes the full panel height but only buttonWidth pixels of width.
        Dimension arrowSize = new Dimension(buttonWidth, this.getMaximumSize().height);
        arrowButton.setMaximumSize(arrowSize);
        // Index 1 places the arrow after the main button, which setMainItem always inserts at
        // index 0.
        this.add(arrowButton, 1);
        this.setAlignmentY(Component.CENTER_ALIGNMENT);
    }
    
    private void buildPopup(List<ButtonFactory> items) {
        List menuItems = new ArrayList<>();
        
        for(int i = 0; i < items.size(); i++) {
        
            ButtonFactory desc = items.get(i);
            // Uses actions.get(i), so this relies on createActions having filled actions in the
            // same order as items.
            menuItems.add(desc.toMenuItem(actions.get(i)));
        }
        
        popup = new MenuContext(this, ListUtil.convert(menuItems), new Point());
    }

    private void createActions(List<ButtonFactory> items) {
    	this.items = items;
        actions = new ArrayList<Action>();
        for(final ButtonFactory cd : this.items) {
            // Each action's callback captures its own ButtonFactory, so selecting an entry
            // installs exactly that item.
            Action a = ButtonFactory.createAction(() -> {
                        setMainItem(cd);
                        if(fireOnSelect) {
                            // The event's source is this toolbar and its command string is null.
                            cd.getActionListener().actionPerformed(new ActionEvent(this,  ActionEvent.ACTION_PERFORMED, null));
                        }
            });
            actions.add(a);
        }
    }
    
    private void setMainItem(ButtonFactory item) {
        // The old button is removed before the new one goes in, so slot 0 never holds two main
        // buttons.
        if(mainButton != null) {
            this.remove(mainButton);
        }
        // A null item is logged and shown as an empty button instead of failing.
        if(item == null) {
            Log.logger.error(strings[14]);
            mainButton = new JButton();

        } else {
        this.mainButton = (JButton) item.createComponent();
        mainButton.setText("");
        }
        this.add(mainButton, 0);
        Dimension size = getMaximumSize();
        // The main button gets the panel's maximum size less the arrow width; for example, 48×32
        // leaves 32×32.
        size.width -= buttonWidth;
        mainButton.setMaximumSize(size);
        mainButton.setMinimumSize(size);
        mainButton.setEnabled(true);
        invalidate();
        updateUI();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Deferred with invokeLater, so the popup opens after the arrow button's click handling
        // completes.
        SwingUtilities.invokeLater(() -> {
                Point pt = getPopupLocation();
                popup.withInvoker((Component) null).atLocation(pt).display();
        });
    }
    
    public Point getPopupLocation() {
        // getLocationOnScreen requires the toolbar to be showing; the popup opens at its
        // lower-left corner.
        Point pt = this.getLocationOnScreen();
        pt.y += this.getHeight();
        return pt;
    }

    /**
     * Static and shared by every instance, so changing it affects only toolbars built afterwards.
     */
    public static int buttonWidth = 16;
    public static void showDemo() {
        JFrame f = new JFrame(strings[8]);
        f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        f.getContentPane().setLayout(new BorderLayout());
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        JToolBar toolbar = new JToolBar(strings[3]);
                
        List<ButtonFactory> items = new ArrayList<ButtonFactory>();
        LocalizedMessage name = new LocalizedMessage(strings[2]);
        items.add(new ButtonFactory(name, LocalizedMessage.EMPTY, strings[6], Integer.valueOf(32), ActionState.ENABLED, Boolean.valueOf(true), JButton.class));
        items.add(new ButtonFactory(name, LocalizedMessage.EMPTY, strings[6], Integer.valueOf(32), ActionState.ENABLED, Boolean.valueOf(true), JButton.class));
        // The width 32 + buttonWidth leaves a 32-pixel-square main button beside the arrow.
        ActionToolBar tb = new ActionToolBar(items, true, new Dimension(32 + ActionToolBar.buttonWidth, 32)); 
        
        JButton b = new JButton(strings[0]);
        toolbar.add(b);
        toolbar.add(tb);
        FormLayoutBuilder l = new FormLayoutBuilder(strings[7], "", strings[9]);
        l.setFlag(true);
        toolbar.setLayout(l.build());
        
        p.add(new JLabel(strings[11]), strings[5]);
        
        f.getContentPane().add(toolbar, strings[4]);
        f.getContentPane().add(p, strings[12]);
        f.setSize(200, 100);
        f.show();
    }
    
    public static void main(String[] args) {
        showDemo();
    }

	private static final String[] strings;
    
    // string table: two parts of length-prefixed chunks, each chunk XOR-masked
    static {
    	// Holds exactly 15 entries across both parts, so the chunk count must not exceed it.
    	final String[] parts = new String[15];
    	int count = 0;
    	String part = "";
    	int length = part.length();
    	int chunkLength = 11;
    	int key = 22;
    	boolean lastPart = false;
    	int pos = -1;

    	while (true) {
    		pos++;
    		// Each chunk begins just after its length character, which is why pos is stepped past
    		// it first.
    		char[] chars = part.substring(pos, pos + chunkLength).toCharArray();
    		int j = 0;
    		do {
    			int mask;
    			switch (j % 7) {
    			case 0:  mask = 50; break;
    			case 1:  mask = 125; break;
    			case 2:  mask = 71; break;
    			case 3:  mask = 106; break;
    			case 4:  mask = 5; break;
    			case 5:  mask = 66; break;
    			default: mask = 24; break;
    			}
    			// Each char is XORed with key ^ mask, where mask cycles through seven values by
    			// position within the chunk.
    			chars[j] ^= key ^ mask;
    			j++;
    		} while (j < chars.length);

    		parts[count++] = new String(chars).intern();

    		pos += chunkLength;
    		if (pos < length) {
    			// The character after a chunk gives the length of the next chunk.
    			chunkLength = part.charAt(pos);
    		} else if (!lastPart) {
    			// When the first part runs out, decoding restarts on the second part with its own
    			// key and first chunk length.
    			part = "";
    			length = part.length();
    			chunkLength = 12;
    			key = 17;
    			pos = -1;
    			lastPart = true;
    		} else {
    			break;
    		}
    	}
    	strings = parts;
    }
}
