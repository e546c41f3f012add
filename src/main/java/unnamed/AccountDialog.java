/*
 * Builds a Swing window for editing one ProjectTask treated as an account: it shows the task's
 * name, a combo box of the other tasks in its DataStore as possible parents, and a table of the
 * task's children. The constructor takes the DataStore from the task and lets addAccountPanels
 * fill accountsByName and the combo. It then fills both the accounts list and the table model from
 * the children. The add button appends the selected task to that list and table. OK makes the
 * selected task the parent and adds the account to its children, and both OK and cancel only hide
 * the window. Labels, layout constraints and help text come from the strings table, which the
 * static block fills when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class AccountDialog extends JFrame implements KeyHandler, MouseListener {

	private JPanel contentPane;
	DefaultTableModel tableModel;
	JTable table;
	Controller owner = null;
	private ProjectTask account = null;
	DataStore project = null;
	/**
	 * Tasks shown in the table, in row order: the children read by the constructor, then any the
	 * add button appends. getAccounts returns this list itself.
	 */
	ArrayList<ProjectTask> accounts = new ArrayList<>();
	/**
	 * Maps each name offered in the combo box to its task. A later task with a duplicate name
	 * replaces the earlier one, so only the later one can be picked.
	 */
	private HashMap<String, ProjectTask> accountsByName = new HashMap<>();

	private JTextField nameField;
	private JComboBox accountCombo;
	public ArrayList<ProjectTask> getAccounts() {
		return accounts;
	}

	public AccountDialog(String title, Controller owner, ProjectTask account) {

		this.owner = owner;
		this.account = account;
		// The account must already have a DataStore, since addAccountPanels reads every task from
		// it.
		project = (DataStore)this.account.getDataStore();
		
		setTitle(title);

		setAlwaysOnTop(true);

		// A nonzero mode bumps Counter once and makes the child loop below read the first child
		// before any hasNext check.
		int state = BookingFrame.getMode();
		
		setBounds(100, 100, 450, 300);
		setPreferredSize(new Dimension(700,700));
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(new MigLayout("", strings[16], strings[61]));

		JPanel detailsPanel = new JPanel();
		contentPane.add(detailsPanel, strings[22]);
		detailsPanel.setLayout(new MigLayout("", strings[46], strings[30]));

		this.addWindowFocusListener(new WindowFocusHandler(this));

		/* account details and possible parents */
		addAccountPanels(detailsPanel);

		/* table of items accounted against */
		JPanel tablePanel = new JPanel();
		JScrollPane accountTableScrollPane = new JScrollPane();
		tablePanel.setLayout(new MigLayout("", strings[46], strings[64]));
		tablePanel.setBorder(
				new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[53], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		tablePanel.add(accountTableScrollPane, strings[11]);
		contentPane.add(tablePanel, strings[31]);

		Object[] columnNames = { strings[19], strings[48], strings[8], strings[9], strings[54], strings[68], strings[39], strings[3] };
		tableModel = new RecordTableModel(this, null, columnNames);
		
		if (account.getChildren().size() > 0) {

			Iterator<ProjectTask> i = account.getChildren().iterator();
			// when the state flag is set the counter is bumped and the first item is read before hasNext() is checked
			boolean check;
			if (state != 0) {
				int count = Counter.getCount();
				count++;
				Counter.setCount(count);
				check = false;
			} else {
				check = true;
			}
			// The loop alternates between two steps: a check step stops when the iterator is
			// empty, and a read step takes one child and adds it to accounts and to the table.
			// With two children and state 0 the steps run check, read, check, read, check, break.
			// Starting with a read is covered by the size test above.
			while (true) {
				if (check) {
					if ( !i.hasNext() ) {	break; }
					check = false;
				} else {
					ProjectTask it = (ProjectTask) i.next();
					accounts.add(it);
					// Row values follow the eight column names in order. The add button builds
					// rows the same way, so both must change together.
					Object[] item = { it.getIndex(), it.getName(), it.getResourceName(), it.getWorkName(), it.getLagText(),
							it.getSummary(), it.getAttribute(strings[12]), it.getFlag(strings[5]) };
					tableModel.addRow(item);
					check = true;
				}
			}
		}
		
		// The table is created after the rows are added, so it starts with every child shown.
		table = new RecordTable(this, tableModel);

		accountTableScrollPane.setViewportView(table);

		table.addMouseListener(new TableMouseHandler2(this));

		/* Base buttons */
		JPanel okCancelPanel = new JPanel();
		contentPane.add(okCancelPanel, strings[0]);

		JButton okButton = new JButton(strings[43]);
		okButton.addActionListener((e) -> {

				// The combo holds plain names, which are looked up in accountsByName. An empty
				// combo gives null, and the account is left unchanged.
				String selected = (String) accountCombo.getSelectedItem();
				ProjectTask parent = accountsByName.get(selected);

				if (parent != null) {
					
					account.setParent(parent);
					parent.getChildren().add(account);
					
				}
				
				this.setVisible(false);
				
		});
		
		okCancelPanel.setLayout(new MigLayout("", strings[42], strings[20]));
		okCancelPanel.add(okButton, strings[23]);

		JButton cancelButton = new JButton(strings[41]);
		cancelButton.addActionListener((e) -> {

			this.setVisible(false);

		});
		okCancelPanel.add(cancelButton, strings[40]);

		LocalizedMessage info = new LocalizedMessage(null, buildInfoText());
		// The help text is built once, here, when the dialog is constructed.
		JButton helpButton = ButtonFactory.create(null, strings[15], strings[15], strings[15], strings[15], strings[4], null, new ToggleButtonAction(this, ""), info, 32);
		helpButton.setSelected(false);
		okCancelPanel.add(helpButton, strings[33]);
	}

	/**
	 * Joins fixed entries of the strings table into one help text, with the heading entry wrapped
	 * between strings[62] and strings[32] when it is not null. strings[36] is appended several
	 * times between other entries.
	 */
	public String buildInfoText() {
		
		String heading = strings[47];
		String help = strings[34] + strings[50];
		
		           if (heading != null) {
		           help += strings[62] + heading + strings[32];
		           }
		           help += strings[27];
		           help += strings[24];
		           help += strings[14];
		           help += strings[56];
		           help += strings[28];
		           help += strings[6];
		           help += strings[38];
		           help += strings[36];
		           help += strings[51];
		           help += strings[37];
		           help += strings[63];
		           help += strings[36];
		           help += strings[1];
		           help += strings[67];
		           help += strings[65];
		           help += strings[36];
		           help += strings[18];
		           help += strings[2];
		           help += strings[36];
		           help += strings[7];
		           help += strings[60];
		           help += strings[36];
		           help += strings[58];
		           help += strings[45];
		
		return help;
	}

	private void addAccountPanels(JPanel panel) {

		// A nonzero code makes the loop below begin with a hasNext check. Zero makes it read the
		// first task unchecked and also leaves the combo box empty.
		int grid = BookingFrame.selectCode();
		
		// One slot for each task except this account; for example, five tasks give four names,
		// stored in the order getTasks returns them.
		String[] accountList = new String[project.getTasks().size() - 1];
		
		// generate list of all possible parents (all items bar ourselves)
		int i = 0;
		// when the flag is clear the first task is read before hasNext() is checked
		boolean set = grid != 0;
		Iterator<?> itr = project.getTasks().iterator();
		while (true) {
			
			if (set) {
				if ( !itr.hasNext() ) { break; }
				set = false;
				continue;
			}
			// The edited account is skipped by identity, so it cannot be offered as its own
			// parent.
			ProjectTask t = (ProjectTask) itr.next();
			if (t != account) {
				accountList[i++] = t.getName();
				accountsByName.put(t.getName(), t);
			}
			set = true;
		}

		JPanel accountsPanel = new JPanel();
		accountsPanel.setLayout(new MigLayout("", strings[46], strings[64]));
		accountsPanel.setBorder(
				new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[13], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		panel.add(accountsPanel, strings[11]);

		accountsPanel.add(new JLabel(strings[52]), strings[35]);
		nameField = new JTextField();
		nameField.setText(account.getName());
		accountsPanel.add(nameField, strings[59]);
		nameField.setColumns(10);

		// add possible parented accounts
		JPanel possibleAccounts = new JPanel();
		possibleAccounts.setLayout(new MigLayout("", strings[46], strings[64]));
		possibleAccounts.setBorder(
				new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[25], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		panel.add(possibleAccounts, strings[55]);

		possibleAccounts.add(new JLabel(strings[21]), strings[44]);
		if (accountList != null && accountList.length > 0) {
			accountCombo = new JComboBox(accountList);
			// With a zero code, the combo holding the names is replaced by an empty one, so
			// neither OK nor add finds a parent.
			if (grid == 0) {
				accountCombo = new JComboBox();
			}
		} else {
			accountCombo = new JComboBox();											
		}
		accountCombo.addActionListener((e) -> {

		});
		possibleAccounts.add(accountCombo, strings[57]);

		JButton newAccountButton = new JButton(strings[17]);
		newAccountButton.addActionListener((e) -> {

		});
		possibleAccounts.add(newAccountButton, strings[26]);

		JButton addAccountButton = new JButton(strings[29]);
		addAccountButton.addActionListener((e) -> {

			
				// Only adds the chosen task as a table row and list entry. Parent links are not
				// touched, and the same task can be added more than once.
				String selected = (String) accountCombo.getSelectedItem();						
				ProjectTask parent = accountsByName.get(selected);
				if (parent == null) {
					return;
				}

				accounts.add(parent);
				Object[] item = { parent.getIndex(), parent.getName(), parent.getResourceName(), parent.getWorkName(), parent.getLagText(),
						parent.getSummary(), parent.getAttribute(strings[12]), parent.getFlag(strings[5]) };

				tableModel.addRow(item);
				
		});
		possibleAccounts.add(addAccountButton, strings[49]);

		possibleAccounts.add(new JSeparator(), strings[10]);

		possibleAccounts.add(new JSeparator(), strings[66]);

	}

	/**
	 * Claims no key events by returning false.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		return false;
	}

	/**
	 * These MouseListener methods are empty, so mouse events delivered to the dialog itself have
	 * no effect.
	 */
	@Override
	public void mouseClicked(MouseEvent arg0) {

	}

	@Override
	public void mouseEntered(MouseEvent arg0) {

	}

	@Override
	public void mouseExited(MouseEvent arg0) {

	}

	@Override
	public void mousePressed(MouseEvent arg0) {

	}

	@Override
	public void mouseReleased(MouseEvent arg0) {

	}
	
	/**
	 * Holds the 69 text entries used for titles, labels, layout constraints and help. It is filled
	 * once, by the static block below, before any constructor runs.
	 */
	private static final String[] strings;
	static {
		final String[] decoded = new String[69];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = 27;
		int index = -1;
		int key = 27;
		boolean secondPart = false;
		// Each pass takes chunkLength characters starting just after index, transforms them and
		// stores the result as the next entry. The character right after a chunk gives the next
		// chunk's length.
		while (true) {
			index++;
			final char[] chars = packed.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				// The mask cycles through seven values by position, and each character is XORed
				// with key combined with that mask. The same character therefore changes
				// differently at different positions.
				switch (pos % 7) {
				case 0:
					mask = 99;
					break;
				case 1:
					mask = 16;
					break;
				case 2:
					mask = 58;
					break;
				case 3:
					mask = 69;
					break;
				case 4:
					mask = 81;
					break;
				case 5:
					mask = 67;
					break;
				default:
					mask = 126;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			// Interning lets equal entries share one String instance.
			decoded[count++] = new String(chars).intern();
			index += chunkLength;
			if (index < packedLength) {
				chunkLength = packed.charAt(index);
				continue;
			}
			// When the first block runs out, the loop restarts once on the second block with its
			// own starting length and key. The end of the second block ends the loop.
			if (secondPart) {
				break;
			}
			// switch to the second packed block
			secondPart = true;
			packed = "";
			packedLength = packed.length();
			chunkLength = 'A';
			index = -1;
			key = 41;
		}
		strings = decoded;
	}
	
}
