/*
 * Provides static database operations for one table, whose name and six column names are read from
 * the decoded string table. Table-wide work such as clearing, the existence check, insert and
 * workbook import goes through SqlExecutor with that name and column list. findAll and findByKey
 * turn result rows into CountedMap records through mapRow. updateRecord uses a prepared statement
 * of type UPDATE_DE from the connection manager. The decoding block must run before the block that
 * sets tableName and columns.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordDao {

	private static final String[] strings;

	//Decode the string table: length-prefixed chunks, each XOR-masked with a key
	static {
		String[] decoded = new String[20];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = 31;
		int position = -1;
		int key = 111;
		boolean lastPart = false;

		while (true) {
			++position;
			char[] chunk = encoded.substring(position, position + chunkLength).toCharArray();

			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 19;
					break;
				case 1:
					mask = 34;
					break;
				case 2:
					mask = 105;
					break;
				case 3:
					mask = 52;
					break;
				case 4:
					mask = 79;
					break;
				case 5:
					mask = 104;
					break;
				default:
					mask = 25;
				}

				chunk[index] = (char) (chunk[index] ^ (key ^ mask));
				++index;
			} while (index < chunk.length);

			decoded[count++] = new String(chunk).intern();
			if ((position += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 2;
			position = -1;
			key = 68;
			lastPart = true;
		}

		strings = decoded;
	}

	private static final String tableName;
	/**
	 * findByKey uses only the entries at indexes 0, 2 and 4.
	 */
	private static String[] columns;

	static {

		tableName = strings[17];

		columns = new String[] { strings[9], strings[15], strings[10],
			strings[6], strings[7], strings[2] };
	}

  public static void deleteAll(JdbcConnectionManager connManager, String uniqueId) {
		SqlExecutor.runTableStatement(connManager, uniqueId, strings[5], tableName, columns, strings[9]);
	}

  public static boolean exists(JdbcConnectionManager connManager, String uniqueId) {

		// The outcome of this statement is discarded; only checkTable's answer is returned.
		SqlExecutor.runTableStatement(connManager, uniqueId, strings[5], tableName, columns, new String[] { strings[9] });
		return SqlExecutor.checkTable(connManager, uniqueId, strings[5], tableName, columns, strings[19]);

	}

  public static boolean insert(JdbcConnectionManager connManager, String uniqueId, CountedMap removedDe) {

		return SqlExecutor.insert(connManager, uniqueId,tableName, columns,removedDe);
	}

  public static List<CountedMap> findAll(JdbcConnectionManager connManager, String uniqueId,boolean descending) {

		List<CountedMap> all = null;
		
		final ResultSet rs = SqlExecutor.select(connManager, uniqueId,strings[13],strings[8], columns, descending,strings[18]);
		
		// A null result set gives null rather than an empty list.
		if (rs == null) {
			return all;
		}
		//Map each row of the result
		all = new ArrayList<CountedMap>();
		// If reading fails partway, the error is logged and the rows mapped so far are still
		// returned.
		try {
			while (rs.next()) {
				all.add(mapRow(rs));
			}
		} catch (Exception e) {
			Log.logger.fatal(strings[3] + e.getMessage());
		}
		
		try {
			rs.close();
		} catch (Exception sq) {
			Log.logger.fatal(strings[11] + sq.getMessage());
		}
		
		return all;
	}

  public static boolean updateRecord(JdbcConnectionManager connManager, String uniqueId, Clipboard3 removedDe) {

		final PreparedStatement queryStmt = (PreparedStatement)connManager.getStatement(uniqueId,StatementType.UPDATE_DE);
		if (queryStmt == null) {
			return false;
		}
		try {
			// Parameters are bound in order 1 to 4: id, name, store id, then id again.
			int eIterator = 1;

			queryStmt.setInt(eIterator++, removedDe.getId());
			queryStmt.setString(eIterator++, removedDe.getName());
			
			//Store of the entry, if any
			final Document3 parent = removedDe.getParent(false);
			// An entry without a parent is written with store id 0.
			int storeId = 0;
			if (parent != null) {
				storeId = (int) parent.getStoreId();
			}
			
			queryStmt.setInt(eIterator++, storeId);//Store id
			queryStmt.setInt(eIterator++,removedDe.getId());
			queryStmt.executeUpdate();

		} catch (Exception e) {
			Log.logger.fatal(strings[1] + e.getMessage());
			return false;
		}
		return true;
	}

  /**
   * Reads columns 1 to 3 by position as int, string, int, so the select list must use that order.
   * On a read error, the partly filled map is returned.
   */
  public static CountedMap mapRow(ResultSet rs) {
		if (rs == null) {
			return null;
		}
		CountedMap dRecordGD = null;
		try {
			dRecordGD = new CountedMap();
			int iterator = 1;
			dRecordGD.add(strings[9],Integer.valueOf(rs.getInt(iterator++)));
			dRecordGD.add((Object) strings[14],(Object) rs.getString(iterator++));
			dRecordGD.add(strings[7],Integer.valueOf(rs.getInt(iterator++)));
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		return dRecordGD;
	}

  public static CountedMap findByKey(JdbcConnectionManager connManager, String uniqueId, int pojoId) {
		CountedMap eIterator = null;
		final Statement stmt = connManager.getStatement(uniqueId,StatementType.SIMPLE);
		//Select every second column name
		String statement = strings[12];
		// With six columns the loop runs three times and picks indexes 0, 2 and 4; the first is
		// added bare and the others after strings[4].
		for (int g = 0; g < columns.length / 2; g++) {
			if (g == 0) {
				statement += columns[g * 2];
			} else {
				statement += strings[4]+columns[g * 2];
			}
		}

		statement += strings[0] + pojoId;

		ResultSet rs = null;
		try {
			 rs = stmt.executeQuery(statement);
		} catch (Exception ex) {
			Log.logger.fatal(strings[16] + ex.getMessage());
			
		}

		// A failed query leaves rs null and returns null, while a query with no rows returns an
		// empty CountedMap.
		if (rs == null) {
			return eIterator;
		}
		try {
			eIterator = new CountedMap();
			// Each matching row replaces the previous one, so the last row is returned.
			while (rs.next()) {
				eIterator = mapRow(rs);
			}
		} catch (Exception ex) {
			Log.logger.debug(Log.stackTrace(ex));
		}
		return eIterator;
	}

	public static boolean importWorkbook(JdbcConnectionManager connection, String code,XSSFWorkbook workbook) {
		return SqlExecutor.importWorkbook(connection,code, strings[5], tableName,columns, workbook);
	}

}
