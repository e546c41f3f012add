/*
 * Builds a Swing toolbar of square icon buttons that drive a CaptureSource view, and a one-button
 * collapsed panel that can stand in for it. The constructor builds both panels, places the tool
 * panel in this container and refreshes button states. Each movement, view-direction and mode
 * button gets its own mouse listener object that holds a reference back to this toolbar. Buttons
 * for 3D appear only when the view reports ViewType.VIEW3D, and the walk toggle only when the view
 * is a WalkViewer. updateButtons and setCollapsed read shared state from AppContext3 and
 * CaptureSource.getStateFlags to set selection, enablement and tooltips, and all texts and icon
 * names come from the static labels array, which is filled before any instance exists.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Implements several AWT listener interfaces with empty bodies; the real button handling lives in
 * the separate listener classes created in buildToolPanel and buildCollapsedPanel.
 */
public class ViewToolbar extends Container implements MouseListener,
		MouseMotionListener, MouseWheelListener, KeyListener,
		ComponentListener, ItemListener, ActionListener {
	/**
	 * BoxLayout axis constant for the tool panel, so buttons line up along one direction; the
	 * constructor always overwrites this default.
	 */
	private int axis = BoxLayout.X_AXIS;
	private EventBus model;
	CaptureSource view;
	/**
	 * Side length in pixels of every button and of this container's preferred size; it is set
	 * before the constructor body runs, so every button comes out 30 by 30.
	 */
	private int buttonSize = 30;
	/**
	 * Counts each button created in buildToolPanel, including the projection and walk toggle
	 * buttons even when they are not added to the panel.
	 */
	private int buttonCount = 0;

	private JPanel toolPanel;
	/**
	 * Built by the constructor but not added to this container; callers reach it through
	 * getCollapsedPanel, and setCollapsed switches its visibility against this toolbar's.
	 */
	private JPanel collapsedPanel;
	private boolean collapsed = true;

	JButton projectionButton;

	/**
	 * Stays null unless the view is a 3D view, which setProjection checks before use.
	 */
	private JButton orthoButton;
	private JButton selectionButton;

	private Tool selectedTool;

	private JButton toggleButton;
	private Group2 selectedItem;

	/**
	 * Marks the ortho button selected only for ORTHOGRAPHIC; on toolbars without 3D buttons this
	 * does nothing.
	 */
	public void setProjection(Projection projection) {
		if (orthoButton != null) {
			orthoButton.setSelected(projection == Projection.ORTHOGRAPHIC);
		}
	}

	public int getButtonSize() {
		return buttonSize;
	}

	public JPanel getCollapsedPanel() {
		return collapsedPanel;
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	public Component getView() {
		return view;
	}

	/**
	 * view must be non-null: buildToolPanel calls getViewType on it and buildCollapsedPanel reads
	 * its border color. The tool panel is built after the fields are assigned, so its
	 * updateButtons call already sees the model field.
	 */
	public ViewToolbar(int axis, EventBus model, CaptureSource view) {
		this.axis = axis;
		this.model = model;
		this.view = view;
		setLayout(new BorderLayout());

		this.toolPanel = buildToolPanel();
		this.collapsedPanel = buildCollapsedPanel();

		this.add(toolPanel, labels[0]);

		// A null background makes this container take its parent's background.
		this.setBackground(null);
		this.setPreferredSize(new Dimension(buttonSize, buttonSize));
		this.setVisible(true);
	}

	public JPanel buildToolPanel() {
		JPanel panel = new JPanel();

		panel.setLayout(new BoxLayout(panel, axis));

		LocalizedMessage iconfix = LocalizedMessage.EMPTY;
		String iconcache = labels[40];

		List<String> buttonicon;
		JButton button;
		JButton button2;

		buttonicon = ButtonFactory.iconList(labels[39]);
		button = ButtonFactory.createButton(iconfix, buttonicon, iconcache, "", null,
				new LocalizedMessage(labels[7]), buttonSize);
		buttonCount++;
		button.setPreferredSize(new Dimension(buttonSize, buttonSize));
		panel.add(button);

		// Clicking the first button collapses the toolbar through setCollapsed(true); its mouse
		// listener is added in addition to this action.
		button.addActionListener(event -> ViewToolbar.this
				.setCollapsed(true));

		button.addMouseListener(new CollapseButtonListener(this));

		buttonicon = ButtonFactory.iconList(labels[18]);
		button2 = ButtonFactory.createButton(iconfix, buttonicon, iconcache, "", null,
				new LocalizedMessage(labels[35]), buttonSize);
		buttonCount++;
		button2.setPreferredSize(new Dimension(buttonSize, buttonSize));
		panel.add(button2);

		// Each of the six movement buttons gets its own MoveButtonListener bound to one direction,
		// in the order left, up, down, right, forward, backward.
		final MoveDirection moveLeft = MoveDirection.MOVE_LEFT;
		button2.addMouseListener(createMoveAdapter(moveLeft));

		buttonicon = ButtonFactory.iconList(labels[23]);
		button2 = ButtonFactory.createButton(iconfix, buttonicon, iconcache, "", null,
				new LocalizedMessage(labels[30]), buttonSize);
		buttonCount++;
		button2.setPreferredSize(new Dimension(buttonSize, buttonSize));
		panel.add(button2);

		final MoveDirection moveUp = MoveDirection.MOVE_UP;
		button2.addMouseListener(createMoveAdapter(moveUp));

		buttonicon = ButtonFactory.iconList(labels[11]);
		button2 = ButtonFactory.createButton(iconfix, buttonicon, iconcache, "", null,
				new LocalizedMessage(labels[31]), buttonSize);
		buttonCount++;
		button2.setPreferredSize(new Dimension(buttonSize, buttonSize));
		panel.add(button2);

		final MoveDirection moveDown = MoveDirection.MOVE_DOWN;
		button2.addMouseListener(createMoveAdapter(moveDown));

		buttonicon = ButtonFactory.iconList(labels[36]);
		button2 = ButtonFactory.createButton(iconfix, buttonicon, iconcache, "", null,
				new LocalizedMessage(labels[10]), buttonSize);
		buttonCount++;
		button2.setPreferredSize(new Dimension(buttonSize, buttonSize));
		panel.add(button2);

		final MoveDirection moveRight = MoveDirection.MOVE_RIGHT;
		button2.addMouseListener(createMoveAdapter(moveRight));

		buttonicon = ButtonFactory.iconList(labels[9]);
		button2 = ButtonFactory.createButton(iconfix, buttonicon, iconcache, "", null,
				new LocalizedMessage(labels[29]), buttonSize);
		buttonCount++;
		button2.setPreferredSize(new Dimension(buttonSize, buttonSize));
		panel.add(button2);

		final MoveDirection moveForward = MoveDirection.MOVE_FORWARD;
		button2.addMouseListener(createMoveAdapter(moveForward));

		buttonicon = ButtonFactory.iconList(labels[15]);
		button2 = ButtonFactory.createButton(iconfix, buttonicon, iconcache, "", null,
				new LocalizedMessage(labels[34]), buttonSize);
		buttonCount++;
		button2.setPreferredSize(new Dimension(buttonSize, buttonSize));
		panel.add(button2);

		final MoveDirection moveBack = MoveDirection.MOVE_BACKWARD;
		button2.addMouseListener(createMoveAdapter(moveBack));

		// Only 3D views get the 3D mode, three view-direction, ortho, projection and walk toggle
		// buttons; for other views orthoButton, projectionButton and toggleButton stay null.
		if (this.view.getViewType() == ViewType.VIEW3D) {

			buttonicon = ButtonFactory.iconList(labels[28]);
			button2 = ButtonFactory.createButton(iconfix, buttonicon, iconcache, "", null,
					new LocalizedMessage(labels[22]), buttonSize);
			buttonCount++;
			button2.setPreferredSize(new Dimension(buttonSize, buttonSize));
			panel.add(button2);

			button2.addMouseListener(new View3DButtonListener(this));

			buttonicon = ButtonFactory.iconList(labels[25]);
			button2 = ButtonFactory.createButton(iconfix, buttonicon, iconcache, "", null,
					new LocalizedMessage(labels[1]), buttonSize);
			buttonCount++;
			button2.setPreferredSize(new Dimension(buttonSize, buttonSize));
			panel.add(button2);

			button2.addMouseListener(createViewAdapter(ViewDirection.FRONT));

			buttonicon = ButtonFactory.iconList(labels[6]);
			button2 = ButtonFactory.createButton(iconfix, buttonicon, iconcache, "", null,
					new LocalizedMessage(labels[19]), buttonSize);
			buttonCount++;
			button2.setPreferredSize(new Dimension(buttonSize, buttonSize));
			panel.add(button2);

			button2.addMouseListener(createViewAdapter(ViewDirection.RIGHT));

			buttonicon = ButtonFactory.iconList(labels[24]);
			button2 = ButtonFactory.createButton(iconfix, buttonicon, iconcache, "", null,
					new LocalizedMessage(labels[32]), buttonSize);
			buttonCount++;
			button2.setPreferredSize(new Dimension(buttonSize, buttonSize));
			panel.add(button2);

			button2.addMouseListener(createViewAdapter(ViewDirection.UP));

			buttonicon = ButtonFactory.iconList(labels[37]);
			orthoButton = ButtonFactory.createButton(iconfix, buttonicon, iconcache, "",
					null, new LocalizedMessage(labels[17]), buttonSize);
			buttonCount++;
			orthoButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
			panel.add(orthoButton);

			orthoButton.addMouseListener(new OrthoButtonListener(this));

			// Two icon names are given here, unlike the single-icon buttons above.
			buttonicon = ButtonFactory.iconList(labels[4], labels[13]);
			projectionButton = ButtonFactory.createButton(iconfix, buttonicon, iconcache,
					"", null, new LocalizedMessage(labels[16]), buttonSize);
			projectionButton.setPreferredSize(new Dimension(buttonSize,
					buttonSize));
			buttonCount++;

			// True for any non-null view, since the field is declared as CaptureSource; the button
			// starts selected only when the context's isEnabled(false) and the view's isActive are
			// both true.
			if (this.view instanceof CaptureSource) {
				final CaptureSource WV = (CaptureSource) this.view;
				final AppContext3 CONTEXT = AppContext3.getInstance();

				boolean isZoom = CONTEXT.isEnabled(false);

				projectionButton.setSelected(isZoom && WV.isActive());

				panel.add(projectionButton);

				projectionButton.addMouseListener(new ProjectionButtonListener(this, CONTEXT, WV,
						isZoom));
			}
			toggleButton = new JButton();

			buttonicon = ButtonFactory.iconList(labels[12], labels[5]);
			toggleButton = ButtonFactory.createButton(iconfix, buttonicon, labels[14], "",
					null, new LocalizedMessage(labels[20]), buttonSize);
			buttonCount++;
			toggleButton.setPreferredSize(new Dimension(buttonSize, buttonSize));

			// The toggle is counted above but added and wired only for a WalkViewer view.
			if (this.view instanceof WalkViewer) {
				WalkViewer WalkPath = (WalkViewer) this.view;
				panel.add(toggleButton);

				toggleButton.addMouseListener(new ToggleButtonListener(this,
						WalkPath));
			}
		}

		// Sets initial selection, enablement and tooltips before the panel is returned.
		updateButtons();

		return panel;
	}

	/**
	 * Wraps the direction in a listener that keeps a reference to this toolbar.
	 */
	private MouseAdapter createMoveAdapter(MoveDirection movement) {

		return new MoveButtonListener(this, movement);
	}

	private MouseAdapter createViewAdapter(ViewDirection orientation) {
		return new ViewDirectionButtonListener(this, orientation);
	}

	/**
	 * Refreshes button states from AppContext3. For a WalkViewer view it uses projectionButton and
	 * toggleButton directly, so it relies on those buttons having been built, which happens only
	 * for VIEW3D views.
	 */
	public void updateButtons() {
		int[] flags = CaptureSource.getStateFlags();

		// The state flags are read before this check, but nothing changes when no event bus was
		// given.
		if (model == null) {
			return;
		}
		AppContext3 CONTEXT = AppContext3.getInstance();
		// This local shadows the model field; below, model means the context's entity.
		Entity model = CONTEXT.getEntity();

		// isEnabled(false) decides whether the projection button is usable and isEnabled(true)
		// whether it may show as selected; with isEnabled(true) false the button is never
		// selected, even while the walk path is active.
		boolean isTersus = CONTEXT.isEnabled(false);
		boolean isZoom = CONTEXT.isEnabled(true);

		if (this.view instanceof WalkViewer) {

			WalkViewer path = (WalkViewer) this.view;
			boolean isOn = path.isActive();

			projectionButton.setSelected(isZoom && isOn);
			projectionButton.setEnabled(isTersus);

			// The tooltip follows the active state, but a missing entity selection overrides
			// either choice.
			String text = isOn ? labels[2] : labels[33];

			if (model.getSelection() == null) {
				text = labels[3];
			}

			projectionButton.setToolTipText(LocalizedMessage.format(text));

			// The selection button shows selected when either a tool or an item is chosen.
			if (selectionButton != null) {
				selectionButton.setSelected(selectedTool != null
						|| selectedItem != null);
				selectionButton.setEnabled(true);
			}

			boolean isToggled = path.isToggled();
			toggleButton.setSelected(isToggled);

			text = isToggled ? labels[38] : labels[21];

			toggleButton.setToolTipText(LocalizedMessage.format(text));

			// A non-null flags array ends the refresh here; otherwise control falls to the reset
			// below.
			if (flags != null) {
				return;
			}

		}

		// Reached for views that are not WalkViewer, or when the flags array is null: the
		// selection button is disabled and the toggle cleared.
		if (selectionButton != null) {
			selectionButton.setEnabled(false);
			toggleButton.setSelected(false);
		}
	}

	/**
	 * Builds the panel that stands in for the collapsed toolbar: one expand button inside a
	 * 4-pixel matte border in the view's border color, with listeners on both the panel and the
	 * button.
	 */
	private JPanel buildCollapsedPanel() {
		JPanel expand = new JPanel();

		String viewexpander = labels[27];
		expand.addMouseListener(new CollapsedPanelListener(this));

		expand.setLayout(new BorderLayout());
		expand.setBorder(BorderFactory.createMatteBorder(4, 4, 4, 4,
				view.getBorderColor()));

		String moreicon = labels[26];
		List<String> expandicon1 = ButtonFactory.iconList(moreicon);
		JButton button = ButtonFactory.createButton(LocalizedMessage.EMPTY, expandicon1,
				viewexpander, "", null, new LocalizedMessage(labels[8]),
				buttonSize);

		expand.add(button);
		expand.setVisible(true);

		button.addMouseListener(new ExpandButtonListener(this));

		return expand;
	}

	/**
	 * Collapsing hides this container and shows the collapsed panel, stopping there when
	 * CaptureSource.getStateFlags returns non-null; expanding shows this container, hides the
	 * collapsed panel and refreshes the buttons through updateButtons.
	 */
	public void setCollapsed(boolean collapsed) {
		final int[] flags = CaptureSource.getStateFlags();

		this.collapsed = collapsed;

		if (this.collapsed) {

			this.setVisible(false);
			collapsedPanel.setVisible(true);

			if (flags != null)
				return;
		}
		this.setVisible(true);
		collapsedPanel.setVisible(false);
		updateButtons();
	}

	/**
	 * Includes counted buttons that were never added to the panel, so it can exceed the panel's
	 * component count.
	 */
	public int getButtonCount() {
		return buttonCount;
	}

	public int getAxis() {
		return axis;
	}

	/**
	 * This and the remaining listener callbacks are empty, so registering the toolbar itself as
	 * one of these listeners has no effect.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
	}

	@Override
	public void componentHidden(ComponentEvent event) {
	}

	@Override
	public void componentMoved(ComponentEvent event) {
	}

	@Override
	public void componentResized(ComponentEvent event) {
	}

	@Override
	public void componentShown(ComponentEvent event) {
	}

	@Override
	public void keyPressed(KeyEvent event) {
	}

	@Override
	public void keyReleased(KeyEvent event) {
	}

	@Override
	public void keyTyped(KeyEvent event) {
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent event) {
	}

	@Override
	public void mouseDragged(MouseEvent event) {
	}

	@Override
	public void mouseMoved(MouseEvent event) {
	}

	@Override
	public void mouseClicked(MouseEvent event) {
	}

	@Override
	public void mouseEntered(MouseEvent event) {
	}

	@Override
	public void mouseExited(MouseEvent event) {
	}

	@Override
	public void mousePressed(MouseEvent event) {
	}

	@Override
	public void mouseReleased(MouseEvent event) {
	}

	/**
	 * Filled once by the static initializer below; indexes 0 to 40 serve as layout constraint,
	 * icon names, cache names and tooltip keys.
	 */
	private static final String[] labels;

	// Decodes the packed label strings: each part is XORed with a per-pass
	// key and a repeating seven-entry table.
	static {
		// Holds 41 results; each chunk writes the next slot in order.
		String[] decoded = new String[41];
		int count = 0;
		String code = "";
		int mask = "".length();
		// Length of the chunk read next; after each chunk, the character at the following position
		// supplies the next chunk's length.
		int seed = 6;
		int type = -1;
		int key = 73;
		boolean lastPass = false;
		// Runs over two packed strings: the first pass uses key 73 and a first chunk length of 6,
		// the second key 55 and a first chunk length of 17.
		while (true) {
			type++;
			char[] b = code.substring(type, type + seed).toCharArray();
			int s = 0;
			do {
				int fix;
				switch (s % 7) {
				case 0:
					fix = 123;
					break;
				case 1:
					fix = 32;
					break;
				case 2:
					fix = 60;
					break;
				case 3:
					fix = 69;
					break;
				case 4:
					fix = 10;
					break;
				case 5:
					fix = 70;
					break;
				default:
					fix = 62;
					break;
				}
				b[s] = (char) (b[s] ^ (key ^ fix));
				s++;
			} while (s < b.length);
			// Interning makes equal results share one String instance.
			decoded[count++] = new String(b).intern();
			// Moves past the chunk, so position type holds the next length character when it is
			// still inside the string.
			type += seed;
			if (type < mask) {
				seed = code.charAt(type);
				continue;
			}
			// When the first pass runs out, the second string and its settings are loaded and the
			// loop continues; the end of the second pass stops it.
			if (lastPass) {
				break;
			}
			code = "";
			mask = "".length();
			seed = 17;
			type = -1;
			key = 55;
			lastPass = true;
		}
		labels = decoded;
	}
}
