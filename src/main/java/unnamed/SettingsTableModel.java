package unnamed;

import javax.swing.table.AbstractTableModel;

class SettingsTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	final AppConfig settings;

	private String[] columnNames;

	private Object[][] data;

	private static final String[] messages;

	// Decodes the packed message strings, which are stored in two parts
	static {
		String[] decoded = new String[27];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\n';
		int offset = -1;
		int key = 80;
		boolean lastPart = false;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 111;
					break;
				case 1:
					mask = 114;
					break;
				case 2:
					mask = 18;
					break;
				case 3:
					mask = 73;
					break;
				case 4:
					mask = 115;
					break;
				case 5:
					mask = 108;
					break;
				default:
					mask = 4;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < packedLength) {
				partLength = packed.charAt(offset);
				continue;
			}
			if (lastPart) {
				messages = decoded;
				break;
			}
			// Continue with the second packed part
			packed = "";
			packedLength = packed.length();
			partLength = '\u0011';
			offset = -1;
			key = 92;
			lastPart = true;
		}
	}
	
	SettingsTableModel(AppConfig settings) {

		this.settings = settings;

		// IMPORTANT: The order of the column names must match
		//  the order in the data array below
		String[] colnames = new String[5];
		colnames[0] = messages[0];
		colnames[1] = messages[1];
		colnames[2] = messages[4];
		colnames[3] = messages[20];
		colnames[4] = messages[11];

		columnNames = colnames;

		/*
		 * Make sure the Objects are of the correct type
		 * OR nasty (broken) rendering will occur because the renderer/editor
		 * returned depends on the class declared for each column
		 */
		Object[][] tableData = 
		{
			{ messages[26], messages[23], messages[5], new Integer(5), new Boolean(false) },
			{ messages[15], messages[3], messages[8], new Integer(3), new Boolean(true) },
			{ messages[16], messages[9], messages[17], new Integer(2), new Boolean(false) },
			{ messages[18], messages[14], messages[12], new Integer(20), new Boolean(true) },
			{ messages[10], messages[21], messages[22], new Integer(10), new Boolean(false) }};

		data = tableData;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public int getRowCount() {
		return data.length;
	}

	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	@Override
	public Object getValueAt(int row, int col) {
		return data[row][col];
	}

	/*
	 * JTable uses this method to determine the default renderer/ editor for each cell.
	 * Check here what data type each column is to make sure the correct
	 * editor is used for the cell
	 */

	@Override
	public Class<? extends Object> getColumnClass(int col) {
		return getValueAt(0, col).getClass();
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		if (col < 2) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		
		if (settings.debugEnabled) {
			System.out.println(messages[6] + row + "" + col + messages[7] + value
					+ messages[25] + value.getClass() + "");
		}

		data[row][col] = value;
		fireTableCellUpdated(row, col);

		if (settings.debugEnabled) {
			System.out.println(messages[19]);
			printTable();
		}
	}

	private void printTable() {
		int numRows = getRowCount();
		int numCols = getColumnCount();

		for (int row = 0; row < numRows; row++) {
			System.out.print(messages[2] + row + "");

			for (int col = 0; col < numCols; col++) {
				System.out.print(messages[13] + data[row][col]);
			}

			System.out.println();
		}

		System.out.println(messages[24]);
	}
}
