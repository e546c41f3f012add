/*
 * Shows a path in a text field with a browse button and a status label, and turns the field's text
 * into a validated value that other code reads and is told about. Each edit or browse choice calls
 * update(), which runs validatePath to set the icon, tooltip and text colour, stores either the
 * text plus the suffix or an empty string in value, and then notifies each Refreshable listener.
 * The ready and updating flags keep update() from running before construction ends or from running
 * inside itself. Labels, layout rules, icon names and message keys all come from the static
 * strings table.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class ParameterizedPathField extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JPanel innerPanel;
	private AppContext3 owner;
	private AppContext source;
	/**
	 * Stays false until the constructor has built every component, so update() cannot reach a null
	 * field or label before then.
	 */
	private boolean ready = false;
	/**
	 * Set only while update() runs.
	 */
	private boolean updating = false;
	private JTextField pathField;
	private JButton browseButton;
	private String currentText;
	private JLabel statusLabel;
	private boolean mustExist;
	/**
	 * Empty whenever the current text fails validation, so readers should treat an empty value as
	 * invalid.
	 */
	private String value = "";
	private String suffix = "";
	private String title = "";
	private String tooltip = "";
	private final EventListenerList listeners = new EventListenerList();

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		// update() then recomputes value from the field text, so value holds what was passed in
		// only if update() returns early.
		this.value = value;
		this.pathField.setText(this.value);
		update();
	}

	public void addPathListener(Refreshable listener)
	{
		listeners.add(Refreshable.class, listener);
	}

	public void removePathListener(Refreshable listener)
	{
		listeners.remove(Refreshable.class, listener);
	}

	public Refreshable[] getPathListeners()
	{
		return listeners.getListeners(Refreshable.class);
	}

	/**
	 * Create the panel.
	 */
	public ParameterizedPathField(JDialog dialog, AppContext3 owner, AppContext source, String title, String suffix, String tooltip, boolean mustExist)
	{
		try
		{
			this.innerPanel = new JPanel();
			this.source = source;
			this.owner = owner;
			this.suffix = suffix;
			this.title = title;
			this.tooltip = tooltip;
			this.mustExist = mustExist;
			// Any exception thrown while building is logged and swallowed, which can leave the
			// panel only partly built.
			setLayout(new MigLayout(strings[18], strings[14], strings[16]));
			this.setPreferredSize(new Dimension(425, 57));
			if (!this.title.equals(""))
				innerPanel.setBorder(new TitledBorder(null, this.title, TitledBorder.LEADING, TitledBorder.TOP, null, null));
			contextMenu = new JPopupMenu();
			attachPopup(innerPanel, contextMenu);
			undoItem = new JMenuItem(strings[21]);
			contextMenu.add(undoItem);
			clearItem = new JMenuItem(strings[23]);
			contextMenu.add(clearItem);
			copyItem = new JMenuItem(strings[12]);
			contextMenu.add(copyItem);
			innerPanel.setLayout(new MigLayout("", strings[2], strings[10]));
			this.add(innerPanel, strings[19]);
			pathLabel = new JLabel(strings[0]);
			innerPanel.add(pathLabel, strings[15]);
			statusLabel = new JLabel(strings[3]);
			innerPanel.add(statusLabel, strings[27]);
			pathField = new JTextField();
			innerPanel.add(pathField, strings[26]);
			pathField.setColumns(10);
			pathField.addKeyListener(new PathKeyListener(this));
			pathField.setToolTipText(this.tooltip);
			pathField.setFont(new Font(strings[17], Font.PLAIN, 11));
			pathField.setColumns(10);
			browseButton = new JButton();
			browseButton.setIcon(IconLoader.loadIconFromFile(strings[29], strings[7], 16));
			browseButton.setMaximumSize(new Dimension(30, 30));
			browseButton.setFocusPainted(false);
			innerPanel.add(browseButton, strings[22]);
			browseButton.addActionListener(event ->
			{
				owner.markActive();
				// The file chooser opens on whatever is typed in the field, even when that path
				// does not exist.
				File selectedFolder = new File(pathField.getText());
				FileChooser2 folderChooser = new FileChooser2();
				folderChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				folderChooser.setCurrentDirectory(selectedFolder.getAbsoluteFile());
				folderChooser.setSelectedFile(selectedFolder.getAbsoluteFile());
				folderChooser.setDialogTitle(LocalizedMessage.format(strings[28]));
				folderChooser.setApproveButtonText(LocalizedMessage.format(strings[4]));
				int result = folderChooser.showOpenDialog(dialog);
				dialog.requestFocus();
				switch (result)
				{
				case JFileChooser.APPROVE_OPTION:
					if (folderChooser.getSelectedFile() != null)
					{
						File modifiedFolder;
						// A chosen name that does not exist is replaced by its parent folder; for
						// example a typed new file under /data gives /data in the field.
						if (folderChooser.getSelectedFile().exists())
							modifiedFolder = folderChooser.getSelectedFile();
						else
							modifiedFolder = new File(folderChooser.getSelectedFile().getParent());
						pathField.setText(modifiedFolder.getAbsolutePath());
					}
					break;
				}
				folderChooser.removeAll();
				this.update();
			});
			// Must be set before the update() below, or that first validation would return without
			// doing anything.
			this.ready = true;
			ChangeBinder.bind(innerPanel, contextMenu);
			this.update();
		}
		catch (Exception e)
		{
			Log.logger.error(e);
		}
	}

	/**
	 * Returns true when the path is valid, false when it is invalid, and null when the
	 * non-mustExist folder is not writable or an exception is logged. The component arguments are
	 * changed as a side effect.
	 */
	public static Boolean validatePath(JTextField element, JLabel statusIcon, String currentText, String suffix, boolean mustExist)
	{
		Boolean valid = null;
		String toolTip;
		String iconName;
		try
		{
			if (currentText.equals(""))
			{
				currentText = element.getText();
				if (currentText.endsWith(File.separator))
					currentText = currentText.substring(0, currentText.lastIndexOf(File.separator));
			}
			else if (!new File(currentText).exists() && currentText.endsWith(suffix))
			{
				currentText = currentText.substring(0, currentText.lastIndexOf(File.separator));
			}
			File folder = new File(currentText);
			statusIcon.setText("");
			if (mustExist)
			{
				// In this branch the whole field text is tested, not the trimmed folder.
				if (new File(element.getText()).exists())
				{
					iconName = strings[1];
					toolTip = LocalizedMessage.format(strings[20]);
					element.setForeground(Color.BLACK);
					valid = true;
				}
				else
				{
					iconName = strings[5];
					toolTip = LocalizedMessage.format(strings[11]);
					element.setForeground(Color.RED);
					valid = false;
				}
			}
			else
			{
				if (!folder.canWrite())
				{
					iconName = strings[13];
					toolTip = LocalizedMessage.format(strings[6]);
					element.setForeground(Color.RED);
				}
				else
				{
					if (new File(element.getText()).exists())
					{
						iconName = strings[24];
						toolTip = LocalizedMessage.format(strings[25]);
						element.setForeground(Color.BLACK);
						valid = true;
					}
					else
					{
						iconName = strings[8];
						toolTip = LocalizedMessage.format(strings[30]);
						element.setForeground(Colors.INVALID);
						valid = false;
					}
				}
			}
			statusIcon.setIcon(IconLoader.loadIconFromFile("", iconName, 16));
			statusIcon.setToolTipText(toolTip);
		}
		catch (Exception e)
		{
			Log.logger.error(Log.formatException(e));
		}
		return valid;
	}

	final void update()
	{
		try
		{
			// A nested call, such as one made by a listener during notification, returns without
			// validating or notifying and clears the flag.
			if (source == null || !ready || updating)
			{
				updating = false;
				return;
			}
			updating = true;
			Boolean valid = false;
			currentText = pathField.getText();
			valid = ParameterizedPathField.validatePath(pathField, statusLabel, currentText, "", mustExist);
			if (valid == null || !valid)
				value = "";
			else
				value = currentText + this.suffix;
			pathField.setToolTipText(pathField.getText());
			ChangeEvent3 event = null;
			// One event object is shared by all listeners, and it is created only when at least
			// one listener exists.
			for (Refreshable listener : getPathListeners())
			{
				if (event == null)
					event = new ChangeEvent3(this);
				listener.onPathChanged(event);
			}
			updating = false;
		}
		catch (Exception e)
		{
			Log.logger.error(strings[9] + e.getMessage());
		}
		// Clears the flag even when the try block fails, so a failure does not block later
		// updates.
		updating = false;
	}

	private static void attachPopup(Component component, JPopupMenu menu)
	{
		component.addMouseListener(new PopupMenuMouseListener(menu));
	}

	private JLabel pathLabel;
	private JPopupMenu contextMenu;
	private JMenuItem clearItem;
	private JMenuItem copyItem;
	private JMenuItem undoItem;
	private static final String[] strings;
	// decodes the string table: two blocks, each entry preceded by its length (the first length is fixed)
	static
	{
		String[] strs = new String[31];
		int idx = 0;
		String str = "";
		int strlen = str.length();
		int n = 5;
		int i = -1;
		int mask = 41;
		boolean lastBlock = false;
		while (true)
		{
			i++;
			String str2 = str.substring(i, i + n);
			char[] chars = str2.toCharArray();
			int num = 0;
			do
			{
				// Each character is combined with the block mask and with a key that repeats every
				// seven positions.
				chars[num] ^= mask ^ (num % 7 == 0 ? 118 : num % 7 == 1 ? 107 : num % 7 == 2 ? 22 : num % 7 == 3 ? 121 : num % 7 == 4 ? 6 : 8);
				num++;
			}
			while (num < chars.length);
			strs[idx++] = new String(chars).intern();
			if ((i += n) < strlen)
			{
				// The character after each entry gives the length of the next entry.
				n = str.charAt(i);
				continue;
			}
			if (lastBlock)
				break;
			str = "";
			strlen = str.length();
			n = 16;
			i = -1;
			mask = 115;
			lastBlock = true;
		}
		strings = strs;
	}
}
