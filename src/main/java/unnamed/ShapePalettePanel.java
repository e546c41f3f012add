/*
 * Builds a shape palette panel out of three action tool bars followed by a trailing tool group.
 * Each bar is made from a list that a run of tool constructors fills, and all three bars share one
 * size. The constructor calls initialize right after the base panel is set up, so the button size
 * is already known.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

public class ShapePalettePanel extends BasePanel {
    private static final long serialVersionUID = 1L;

    public ShapePalettePanel(AppContext5 appContext, int buttonSize) {
        super(appContext, buttonSize);
        initialize();
    }

    @Override
    public final boolean initialize() {
        int min = getButtonSize();
        int[] select = getFlags();
        // Each bar cell is the button size plus 8 of padding, with 16 more in width: for a button
        // size of 32 the cell is 56 by 40.
        Dimension toolBarLayout = new Dimension(
            min + 8 + 16,
                min + 8);

        // each tool registers itself in the list it is given
        ArrayList primaryTools = new ArrayList();
        new PrimaryFirstTool(min, primaryTools);
        new PrimarySecondTool(min, primaryTools);
        new PrimaryThirdTool(min, primaryTools);
        new PrimaryFourthTool(min, primaryTools);
        new PrimaryFifthTool(min, primaryTools);
        new PrimarySixthTool(min, primaryTools);

        add(new ActionToolBar(primaryTools, toolBarLayout));

        ArrayList toolBarLayout1 = new ArrayList();
        new SecondaryFirstTool(min, toolBarLayout1);
        new SecondarySecondTool(min, toolBarLayout1);
        new SecondaryThirdTool(min, toolBarLayout1);

        add(new ActionToolBar(toolBarLayout1, toolBarLayout));

        ArrayList toolBarLayout2 = new ArrayList();
        new TertiaryFirstTool(min, toolBarLayout2);
        new TertiarySecondTool(min, toolBarLayout2);
        new TertiaryThirdTool(min, toolBarLayout2);
        new PathPlanner(min, toolBarLayout2);

        add(new ActionToolBar(toolBarLayout2, toolBarLayout));
        // The trailing group is built after the three bars are added and gets the panel itself
        // rather than a list.
        new TrailingToolGroup(this, min);
        // The shared counter goes up by one only when getFlags returns non-null. True is returned
        // in both cases.
        if (select != null) {
            int count = Counter.getCount();
            Counter.setCount(++count);
        }
        return true;
    }
}
