/*
 * A Swing table model that shows a list of FileJob rows, one column per FileColumn. Cell reads and
 * writes go through ColumnSet.columnOrder, which maps a column index to a FileColumn and so to the
 * matching FileJob getter or setter. Changes made through the model fire table events so that
 * listening views redraw. The static initialiser builds the error-message prefixes that both cell
 * accessors log when a lookup or write throws.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class ConversionTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -1849750454719642016L;

	/**
	 * getRows returns this same list, so rows changed through it fire no event until refresh or
	 * updateRows is called.
	 */
	List<FileJob> rows = new ArrayList<FileJob>();

	final ColumnSet columns;

	// Column headers in the default column order
	String[] columnNames = { FileColumn.FILETYPE.getHeader(),
	                         FileColumn.FILEPATH.getHeader(),
	                         FileColumn.FILENAME.getHeader(),
	                         FileColumn.FILEEXT.getHeader(),
	                         FileColumn.ID.getHeader(),
	                         FileColumn.OUTPUTNAME.getHeader(),
	                         FileColumn.POSITION.getHeader(),
	                         FileColumn.STATUS.getHeader(),
	                         FileColumn.STATE.getHeader(),
	                         FileColumn.COMMENT.getHeader() };

	// Column data classes, in the same order as the headers
	Class<?>[] columnClasses = { FileColumn.FILETYPE.getDataClass(),
	                          FileColumn.FILEPATH.getDataClass(), 
	                          FileColumn.FILENAME.getDataClass(), 
	                          FileColumn.FILEEXT.getDataClass(),
                              FileColumn.ID.getDataClass(), 
                              FileColumn.OUTPUTNAME.getDataClass(), 
                              FileColumn.POSITION.getDataClass(),
                              FileColumn.STATUS.getDataClass(), 
                              FileColumn.STATE.getDataClass(),
	                          FileColumn.COMMENT.getDataClass() };

	/**
	 * Index 0 prefixes read failures in getValueAt and index 1 prefixes write failures in
	 * setValueAt.
	 */
	private static final String[] errorMessages;

	// Decodes the packed message strings
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Sets the length of the first packed part. The length of each later part is read from the
		// char that follows the previous part.
		char partLength = '\u0016';
		int offset = -1;
		while (true) {
			// On the first pass this moves offset from -1 to 0. On later passes it steps past the
			// length char, so the substring holds only part data.
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 30;
					break;
				case 1:
					mask = 8;
					break;
				case 2:
					mask = 102;
					break;
				case 3:
					mask = 100;
					break;
				case 4:
					mask = 55;
					break;
				case 5:
					mask = 26;
					break;
				default:
					mask = 96;
					break;
				}
				// Each char is XORed with 108 combined with a mask that repeats every 7 positions.
				// Because XOR undoes itself, the same masks both pack and unpack a part.
				chars[pos] = (char) (chars[pos] ^ (108 ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			// Moves offset to the end of this part. If any input remains, the char there is the
			// next part's length.
			if ((offset += partLength) < packedLength) {
				partLength = packed.charAt(offset);
				continue;
			}
			errorMessages = decoded;
			break;
		}
	}

	ConversionTableModel(final ColumnSet columnSet) {
		this.columns = columnSet;
	}

	/** Causes the underlying model to notify anyone listening that all data for the table
	 *  has changed.
	 */
	public void refresh() {
		fireTableDataChanged();
	}
	
	/** Causes the table cells specified to be updated
	 * 
	 * @param from Row index from which to update table
	 * @param to Row index to which update table
	 */
	public void updateRows(int from, int to) {
		fireTableRowsUpdated(from, to);
	}

	/**
	 * Fires a whole-table change rather than a row-deletion event, so views rebuild all their
	 * rows.
	 */
	public void removeRow(int row) {
		rows.remove(row);
		fireTableDataChanged();
	}
	
	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int row, int col) {
		try {
			// The column index is mapped through ColumnSet.columnOrder rather than taken as a
			// fixed position. A bad row or column index throws inside the try, and the error is
			// logged and the cell shows null.
			switch (ColumnSet.columnOrder[col]) {
			case FILETYPE:
				return rows.get(row).getType();
			case FILEPATH:
				return rows.get(row).getPath();
			case FILENAME:
				return rows.get(row).getName();
			case FILEEXT:
				return rows.get(row).getExt();
			case ID:
				return rows.get(row).getId();
			case OUTPUTNAME:
				return rows.get(row).getOutputName();
			case POSITION:
				return rows.get(row).getPosition();
			case STATUS:
				return rows.get(row).getStatus();
			case STATE:
				return rows.get(row).getState();
			case COMMENT:
				return rows.get(row).getComment();
			default:
				return null;
			}
		} catch (Exception ex) {
			Log.logger.error(errorMessages[0] + ex.toString());
			return null;
		}
	}

	public List<FileJob> getRows() {
		return rows;
	}

	public FileJob getRow(int row) {
		return rows.get(row);
	}
	
	public int addRow(FileJob file) {
		rows.add(file);
		// The index is computed after the append. For example, with 3 rows already present the
		// size becomes 4, and 3 is returned.
		int lastRow = getRowCount() - 1;
		fireTableDataChanged();
		return lastRow;
	}

	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	@Override
	public Class<?> getColumnClass(int col) {
		// The column class comes from the first row's value. An empty table or a null value in row
		// 0 yields Object.class, so the renderer for a column depends on row 0.
		Object value = rows.isEmpty() ? null : getValueAt(0, col);
		return value != null ? value.getClass() : Object.class;
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		// No cell can be edited in a view, so setValueAt runs only when called from code.
		return false;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
                try {
			boolean doUpdate = true;

                    	// Each cast must match the setter's type. A wrong value type throws
                    	// ClassCastException, which is caught and logged, and then no update event
                    	// fires.
                    	switch (ColumnSet.columnOrder[col]) {
                        	case FILETYPE:
                                	rows.get(row).setType((FileType) value);
                                break;
                        	case FILEPATH:
                                	rows.get(row).setPath((String) value);
                                break;
                        	case FILENAME:
                                	rows.get(row).setName((String) value);
                                break;
                        	case FILEEXT:
                                	rows.get(row).setExt((String) value);
                                break;
                        	case ID:
                                	rows.get(row).setId(((Integer) value));
                                break;
                        	case OUTPUTNAME:
                                	rows.get(row).setOutputName((String) value);
                                break;
                        	case POSITION:
                                	rows.get(row).setPosition((String) value);
                                break;
                        	case STATUS:
                                	rows.get(row).setStatus(((Integer) value));
                                break;
                        	case STATE:
                                	rows.get(row).setState(((Integer) value));
                                break;
                        	case COMMENT:
                                	rows.get(row).setComment((String) value);
                                break;
                        	default:
                                	// For an unmapped column nothing is written and no event is
                                	// fired.
                                	doUpdate = false;
                    	}

			// Broadcast to UI only if it's required
                    	if (doUpdate) {
                        	fireTableRowsUpdated(row, row);
                    	}

		} catch (Exception ex) {
			Log.logger.error(errorMessages[1] + ex.toString());
		}
	}
}
