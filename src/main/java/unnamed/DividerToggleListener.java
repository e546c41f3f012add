/*
 * Reacts to the owner's layout toggle by clicking one of the split pane divider's child buttons
 * and updating the toggle's text. When the toggle is selected, it clicks the divider's first child
 * and sets a label and tooltip from a string table. If BasePanel's flags are null it stops there;
 * otherwise it falls through to the block that clicks the second child and restores the plain
 * label and tooltip. When the toggle is not selected, only that second block runs. Any exception
 * is logged and not rethrown.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Toggles the split pane divider and updates the toggle's label and tooltip.
 *
 */
class DividerToggleListener extends ItemBaseListener {

	final ToolbarPanel2 owner;
	private final LocalizedMessage plainLabel;
	private final LocalizedMessage plainTooltip;

	DividerToggleListener(final ToolbarPanel2 owner, final Object target, final String name, final Component component,
			final LocalizedMessage plainLabel, final LocalizedMessage plainTooltip) {
		super(target, name, component);
		this.owner = owner;
		this.plainLabel = plainLabel;
		this.plainTooltip = plainTooltip;
	}

	@Override
	public void itemStateChanged(final ItemEvent event) {
		// The flags only decide whether a selected toggle stops after the first click.
		int[] flags = BasePanel.getFlags();
		try {
			if (owner.layoutToggle.isSelected()) {
				// The casts assume a BasicSplitPaneUI whose divider has buttons as its first two
				// children. A failed cast or a missing child ends in the catch block.
				final BasicSplitPaneDivider divider = ((BasicSplitPaneUI) owner.getSplitPane().getUI()).getDivider();
				final JButton but = (JButton) divider.getComponent(0);
				LocalizedMessage bl = LocalizedMessage.EMPTY;
				LocalizedMessage bt = new LocalizedMessage(strings[1]);
				// In touch-screen mode the label and the tooltip are both strings[0]. Otherwise
				// the label is empty and the tooltip is strings[1].
				if (FeatureFlags2.TOUCH_SCREEN.isEnabled()) {
					bl = new LocalizedMessage(strings[0]);
					bt = bl;
				}

				owner.layoutToggle.setText(bl.toString());
				owner.layoutToggle.setToolTipText(bt.toString());
				but.doClick();
				if (flags == null) return;
			}
			{
				final BasicSplitPaneDivider divider = ((BasicSplitPaneUI) owner.getSplitPane().getUI()).getDivider();
				final JButton but = (JButton) divider.getComponent(1);
				owner.layoutToggle.setText(plainLabel.toString());			
				owner.layoutToggle.setToolTipText(plainTooltip.toString());			
				but.doClick();
			}
		} catch (final Exception e) {
			Log.logger.error(e.getLocalizedMessage());
		}
	}

	private static final String[] strings;
	static {
		String[] temp = new String[2];
		int tempIndex = 0;
		String s = "";
		int sol = s.length();
		int di = 47;
		int i = -1;
		String ss;
		while (true) {
			// Each chunk is XORed character by character with 82 ^ a position mask, and the
			// character after a chunk gives the next chunk's length. There is a single source, so
			// the loop stops once it is used up.
			ss = s.substring(++i, i + di);
			char[] arr = ss.toCharArray();
			int l=0, m=arr.length;
			// the first character is always decoded before the length is checked
			do {
				int mask;
				switch (l % 7) {
				case 0:
					mask = 97;
					break;
				case 1:
					mask = 60;
					break;
				case 2:
					mask = 45;
					break;
				case 3:
					mask = 16;
					break;
				case 4:
					mask = 85;
					break;
				case 5:
					mask = 87;
					break;
				default:
					mask = 116;
					break;
				}
				arr[l] = (char) (arr[l] ^ (82 ^ mask));
				l++;
			} while (l < m);
			temp[tempIndex++] = new String(arr).intern();
			if ((i += di) < sol) {
				di = s.charAt(i);
				continue;
			}
			break;
		}
		strings = temp;
	}
}
