package unnamed;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Holds the statements made from one supplier: each thread gets its own statement (JDBC statements are not
 * shared between threads), made when first asked for and made again once closed.
 */
public class StatementHolder<T extends Statement> {

    private final Supplier<T> supplier;

    /**
     * Each thread keeps its own statement. The list below keeps every one made, so any thread can
     * close them all.
     */
    private final ThreadLocal<T> current = new ThreadLocal<>();

    private final List<T> all = new ArrayList<>();

    public StatementHolder(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    /** This thread's statement, or null if none could be made. */
    public T get() {
        T statement = current.get();
        try {
            // A closed statement is replaced, so a caller may close the statement it got.
            if (statement == null || statement.isClosed()) {
                statement = supplier.get();
                // A null from the supplier is stored as well, so the next call tries again. Nulls
                // are never listed.
                current.set(statement);
                if (statement != null) {
                    synchronized (all) {
                        // Locked because threads add at the same time. The list only grows, and
                        // closed statements stay in it.
                        all.add(statement);
                    }
                }
            }
        } catch (SQLException e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
        return statement;
    }

    /** All statements made so far, to close them. */
    public List<T> getAll() {
        synchronized (all) {
            // Returns a copy, so callers can iterate while other threads add.
            return new ArrayList<>(all);
        }
    }
}
