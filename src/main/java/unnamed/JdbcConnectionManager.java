package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;

/**
 * Holds all data required to establish a JDBC connection and provides methods to generate new connections by passing
 * the required parameters to JDBC.
 */
public class JdbcConnectionManager {
    public static final int DEFAULT_LIMIT = 10000;

    public static boolean ready;
    public static boolean transactional;


    /** The JDBC URL specifying the database instance */
    protected String url;

    /** The JDBC user */
    protected String user;

    public static final String driverName;
    public static final String urlPrefix;

    protected ConnectionSettings settings;

    /** URL part of each connection, keyed by connection tag */
    protected CountedMap stringSettings = new CountedMap();

    /** Statement holders per connection and statement key */
    protected Map<String, Map<StatementKey, StatementHolder<Statement>>> statementCache =
        new HashMap<String, Map<StatementKey, StatementHolder<Statement>>>();

    @NonNull
    protected Map<String, Connection> connections = new HashMap<String, Connection>();

    /** Connection properties, keyed by connection tag */
    protected CountedMap propertySettings = new CountedMap();

    // set once during class initialisation
    private static String[] stringTable;

    private static final String[] messages;

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return the user
     */
    public String getUser() {
        return user;
    }

    /**
     * @return the settings
     */
    public ConnectionSettings getSettings() {
        return settings;
    }

    /**
     * Instantiates a new JDBC connection manager.
     *
     * @param settings the connection settings
     * @param pUrl     the JDBC URL specifying the database instance
     * @param pUser    the JDBC user
     */
    public JdbcConnectionManager(ConnectionSettings settings, String pUrl, String pUser) {
        url = pUrl;
        user = pUser;
        this.settings = settings;
    }

    /**
     * Find out whether a database table exists.
     *
     * @param jcm   not used
     * @param tname the table name
     * @return true if the query yields no row or 0 in its first column, false otherwise or on errors.
     */
    public boolean isTableMissing(String jcm, String tname) {
        boolean missing = false;
        try {
            Statement stmt = getStatement(getUrl(), StatementType.SIMPLE);
            stmt.execute(new StringBuilder(messages[34]).append(tname).toString());
            ResultSet rs = stmt.getResultSet();
            if (rs.next()) {
                missing = (rs.getInt(1) == 0 ? true : false);
            } else {
                missing = true;
            }
        } catch (Exception e) {
            Log.logger.fatal(new StringBuilder(messages[19]).append(e.getMessage()).toString());
        }
        return missing;
    }

    /**
     * Get the column names of a database table.
     *
     * @param qname Qualified Name of the table
     * @return A list of column names
     */
    public List<String> getColumnNames(String qname) {
        Connection conn = getConnection(getUrl());
        int i = 1;
        List<String> names = new ArrayList<String>();
        int nrcols = 0;
        getStatement(getUrl(), StatementType.SIMPLE);
        String sql = new StringBuilder(messages[1]).append(qname).toString();
        try {
            ResultSetMetaData md = conn.prepareStatement(sql).getMetaData();
            nrcols = md.getColumnCount();
            for (i = 1; i <= nrcols; ++i) {
                names.add(md.getColumnName(i));
            }
        } catch (Exception e) {
            Log.logger.fatal(new StringBuilder(messages[33]).append(e.getMessage()).toString());
            Log.logger.fatal(new StringBuilder(messages[29]).append(sql).toString());
        }
        return names;
    }

    /**
     * Open statements.
     *
     * @param pUrl  the URL of the connection to obtain the statements from.
     * @param type  the type, currently SIMPLE or PREPARED.
     * @return 		true if the statements could be set up.
     */
    @Nullable
    public boolean openStatements(String pUrl, StatementType type) {
        return reopenStatements(pUrl, type, true);
    }

    /**
     * Reopen statements.
     *
     * @param pUrl  the URL of the connection to obtain the statements from.
     * @param type  the type, currently SIMPLE or PREPARED.
     * @param doLog log a warning when previously opened statements are replaced
     *
     * @return True if successful, false if not.
     */
    @Nullable
    public boolean reopenStatements(String pUrl, StatementType type, boolean doLog) {
        Connection conn = getConnection(pUrl);
        if (conn == null) {
            return false;
        }

        try {
            if (conn.isClosed()) {
                return false;
            }

            Map<StatementKey, StatementHolder<Statement>> stmts =
                statementCache.computeIfAbsent(pUrl, k -> new HashMap<>());

            // the statements of a replaced holder get closed
            StatementHolder<Statement> previous = stmts.put(type,
              new StatementHolder<>(() -> {
                  try {
                      return conn.createStatement();
                  } catch (Exception e) {
                      Log.logger.fatal(messages[27], e.getMessage());
                      return null;
                  }
              })
            );
            if (previous != null) {
                for (Statement s : previous.getAll()) {
                    s.close();
                }
                if (doLog) {
                    Log.logger.warn(messages[11], pUrl, type);
                }
            }
        } catch (Exception e) {
            Log.logger.fatal(messages[10], e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Gets the connection.
     *
     * @param pUrl the URL of the connection
     * @return the connection
     */
    @Nullable
    public Connection getConnection(String pUrl) {
        return connections.get(pUrl);
    }


    /**
     * Gets the statement of the given type of the connection specified by pUrl.
     *
     * @param pUrl  the URL of the connection
     * @param type  of statement to be returned
     * @return 		the statement ready to be executed when found, else null
     */
    @Nullable
    public Statement getStatement(String pUrl, StatementKey type) {
        Statement res = null;

        Map<StatementKey, StatementHolder<Statement>> stmts = statementCache.get(pUrl);
        if (stmts == null) {
            return null;
        }
        StatementHolder<Statement> sh = stmts.get(type);
        if (sh == null) {
            return null;
        }
        res = sh.get();
        return res;
    }

    /**
     * Registers a prepared statement under the given key. Statements of a replaced holder get closed.
     *
     * @param pUrl  the URL of the connection that shall host the statement
     * @param type  the key of the statement
     * @param sql   the string used to define the statement
     *
     * @return  false if no statement is prepared (No connection)
     */
    public boolean prepareStatement(String pUrl, StatementKey type, String sql) {
        Connection conn;

        conn = getConnection(pUrl);
        if (conn == null) {
            return false;
        }

        Map<StatementKey, StatementHolder<Statement>> x = statementCache.computeIfAbsent(pUrl,
          k -> new HashMap<>());

        Supplier<Statement> supplier = () -> {
            try {
                return conn.prepareStatement(sql);
            } catch (Exception e) {
                Log.logger.fatal(messages[28], e.getMessage());
                return null;
            }
        };

        StatementHolder<Statement> prev = x.put(type, new StatementHolder<Statement>(supplier));


        if (prev != null) {
            Log.logger.warn(messages[22], pUrl, type);
            try {
                for (Statement s : prev.getAll()) {
                    s.close();
                }
            } catch (SQLException e) {
                Log.logger.error(messages[30], e.getMessage());
                e.printStackTrace();
            }
        }

        return true;
    }


    /**
     * Commit or release all connections.
     */
    public void closeAll() {
        Connection conn = null;
        for (Iterator<Connection> iter = connections.values().iterator(); iter.hasNext();) {
            conn = iter.next();
            closeConnection(conn);
        }
    }

    public static boolean closeConnection(Connection pCon) {
        return commitOrClose(pCon, false);
    }

    /**
     * Commit a JDBC connection when requested or in transactional mode, otherwise release it.
     *
     * @param pCon Connection to handle.
     * @param fl   commit the transaction so far
     * @return true if the commit or release succeeded.
     */
    public static boolean commitOrClose(Connection pCon, boolean fl) {
        boolean closed;

        if (pCon == null) {
            return false;
        }
        try {
            closed = pCon.isClosed();
        } catch (Exception e) {
            Log.logger.error(new StringBuilder(messages[0]).append(Log.stackTraceOf(e)).toString());
            return false;
        }
        if (closed) {
            Log.logger.error(messages[35]);
            return false;
        }
        if (fl || transactional) {
            try {
                pCon.commit();
                return true;
            } catch (Exception e) {
                Log.logger.error(new StringBuilder(messages[20]).append(Log.stackTraceOf(e)).toString());
                return false;
            }
        }
        EventBus.release(pCon);
        return true;
    }


    /**
     * Close the statements and the connection of the given tag, or all of them when the tag is null or has no
     * setting.
     *
     * @param ct ConnectionTag
     * @return false if closing failed with an unexpected SQL error
     */
    public boolean resetConnections(String ct) {
        boolean res = true;
        Connection conn = null;

        if (messages[12].equals(messages[14])) {
            try {
                if (ct == null || Checks.isEmpty((String) this.stringSettings.get(ct))) {
                    //get all of them
                    Map<StatementKey, StatementHolder<Statement>> properties;

                    for (Iterator<Map<StatementKey, StatementHolder<Statement>>> iter = statementCache.values().iterator(); iter.hasNext();) {
                        properties = iter.next();
                        for (Iterator<StatementHolder<Statement>> iterator2 = properties.values().iterator(); iterator2.hasNext();) {
                            StatementHolder<Statement> sh = iterator2.next();
                            try {
                                if (sh != null) {
                                    for (Iterator<Statement> iterator3 = sh.getAll().iterator(); iterator3.hasNext();) {
                                        Statement s = iterator3.next();
                                        if (s != null) {
                                            s.close();
                                        }
                                    }
                                }
                            } catch (SQLException sq) {
                                Log.logger.debug(Log.stackTraceOf(sq));
                            }
                        }
                    }
                    for (Iterator<Connection> iter2 = connections.values().iterator(); iter2.hasNext();) {
                        conn = iter2.next();
                        closeSafely(conn);
                    }
                    connections.clear();
                    return true;
                }


                for (Iterator<StatementHolder<Statement>> iter = statementCache.get(ct).values().iterator(); iter.hasNext();) {
                    StatementHolder<Statement> sh = iter.next();
                    for (Iterator<Statement> iterator3 = sh.getAll().iterator(); iterator3.hasNext();) {
                        Statement s = iterator3.next();
                        if (s != null) {
                            s.close();
                        }
                    }
                }

                if ((conn = getConnection(ct)) != null) {
                    closeSafely(conn);
                    connections.remove(ct);
                }
            } catch (SQLException sqlx) {
                String errMess = this.user != null ? this.user : "";
                errMess = new StringBuilder(String.valueOf(errMess)).append(messages[15]).append(url != null ? url : "").toString();
                if (sqlx.getErrorCode() == 50000 && messages[5].equals(sqlx.getSQLState())) {
                    Log.logger.debug(new StringBuilder(messages[16]).append(errMess).toString());
                    Log.logger.debug(messages[13]);
                    return true;
                }
                Log.logger.fatal(new StringBuilder(messages[2]).append(errMess).toString());
                Log.logger.fatal(new StringBuilder(messages[7]).append(Log.stackTraceOf(sqlx)).toString());
                res = false;
            } catch (Exception e) {
                Log.logger.error(Log.stackTraceOf(e));
            }
        }
        return res;
    }

    public static boolean closeSafely(@NonNull Connection con) {
        try {
            con.close();
        } catch (Exception e) {
            Log.logger.fatal(messages[26], e.getMessage());
        }
        try {
            if (con.isClosed()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.logger.debug(Log.stackTraceOf(e));
            return false;
        }
    }

    /**
     * Establish the JDBC connection registered for the given tag.
     *
     * @param ct    tag identifying the connection settings
     * @param doLog auto-commit mode of the new connection
     * @return Connection to the external DB
     */
    public Connection openConnection(String ct, boolean doLog) {
        String u = (String) stringSettings.get(ct);
        Properties p = (Properties) propertySettings.get(ct);
        Connection con = connect(messages[9], u, p, doLog);
        if (con != null) {
            connections.put(ct, con);
        }
        return con;
    }

    /**
     * Try to connect to a database.
     *
     * @param drUrl drUrl .
     * @param url   url .
     * @param p     connection properties .
     * @param doLog auto-commit mode of the new connection
     * @return the database connection, or null if it could not be opened
     */
    public static Connection connect(String drUrl, String url, Properties p, boolean doLog) {
        boolean tested = testConnection(drUrl, url, p);
        String logUrl = new StringBuilder(String.valueOf(drUrl)).append(url).toString();
        if (!tested) {
            logUrl = new StringBuilder(String.valueOf(logUrl)).append(messages[17]).toString();
        }
        Connection con = null;
        try {
            con = driverConnect(logUrl, p);
            con.setAutoCommit(doLog);
        } catch (SQLException sqx) {
            for (SQLException sqlx = sqx; sqlx != null; sqlx = sqlx.getNextException()) {
                Log.logger.fatal(new StringBuilder(messages[23]).append(sqlx.getMessage()).toString());
            }
            logSqlErrors(sqx);
        } catch (Exception e) {
            Log.logger.error(Log.stackTraceOf(e));
        }
        return con;
    }

    private static Connection driverConnect(String logUrl, Properties p) throws SQLException {
        return DriverManager.getConnection(logUrl, p);
    }

    /**
     * Check connection accessibility.
     *
     * @param drUrl driver part of the JDBC URL
     * @param url   JDBC URL
     * @param info  Connection properties
     * @return      true if the test was successful.
     */
    private static boolean testConnection(String drUrl, String url, Properties info) {
        Connection conn = null;
        boolean ok = true;
        try {
            conn = driverConnect(new StringBuilder(String.valueOf(drUrl)).append(url).append(messages[4]).toString(), info);
        } catch (Exception e) {
            ok = false;
        }
        try {
            if (conn != null) {
                conn.close();
                conn = null;
            }
        } catch (Exception e) {
            Log.logger.fatal(new StringBuilder(messages[3]).append(e.getMessage()).toString());
        }
        return ok;
    }

    public static int updateByIds(JdbcConnectionManager mgr, String stmtType, @NonNull String tabname,
                                  List<Integer> ids) {
        List<String> idstr = new ArrayList<String>();

        if (Checks.isEmpty(ids)) {
            return 0;
        }
        for (Integer id : ids) {
            idstr.add(String.valueOf(id.intValue()));
        }
        return executeUpdate2(mgr, stmtType, tabname, idstr);
    }

    public static int executeUpdate2(JdbcConnectionManager mgr, String stmtType, @NonNull String tname,
                                     List<String> idstr) {
        int res = 0;
        if (Checks.isEmpty(idstr)) {
            return 0;
        }
        String idl;
        if (idstr.size() == 1) {
            idl = new StringBuilder(String.valueOf(tname)).append(messages[25]).append(idstr.get(0)).toString();
        } else {
            idl = new StringBuilder(String.valueOf(tname)).append(messages[36]).append(String.join("", idstr)).append("")
                .toString();
        }
        try {
            res = mgr.getStatement(stmtType, StatementType.SIMPLE).executeUpdate(idl);
        } catch (Exception e) {
            Log.logger.fatal(new StringBuilder(messages[31]).append(e.getMessage()).append(messages[21]).append(idl).toString());
        }

        return res;
    }

    /**
     * Log SQL errors from exceptions.
     *
     * @param sqlx  Exception from which the SQL error text and error message is extracted.
     */
    public static void logSqlErrors(SQLException sqlx) {
        while (sqlx != null) {
            Log.logger.error(messages[6]);
            Log.logger.error(new StringBuilder(messages[32]).append(sqlx.getSQLState()).toString());
            Log.logger.error(new StringBuilder(messages[18]).append(sqlx.getErrorCode()).toString());
            Log.logger.error(new StringBuilder(messages[8]).append(sqlx.getMessage()).toString());
            sqlx = sqlx.getNextException();
        }
        return;
    }


    public static void setStringTable(String[] strings) {
        stringTable = strings;
    }

    public static String[] getStringTable() {
        return stringTable;
    }

    static {
        String[] decoded = new String[37];
        int count = 0;
        setStringTable(new String[1]);
        int[] masks = new int[] { 10, 121, 53, 9, 14, 27, 7 };
        String data = "";
        int dataLength = data.length();
        char partLength = ' ';
        int offset = -1;
        int key = 16;
        boolean lastBlock = false;
        // each part is preceded by its length; the two blocks use different keys
        while (true) {
            char[] chars = data.substring(++offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) < dataLength) {
                partLength = data.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            partLength = '6';
            offset = -1;
            key = 89;
            lastBlock = true;
        }
        messages = decoded;
        driverName = messages[14];
        urlPrefix = messages[24];
        ready = true;
        transactional = true;
    }

}
