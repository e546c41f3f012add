/*
 * Static data-access helpers that move Document3 entities and CountedMap rows to and from the
 * database through SqlExecutor and JdbcConnectionManager, taking every SQL name, key and log text
 * by index from the strings array. The static initializer fills strings and columnNames before any
 * method runs, and columnNames is the shared column list passed to each executor call and to
 * readRow. Writes convert an entity with toMap and reads rebuild it with Document3.fromMap.
 * Removals split ids into batches and unbind the clipboard from a removed current entity, and
 * formatField renders one entity field as text.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class EntityDao {

	/**
	 * Column list handed to each SqlExecutor call and to readRow; the static initializer assigns
	 * it from entries of strings.
	 */
	private static String[] columnNames = null;

	/**
	 * Runs one execute call, then eight executeUpdate calls that differ only in their last
	 * argument; the earlier results are discarded and only the final update's result is returned.
	 */
	public static boolean deleteAll(JdbcConnectionManager m, String provider) {
		SqlExecutor.execute(m, provider, strings[45], strings[26], columnNames,
				new String[] { strings[36] });
		SqlExecutor.executeUpdate(m, provider, strings[32], strings[26], columnNames, strings[1]);
		SqlExecutor.executeUpdate(m, provider, strings[32], strings[26], columnNames, strings[22]);
		SqlExecutor.executeUpdate(m, provider, strings[32], strings[26], columnNames, strings[4]);
		SqlExecutor.executeUpdate(m, provider, strings[32], strings[26], columnNames, strings[23]);
		SqlExecutor.executeUpdate(m, provider, strings[32], strings[26], columnNames, strings[5]);
		SqlExecutor.executeUpdate(m, provider, strings[32], strings[26], columnNames, strings[29]);
		SqlExecutor.executeUpdate(m, provider, strings[32], strings[26], columnNames, strings[43]);
		return SqlExecutor.executeUpdate(m, provider, strings[32], strings[26], columnNames, strings[33]);
	}

	public static void clearRecords(JdbcConnectionManager m, String provider) {
		SqlExecutor.execute(m, provider, strings[32], strings[26], columnNames, strings[36]);
	}

	public static boolean insertRecord(JdbcConnectionManager m, String provider, CountedMap map) {
		return SqlExecutor.execute(m, provider, strings[26], columnNames, map);
	}

	public static boolean insertEntity(JdbcConnectionManager m, String provider, Document3 entity) {
		if (entity == null) {
			return false;
		}

		return SqlExecutor.execute(m, provider, strings[28], columnNames, entity.toMap());
	}

	/**
	 * Wraps the single id in a list so the clipboard check and batching in removeIds apply
	 * unchanged.
	 */
	public static int removeId(JdbcConnectionManager m, String provider, int id, Clipboard3 clipboard) {
		return removeIds(m, provider, Checks.asList(new Integer[] { id }), clipboard);
	}

	public static int removeIds(JdbcConnectionManager m, String provider, List<Integer> list, Clipboard3 clipboard) {
		if (Checks.isEmpty(list)) {
			return 0;
		}
		
		Document3 currentEntity = clipboard.getCurrent(false);
		// -1 stands for no current entity on the clipboard.
		int removeId = -1;
		if (currentEntity != null) {
			int removeId2 = (int) clipboard.getCurrent(false).getId();
			removeId = removeId2;
		}
		
		List<List<String>> ids = new ArrayList<List<String>>();
		List<String> currentList = new ArrayList<String>();
		ids.add(currentList);
		for (Integer id : list) {
			if (id == removeId) {
				// if the current entity will be removed, unbind the clipboard
				// from it.
				clipboard.select(null, true);
			}
		
			// start a new batch once the current one holds more than 10000 ids.
			if (currentList.size() > 10000) {
				// The size check runs before each add, so a batch reaches 10001 ids before a new
				// one starts: 25000 ids give batches of 10001, 10001 and 4998.
				currentList = new ArrayList<String>();
				ids.add(currentList);
			}
			currentList.add(String.valueOf(id));
		}

		int count = 0;
		// Each batch goes to a separate executeUpdate2 call and the counts those calls return are
		// summed.
		for (List<String> batch : ids) {
			count +=  JdbcConnectionManager.executeUpdate2(m, provider, strings[2], batch);
		}

		// The logged number is how many ids were requested, not the summed count that is returned.
		Log.logger.debug(strings[34] + list.size() + strings[16]);
		return count;
	}

	private static boolean updateRecord(JdbcConnectionManager m, String provider, CountedMap map) {
		return SqlExecutor.execute(m, provider, strings[26], columnNames, strings[36], map);
	}

	public static boolean updateEntity(JdbcConnectionManager m, String provider, Document3 entity) {
		if (entity == null) {
			return false;
		}

		assert entity.getId() != 1L;
		if (entity.getId() == 1L) {
		}
		if (entity.getId() == 1L) {
			assert Boolean.TRUE;
		}

		return updateRecord(m, provider, entity.toMap());
	}

	/**
	 * Performs a query for the given id.
	 * @return The result set object.
	 */
	public static ResultSet queryById(JdbcConnectionManager m, String provider, int id, boolean fetchAll) {
		// Filters on one INT-typed value and passes fetchAll through; loadRecords closes the
		// returned ResultSet after reading it.
		ResultSet rs = SqlExecutor.query(m, provider, strings[32], strings[26], columnNames, strings[37], id,
				ColumnType.INT, fetchAll, strings[36]);
		return rs;
	}

	public static List<CountedMap> loadRecords(JdbcConnectionManager m, String provider, int id) {
		// Stays null when the query yields no ResultSet, so callers can tell that case from an
		// empty list.
		List<CountedMap> results = null;
		EventBus.flush();

		ResultSet rs = queryById(m, provider, id, true);
		if (rs != null) {
			results = new ArrayList<CountedMap>();
			try {
				// An exception while reading ends the loop and is only logged, so the returned
				// list may hold just the rows read before the failure.
				while (rs.next()) {
					CountedMap map = readRow(rs);
					Document3 entity = Document3.fromMap(map);
					entity.isFlagged();
					CountedMap record = new CountedMap();
					
					record.put(strings[30], entity);
					// Each record pairs the rebuilt entity with the value of the row's strings[1]
					// column, which the cast expects to be an Integer.
					record.put(strings[21], ((Integer) map.get(strings[1])).intValue());
					results.add(record);
				}
			} catch (Exception e) {
				Log.logger.fatal(strings[38] + e.getMessage());
			}

			try {
				// Closed in its own try so that a failure while reading still reaches close.
				rs.close();
			} catch (Exception e) {
				Log.logger.fatal(strings[18] + e.getMessage());
			}
		}
		return results;
	}

	public static CountedMap readRow(ResultSet rs) {
		CountedMap map = SqlExecutor.mapRow(rs, columnNames);
		return map;
	}

	public static String formatField(Document3 entity, String fieldName) {
		String value = null;
		
		// If the entity is unknown to AppContext4, an error is logged and null is returned before
		// any field is read.
		Entity entityInApp = AppContext4.findEntity(entity);
		if (entityInApp == null) {
			Log.logger.error(strings[8] + entity.getName() + strings[13]);
			return null;
		}
		
		if (fieldName.equals(strings[31])) {
			value = entity.getKind().name();
		} else if (fieldName.equals(strings[49])) {
			value = String.valueOf(entity.getRank());
		} else if (fieldName.equals(strings[44])) {
			value = String.valueOf(entity.getCount());
		} else if (fieldName.equals(strings[25])) {
			// Color becomes its red, green and blue parts joined by single spaces; red 255, green
			// 0, blue 10 give 255 0 10.
			value = new StringBuilder().append(entity.getColor().getRed()).append(" ").append(entity.getColor().getGreen()).append(" ").append(entity.getColor().getBlue())
					.toString();
		} else if (fieldName.equals(strings[40])) {
			value = entity.getTitle();
			if (value == null) {
				value = "";
			}
		} else if (fieldName.equals(strings[42])) {
			value = entity.getName();
			if (value == null) {
				value = "";
			}
		} else if (fieldName.equals(strings[17])) {
			value = String.valueOf(entity.getId());
		} else if (fieldName.equals(strings[15])) {
			Timestamp created = new Timestamp(entity.getCreated().getTime());
			value = created.toString();
		} else if (fieldName.equals(strings[11])) {
			// An entity with no parent reports 0.
			value = String.valueOf(entity.getParent() == null ? 0 : entity.getParent().getId());
		} else if (fieldName.equals(strings[6])) {
			value = String.valueOf(entity.isFlagged() ? 1 : 0);
		} else if (fieldName.equals(strings[47])) {
			value = String.valueOf(entityInApp.getSchema().getVersion());
		} else if (fieldName.equals(strings[12])) {
			// Falls back to the creation time when no modification time is set.
			Timestamp modDate = entity.getModified() == null ? 
					new Timestamp(entity.getCreated().getTime()) : new Timestamp(entity.getModified().getTime());
			value = modDate.toString();
		} else if (fieldName.equals(strings[35])) {
			value = entity.getDescription();
			if (value == null) {
				value = "";
			}
		}
		
		// A field name that matches no branch leaves value null, whereas title, name and
		// description turn null into an empty string.
		return value;
	}

	public static boolean updateEntities(JdbcConnectionManager m, String provider, List<Document3> list, CountedMap map) {
		// A null or empty list returns false without touching the database.
		if (list == null || list.size() == 0) {
			return false;
		}

		// Flattens map into parallel name and value arrays in entry order; String.valueOf turns a
		// null value into the text null.
		String[] fieldNames = new String[map.size()];
		String[] fieldValues = new String[map.size()];
		int index = 0;
		for (Map.Entry<String, Object> entry : map.entries()) {
			String key = entry.getKey();
			String value = String.valueOf(entry.getValue());
			fieldNames[index] = key;
			fieldValues[index] = value;
			index++;
		}

		// Only the ids come from the entities, so every listed entity receives the same field
		// values.
		String[] ids = new String[list.size()];
		int idIndex = 0;
		for (Document3 entity : list) {
			ids[idIndex] = String.valueOf(entity.getId());
			idIndex++;
		}
		return SqlExecutor.execute(m, provider, strings[32], strings[26], columnNames, fieldNames, fieldValues, strings[36], ids);
	}

	public static boolean updateEntityFields(JdbcConnectionManager m, String provider, Document3 entity, CountedMap map) {
		List<Document3> list = new ArrayList<Document3>();
		list.add(entity);
		return updateEntities(m, provider, list, map);
	}

	public static boolean importWorkbook(JdbcConnectionManager m, String provider, XSSFWorkbook book) {
		return SqlExecutor.execute(m, provider, strings[32], strings[26], columnNames, book);
	}

	// decodes the two string tables, each chunk prefixed by its length
	static {
		String[] str = new String[50];
		int index = 0;
		String key = "";
		// pos starts at -1 because each chunk begins at ++pos; the first chunk length is 9, and
		// later lengths are read from key.
		int len = key.length(), pos = -1, inc = 9, seed = 15;
		boolean last = false;
		while (true) {
			char[] value = key.substring(++pos, pos + inc).toCharArray();
			for (int start = 0; start < value.length; start++) {
				int mask;
				// Each character is XORed with seed and with a mask chosen by its position modulo
				// 7, so the masks repeat every seven characters.
				switch (start % 7) {
				case 0:
					mask = 115;
					break;
				case 1:
					mask = 104;
					break;
				case 2:
					mask = 6;
					break;
				case 3:
					mask = 38;
					break;
				case 4:
					mask = 74;
					break;
				case 5:
					mask = 26;
					break;
				default:
					mask = 106;
					break;
				}
				value[start] ^= seed ^ mask;
			}
			str[index++] = new String(value).intern();
			// After a chunk, pos points at the character that follows it; while key has characters
			// left, that character's code becomes the next chunk length.
			if ((pos += inc) < len) {
				inc = key.charAt(pos);
				continue;
			}
			if (last) {
				break;
			}
			// The second table starts with chunk length 3 and seed 123, and last makes the loop
			// stop once this table is consumed.
			key = "";
			len = key.length();
			inc = 3;
			pos = -1;
			seed = 123;
			last = true;
		}
		strings = str;
		// columnNames picks decoded entries by index, so the order of this array fixes the column
		// order used by every call.
		columnNames = new String[] { str[36], str[39], str[37], str[3], str[14], str[3], str[9],
				str[27], str[20], str[7], str[1], str[24], str[22], str[19], str[4], str[41], str[23],
				str[48], str[5], str[0], str[29], str[10], str[43], str[46], str[33], str[48] };
	}

	/**
	 * Decoded texts that every method reads by index; assigned once, at the end of the static
	 * initializer.
	 */
	private static final String[] strings;
}
