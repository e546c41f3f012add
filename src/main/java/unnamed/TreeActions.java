/*
 * Static Swing actions for camera paths and editable items, each taking the main window or its
 * Controller and either opening a dialog or frame, asking for confirmation, or calling straight
 * into the controller. Most camera-path actions check `isLocked()` first; a locked path only gets
 * an information message and the method returns early. Every title, message and fixed argument
 * comes by index from `resourceStrings`, which the static initializer builds once at class load.
 * No method keeps state between calls, so the methods can be called in any order.
 */
package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTreeTable;

public class TreeActions {
	/**
	 * Every index used below must stay below 30, the table size; reordering the table would shift
	 * every dialog text and argument.
	 */
	private static final String[] resourceStrings;

	// Decodes the string table: length-prefixed chunks, each XOR-ed with a part key and a rotating 7-char key
	static {
		String[] decoded = new String[30];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char num = 24;
		int pos = -1;
		int partKey = 3;
		boolean lastPart = false;
		// Each pass takes `num` chars right after `pos`, and the char right after that chunk gives
		// the next chunk's length. When a part runs out, the loop loads the second part with its
		// own part key and ends after that part.
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + num).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (partKey ^ "{y3607q".charAt(i % 7)));
			}
			decoded[count++] = new String(chars).intern();
			pos += num;
			if (pos < encodedLength) {
				num = encoded.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			// `pos` restarts at -1 because the loop increments it before the first read.
			encoded = "";
			encodedLength = encoded.length();
			num = '$';
			pos = -1;
			partKey = 86;
			lastPart = true;
		}
		resourceStrings = decoded;
	}

	/**
	 * Builds a two-level tree under a placeholder root: one node per visible controller item, each
	 * holding its visible symbols. A symbol starts selected when its camera paths already contain
	 * this path. If several match, `targetSymbol` ends as the last one in iteration order, and it
	 * stays null when none match.
	 */
	public static void showTargetTree(MainFrame2 mainFrame2, CameraPath cameraPath) {
		Controller controller = mainFrame2.getController();
		if(cameraPath.isLocked()){
			JOptionPane.showMessageDialog(mainFrame2, resourceStrings[13], resourceStrings[12], JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		// Only symbol nodes are built with the third flag true; the root and item nodes pass false
		// for both flags.
		final SwingTreeNode rootNodeSib = new SwingTreeNode(new LeafNode(), false, false);
		
		NodeTree tree = new NodeTree(rootNodeSib);
		SwingTreeNode rootNode = tree.getRootNode();
		ExtendedSymbol targetSymbol = null; 
		for (int i2 = 0; i2 < controller.getItems().size(); i2++) {
			FileNode v = controller.getItems().get(i2);
			if (v.isVisible()) {
				final SwingTreeNode vSib = new SwingTreeNode(v, false, false);
				for (int i = 0; i < v.getChildren().size(); i++) {
					final ExtendedSymbol symbol = v.getChildren().get(i);
					if (symbol.isVisible()) {
						boolean selected = false;
						if (symbol.getCameraPaths().contains(cameraPath)) {
							selected = true;
							targetSymbol = symbol;
						}
						vSib.getChildren().add(new SwingTreeNode(symbol, selected, true));
					}
				}
				rootNode.getChildren().add(vSib);
			}
		}
		
		final ExtendedSymbol finTargetSymbol = targetSymbol;
		// The frame's owner is the active host's frame, or null when no host is active.
		final MainFrame mainFrame = new MainFrame(EventBus.getActiveHost() == null ? null : EventBus.getActiveHost().getFrame(), tree, resourceStrings[6]);
		final JXTreeTable tt = mainFrame.getTable();
		
		tt.addMouseListener(new TreeTableMouseHandler(tt, cameraPath, controller, finTargetSymbol, mainFrame));
		mainFrame.setAlwaysOnTop(true);
		mainFrame.setVisible(true);
	}

	/**
	 * Past the lock guard, all the work is done by the `ReservationEditorFrame` constructor; no
	 * reference to it is kept here.
	 */
	public static void openDetails(MainFrame2 mainFrame2, CameraPath cameraPath) {
		Controller controller = mainFrame2.getController();
		if (cameraPath.isLocked()) {
			JOptionPane.showMessageDialog(mainFrame2, resourceStrings[23], resourceStrings[12],
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		new ReservationEditorFrame(controller, cameraPath);
	}

	/**
	 * Dispatches on the item's resource type; any type other than the two checked here is ignored.
	 * Both branches apply the resource to the current command selection and do nothing further
	 * when nothing is selected.
	 */
	public static void applyNodeAction(MainFrame2 mainFrame2, EditableItem editableItem) {
		Controller controller = mainFrame2.getController();
		Definition res = editableItem.getResource();
		if (res instanceof ClassKind) {
			// The removal runs before the selection check, so a `ClassKind` leaves the commands
			// even when nothing is selected to reapply it to.
			controller.getCommands().remove((Command) res);
			if (controller.getCommands().getSelected() == null) {
				return;
			}
			controller.getCommands().apply((ClassKind) res, controller.getCommands().getSelected(), null);
			return;
		}
		if (res instanceof Document3) {
			if (controller.getCommands().getSelected() == null) {
				return;
			}
			// A `Document3` is applied without first being removed, unlike the `ClassKind` branch.
			controller.getCommands().apply((Document3) res, controller.getCommands().getSelected());
		}
	}

	public static void openEditDialog(MainFrame2 mainFrame2, CameraPath cameraPath) {
		if (!cameraPath.isLocked()) {
			// The dialog is registered with the controller before it is shown.
			CameraPathDialog mo = new CameraPathDialog(resourceStrings[3], mainFrame2, cameraPath);
			mainFrame2.getController().addWindow(mo);
			mo.setVisible(true);
			mo.pack();
		} else {
			JOptionPane.showMessageDialog(mainFrame2, resourceStrings[26], resourceStrings[12],
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	public static void openNewDialog(MainFrame2 mainFrame2, EditableItem editableItem) {
		Controller controller = mainFrame2.getController();
		// The cast throws `ClassCastException` if the item's camera path is not a `CameraPath`.
		CameraPath cameraPath = (CameraPath) editableItem.getCameraPath();
		if (!cameraPath.isLocked()) {
			EditableItemDialog mo = new EditableItemDialog(resourceStrings[29], mainFrame2, editableItem);
			mainFrame2.getController().addWindow(mo);
			controller.addWindow(mo);
			mo.setVisible(true);
			mo.pack();
		} else {
			JOptionPane.showMessageDialog(mainFrame2, resourceStrings[28], resourceStrings[12],
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Only an explicit YES deletes; NO or closing the dialog (`CLOSED_OPTION`) leaves the item in
	 * place.
	 */
	public static void confirmDelete(MainFrame2 mainFrame2, EditableItem editableItem) {
		Controller controller = mainFrame2.getController();
		CameraPath cameraPath = (CameraPath) editableItem.getCameraPath();
		if (cameraPath.isLocked()) {
			JOptionPane.showMessageDialog(mainFrame2, resourceStrings[9], resourceStrings[12],
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		int option = JOptionPane.showConfirmDialog(mainFrame2, resourceStrings[11], resourceStrings[17],
				JOptionPane.YES_NO_OPTION);
		if (option == JOptionPane.YES_OPTION) {
			controller.removeItem(editableItem);
		}
	}

	/**
	 * Unlike `confirmDelete`, there is no lock check here, and the controller call is `deleteItem`
	 * rather than `removeItem`.
	 */
	public static void confirmRemove(MainFrame2 mainFrame2, EditableItem editableItem) {
		Controller controller = mainFrame2.getController();
		int option = JOptionPane.showConfirmDialog(mainFrame2, resourceStrings[21], resourceStrings[0],
				JOptionPane.YES_NO_OPTION);
		if (option == JOptionPane.YES_OPTION) {
			controller.deleteItem(editableItem);
		}
	}

	public static void openRenameDialog(MainFrame2 mainFrame2, EditableItem editableItem) {
		CameraPath cameraPath = (CameraPath) editableItem.getCameraPath();
		ScenarioPanel scenarioPanel = new ScenarioPanel(resourceStrings[7], mainFrame2,
				editableItem);
		scenarioPanel.setVisible(true);
		scenarioPanel.pack();
	}

	public static void openCopyDialog(MainFrame2 mainFrame2, EditableItem editableItem) {
		BookingFrame mo = new BookingFrame(resourceStrings[10], mainFrame2, editableItem);
		mo.build();
		mo.setVisible(true);
		mo.pack();
	}

	public static void openExportDialog(MainFrame2 mainFrame2, EditableItem editableItem) {
		// The cast requires the item to be a `ProjectTask`; any other kind throws
		// `ClassCastException`.
		ReservationListPanel rld = new ReservationListPanel(resourceStrings[27], mainFrame2, (ProjectTask) editableItem);
		rld.setVisible(true);
		rld.pack();
	}

	/**
	 * Looks up the controller's own instance matching the given path, then collapses and focuses
	 * that instance rather than the argument.
	 */
	public static void activateItem(Controller controller, CameraPath cameraPath) {
		CameraPath reservation = (CameraPath)controller.findItem(cameraPath);
		controller.setExpanded(reservation, false);
		controller.focus(reservation);
	}

	/** Opens a camera path in the project: it joins the project's paths and the events tree shows it. */
	public static void openFile(Controller controller, CameraPath cameraPath) {
		controller.addCameraPath(cameraPath);
		controller.reload(cameraPath);
		controller.focus(cameraPath);
	}

	/**
	 * The chooser accepts only the archive filter and preselects the path's file, made absolute.
	 * On approval, the table suffix is appended to whatever name was chosen.
	 */
	public static void exportToFile(MainFrame2 mainFrame2, CameraPath cameraPath){
		final JFileChooser fc = new FileChooser2();
		fc.setDialogTitle(LocalizedMessage.format(resourceStrings[15]));
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(MainFrame2.archiveFilter);
		fc.setFileFilter(MainFrame2.archiveFilter);
		fc.setSelectedFile(new File(cameraPath.getPath()).getAbsoluteFile());
		int result = fc.showDialog(mainFrame2, LocalizedMessage.format(resourceStrings[20]));
		if (result == JFileChooser.APPROVE_OPTION) {
			final String path = fc.getSelectedFile().getAbsolutePath() + resourceStrings[24];
			
			// Try-with-resources closes the stream even when the export throws. Failures are only
			// logged, so the user sees no error dialog.
			try (FileOutputStream stream = new FileOutputStream(path)) {
				final ExportWriter ctx = new ExportWriter(stream);
				cameraPath.export(ctx, resourceStrings[5], resourceStrings[22], null, false, null);
				System.out.println(resourceStrings[14]);
			}catch(Exception e){
				Log.logger.error(resourceStrings[4] + Log.describe(e));
			}
			fc.setVisible(true);
		}
	}

	public static void confirmClear(MainFrame2 mainFrame2, CameraPath cameraPath) {
		Controller controller = mainFrame2.getController();
		if (cameraPath.isLocked()) {
			JOptionPane.showMessageDialog(mainFrame2, resourceStrings[19], resourceStrings[12],
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		int option = JOptionPane.showConfirmDialog(mainFrame2, resourceStrings[25], resourceStrings[18],
				JOptionPane.YES_NO_OPTION);
		if (option == JOptionPane.YES_OPTION) {
			controller.clearItem(cameraPath);
		}
	}

	/**
	 * Renders the path through the shortcut handler using the controller's current view start, end
	 * and scale. A non-empty returned string is shown as a message after the repaint.
	 */
	public static void showValidation(MainFrame2 mainFrame2, CameraPath cameraPath, boolean reversed) {
		String err = mainFrame2.getShortcutHandler().render(cameraPath, reversed, 
				mainFrame2.getController().getViewStart(), mainFrame2.getController().getViewEnd(),
				mainFrame2.getController().getViewScale());
		mainFrame2.repaint();
		if (!Checks.isEmpty(err)) {
			JOptionPane.showMessageDialog(mainFrame2, err, resourceStrings[1],
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * A null node does nothing. Otherwise the view scrolls vertically to the node, moves the
	 * calendar to its date, realigns the task panel, switches tabs and marks the node as focused
	 * in the grid.
	 */
	public static void scrollToNode(MainFrame2 mainFrame2, KeyframeItem node) {
		TaskPanel taskPanel = mainFrame2.getTaskPanel();
		Calendar calendar = taskPanel.getCalendar();
		TimeRange selection = taskPanel.getRange();
		Grid grid = (Grid) taskPanel.getGrid();
		if (node != null) {
			// Subtracting half the frame height places the node near the vertical middle. For
			// example, a top of 900, a header height of 100 and a frame 600 high give 800 - 300 =
			// 500 as the scroll value.
			int moveTo = node.getTop() - CalendarPanel.headerHeight;
			int index = mainFrame2.getHeight();
			index /= 2;
			mainFrame2.getCalendarScroll().getVerticalScrollBar().setValue(moveTo - index);
			calendar.setTime(node.getDate().getTime());
			// The selection start is snapped with `TimeAxis.snap` before being passed to
			// `alignTo`, together with an offset of minus half the selection size.
			selection.getStart().setTimeInMillis(TimeAxis.snap(node.getStart().getTimeInMillis()));
			taskPanel.alignTo(calendar, selection.getStart().getTimeInMillis(), -selection.getSize() / 2);
			// `get` returns an `Integer`, so unboxing throws `NullPointerException` if no tab is
			// registered under this name.
			int i = mainFrame2.getTabIndexes().get(resourceStrings[8]);
			mainFrame2.getTabs().setSelectedIndex(i);
			grid.focused = node;
		}
	}

	/**
	 * Builds a standalone frame showing a fresh `TaskPanel` for the path. The panel is as wide as
	 * the main window and as high as `computeHeight()` reports, so only vertical scrolling is
	 * offered.
	 */
	public static void openPrintPreview(MainFrame2 mainFrame2, CameraPath cameraPath) {
		Controller controller = mainFrame2.getController();
		JScrollPane scroll = null;
		TaskPanel taskPanel = null;
		// `prepare` runs before the panel is constructed, which needs the prepared path.
		controller.prepare(cameraPath);
		taskPanel = new TaskPanel(mainFrame2, cameraPath);
		scroll = new JScrollPane(taskPanel);
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		taskPanel.attachTo(scroll);
		int height = taskPanel.computeHeight();
		Dimension size = new Dimension(mainFrame2.getWidth(), height);
		scroll.getVerticalScrollBar().setUnitIncrement(MainFrame2.scrollUnit);
		taskPanel.setPreferredSize(size);
		final JFrame otherFrame = new JFrame(resourceStrings[2] + cameraPath.getPath());
		// `DISPOSE_ON_CLOSE` releases only this preview window; the main window keeps running.
		otherFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// The second argument is a layout constraint read from the table and passed to the content
		// pane's layout.
		otherFrame.getContentPane().add(scroll, resourceStrings[16]);
		otherFrame.setPreferredSize(size);
		otherFrame.pack();
		otherFrame.setVisible(true);
	}

}
