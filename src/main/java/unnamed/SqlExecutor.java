package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Runs the DAOs' statements on a tagged connection of a {@link JdbcConnectionManager}. A table is given by
 * its schema (may be empty), its name and its columns as pairs of name and SQL type
 * ({@code {name1, type1, name2, type2, ...}}); values always go in as parameters.
 */
public final class SqlExecutor {

    private SqlExecutor() {
    }

    /** Makes the table afresh and empty, with the key column as primary key. */
    public static boolean runTableStatement(JdbcConnectionManager mgr, String tag, String schema, String table,
            String[] columns, String keyColumn) {
        // Delegates to execute. The table is dropped first, so its rows are lost.
        return execute(mgr, tag, schema, table, columns, keyColumn);
    }

    /** Makes the table unless it exists, with the key columns as primary key. */
    public static boolean runTableStatement(JdbcConnectionManager mgr, String tag, String schema, String table,
            String[] columns, String[] keyColumns) {
        // Delegates to execute. An existing table is left as it is.
        return execute(mgr, tag, schema, table, columns, keyColumns);
    }

    /** Makes the table afresh and empty, with the key column as primary key. */
    public static boolean execute(JdbcConnectionManager mgr, String tag, String schema, String table,
            String[] columns, String keyColumn) {
        // The drop and the create run as two statements. If the drop fails, the create is not
        // tried, because && stops at the first false.
        return update(mgr, tag, "DROP TABLE IF EXISTS " + name(schema, table), List.of())
                && execute(mgr, tag, schema, table, columns, new String[] {keyColumn});
    }

    /** Makes the table unless it exists, with the key columns as primary key. */
    public static boolean execute(JdbcConnectionManager mgr, String tag, String schema, String table,
            String[] columns, String[] keyColumns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name(schema, table)).append(" (");
        // Reads name/type pairs. A trailing name without a type is skipped: {a, INT, b} creates
        // only "a INT".
        for (int i = 0; i + 1 < columns.length; i += 2) {
            sql.append(columns[i]).append(' ').append(columns[i + 1]).append(", ");
        }
        // keyColumns must name at least one column, and each must be among the created columns.
        sql.append("PRIMARY KEY (").append(String.join(", ", keyColumns)).append("))");
        return update(mgr, tag, sql.toString(), List.of());
    }

    /** Indexes a column of the table. */
    public static boolean executeUpdate(JdbcConnectionManager mgr, String tag, String schema, String table,
            String[] columns, String column) {
        // The index is named table_column without the schema: table t and column c give t_c.
        // Indexing the same column twice fails and returns false.
        return update(mgr, tag, "CREATE INDEX " + table + "_" + column + " ON " + name(schema, table)
                + " (" + column + ")", List.of());
    }

    /** Whether the table exists with the column. */
    public static boolean checkTable(JdbcConnectionManager mgr, String tag, String schema, String table,
            String[] columns, String column) {
        Connection conn = mgr.getConnection(tag);
        if (conn == null) {
            return false;
        }
        try (Statement stmt = conn.createStatement()) {
            // WHERE 1 = 0 returns no rows, so the query only tests that the table and column
            // resolve. Any SQL error gives false.
            stmt.executeQuery("SELECT " + column + " FROM " + name(schema, table) + " WHERE 1 = 0").close();
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /** Inserts a record: the map's values of the table's columns. */
    public static boolean insert(JdbcConnectionManager mgr, String tag, String table, String[] columns,
            CountedMap record) {
        // Delegates to the execute overload that inserts a record.
        return execute(mgr, tag, table, columns, record);
    }

    /** Inserts a record: the map's values of the table's columns. */
    public static boolean execute(JdbcConnectionManager mgr, String tag, String table, String[] columns,
            CountedMap record) {
        // Every column of the list is named in the insert, whatever the map holds. Each value is
        // read from the map.
        List<String> names = names(columns);
        List<Object> values = new ArrayList<>();
        for (String column : names) {
            values.add(record.get(column));
        }
        // Here table is the full name; the workbook import passes schema.table.
        return update(mgr, tag, "INSERT INTO " + table + " (" + String.join(", ", names) + ") VALUES ("
                + String.join(", ", Collections.nCopies(names.size(), "?")) + ")", values);
    }

    /** Updates the record whose key column holds the map's key value with the map's other column values. */
    public static boolean execute(JdbcConnectionManager mgr, String tag, String table, String[] columns,
            String keyColumn, CountedMap record) {
        List<String> sets = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (String column : names(columns)) {
            // The key column is never set. Columns missing from the map are left unchanged.
            if (!column.equals(keyColumn) && record.containsKey(column)) {
                sets.add(column + " = ?");
                values.add(record.get(column));
            }
        }
        // With nothing to set, no statement runs and false is returned, the same as on a failure.
        if (sets.isEmpty()) {
            return false;
        }
        // The key value goes last, to match the final ? of the WHERE clause.
        values.add(record.get(keyColumn));
        return update(mgr, tag, "UPDATE " + table + " SET " + String.join(", ", sets) + " WHERE " + keyColumn
                + " = ?", values);
    }

    /** Sets the fields to the values in the records whose key column holds one of the ids. */
    public static boolean execute(JdbcConnectionManager mgr, String tag, String schema, String table,
            String[] columns, String[] fieldNames, String[] fieldValues, String keyColumn, String[] ids) {
        // fieldNames and fieldValues pair by index, and all values are bound as strings.
        List<String> sets = new ArrayList<>();
        for (String field : fieldNames) {
            sets.add(field + " = ?");
        }
        List<Object> values = new ArrayList<>(Arrays.asList(fieldValues));
        // The ids follow the field values, in the same order as the ? marks.
        values.addAll(Arrays.asList(ids));
        return update(mgr, tag, "UPDATE " + name(schema, table) + " SET " + String.join(", ", sets) + " WHERE "
                + keyColumn + " IN (" + String.join(", ", Collections.nCopies(ids.length, "?")) + ")", values);
    }

    /** All records, ordered by a column; the caller closes the result. */
    public static ResultSet select(JdbcConnectionManager mgr, String tag, String schema, String table,
            String[] columns, boolean descending, String orderColumn) {
        // Closing the result set also closes its statement (see query). The order column goes into
        // the SQL text.
        return query(mgr, tag, "SELECT " + String.join(", ", names(columns)) + " FROM " + name(schema, table)
                + " ORDER BY " + orderColumn + (descending ? " DESC" : " ASC"), List.of());
    }

    /**
     * The record whose key column holds the id, or all records when fetchAll is set; ordered by a column.
     * The caller closes the result.
     */
    public static ResultSet query(JdbcConnectionManager mgr, String tag, String schema, String table,
            String[] columns, String keyColumn, int id, ColumnType type, boolean fetchAll, String orderColumn) {
        String sql = "SELECT " + String.join(", ", names(columns)) + " FROM " + name(schema, table);
        List<Object> values = new ArrayList<>();
        if (!fetchAll) {
            sql += " WHERE " + keyColumn + " = ?";
            // The id is bound as a number for INT key columns and as its decimal text otherwise: 7
            // becomes "7".
            values.add(type == ColumnType.INT ? (Object) id : String.valueOf(id));
        }
        // No direction is given, so the database default (ascending) applies.
        return query(mgr, tag, sql + " ORDER BY " + orderColumn, values);
    }

    /** A result row as a map of the table's column names to their values. */
    public static CountedMap mapRow(ResultSet rs, String[] columns) {
        // After an SQL error the map holds the columns read so far. The error is only logged.
        CountedMap map = new CountedMap();
        try {
            for (String column : names(columns)) {
                // Columns are read by name, so the result must include every column listed.
                map.put(column, rs.getObject(column));
            }
        } catch (SQLException e) {
            Log.logger.error(Log.stackTrace(e));
        }
        return map;
    }

    /** Imports a workbook: below the first (heading) row of its first sheet, each row is a record. */
    public static boolean importWorkbook(JdbcConnectionManager mgr, String tag, String schema, String table,
            String[] columns, XSSFWorkbook workbook) {
        return execute(mgr, tag, schema, table, columns, workbook);
    }

    /** Imports a workbook: below the first (heading) row of its first sheet, each row is a record. */
    public static boolean execute(JdbcConnectionManager mgr, String tag, String schema, String table,
            String[] columns, XSSFWorkbook workbook) {
        List<String> names = names(columns);
        Sheet sheet = workbook.getSheetAt(0);
        DataFormatter formatter = new DataFormatter();
        // Formula cells give their last calculated value and are not evaluated again.
        formatter.setUseCachedValuesForFormulaCells(true);
        boolean ok = true;
        for (Row row : sheet) {
            // The sheet's first row, which need not be row 0, is the heading.
            if (row.getRowNum() == sheet.getFirstRowNum()) {
                continue;
            }
            CountedMap record = new CountedMap();
            // Cells map to columns by position: cell 0 goes to the first column. Cells beyond the
            // column count are ignored.
            for (int i = 0; i < names.size(); i++) {
                Cell cell = row.getCell(i);
                Object value = null;
                // A formula is typed by its cached result, so a formula giving a number stays
                // numeric.
                CellType type = cell == null ? CellType.BLANK : cell.getCellType() == CellType.FORMULA
                        ? cell.getCachedFormulaResultType() : cell.getCellType();
                if (type == CellType.NUMERIC) {
                    double number = cell.getNumericCellValue();
                    // Whole numbers become long and others stay double: 3.0 gives 3L and 2.5 stays
                    // 2.5. Date cells are numeric too and go in as numbers.
                    value = number == Math.rint(number) ? (Object) (long) number : (Object) number;
                } else if (type != CellType.BLANK) {
                    // Text, booleans and errors go in as the text the cell shows.
                    value = formatter.formatCellValue(cell);
                }
                // A missing or blank cell goes in as null.
                record.put(names.get(i), value);
            }
            // Each row is its own insert. A failing row is logged, later rows still go in, and the
            // result stays false.
            ok &= execute(mgr, tag, name(schema, table), columns, record);
        }
        return ok;
    }

    /**
     * A null or empty schema gives the bare table name. Schema s and table t give s.t.
     */
    private static String name(String schema, String table) {
        return schema == null || schema.isEmpty() ? table : schema + "." + table;
    }

    /** The column names of a {name, type, ...} list. */
    private static List<String> names(String[] columns) {
        List<String> names = new ArrayList<>();
        // Takes every even index, so an odd-length list keeps its last name: {a, INT, b} gives [a,
        // b].
        for (int i = 0; i < columns.length; i += 2) {
            names.add(columns[i]);
        }
        return names;
    }

    private static boolean update(JdbcConnectionManager mgr, String tag, String sql, List<Object> values) {
        Connection conn = mgr.getConnection(tag);
        if (conn == null) {
            Log.logger.error("no connection " + tag + " for: " + sql);
            return false;
        }
        // Values bind from parameter 1 in list order.
        try (PreparedStatement stmt = conn.prepareStatement(sql)) {
            for (int i = 0; i < values.size(); i++) {
                stmt.setObject(i + 1, values.get(i));
            }
            stmt.executeUpdate();
            return true;
        } catch (SQLException e) {
            // Errors are logged and turned into false; no exception reaches the caller.
            JdbcConnectionManager.logSqlErrors(e);
            return false;
        }
    }

    private static ResultSet query(JdbcConnectionManager mgr, String tag, String sql, List<Object> values) {
        Connection conn = mgr.getConnection(tag);
        // Returns null when there is no connection or on an error, so callers must check the
        // result.
        if (conn == null) {
            Log.logger.error("no connection " + tag + " for: " + sql);
            return null;
        }
        try {
            // The statement is not closed here. closeOnCompletion closes it once the caller closes
            // the result set.
            PreparedStatement stmt = conn.prepareStatement(sql);
            for (int i = 0; i < values.size(); i++) {
                stmt.setObject(i + 1, values.get(i));
            }
            stmt.closeOnCompletion();
            return stmt.executeQuery();
        } catch (SQLException e) {
            JdbcConnectionManager.logSqlErrors(e);
            return null;
        }
    }
}
