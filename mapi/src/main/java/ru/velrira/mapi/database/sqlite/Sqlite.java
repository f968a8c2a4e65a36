/*
 * Wraps one SQLite database file behind a single JDBC connection that is reopened when needed, and
 * runs insert, update, select and raw statements on it, binding parameters in order and passing
 * results or errors to a handler callback. Each query goes through connect, then fill, then the
 * handler, and successful inserts, updates and selects add to Stats. AsyncSqlite submits the same
 * calls to one executor shared by all instances, so background queries run one at a time in
 * submission order.
 */
package ru.velrira.mapi.database.sqlite;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.plugin.java.JavaPlugin;

import ru.velrira.mapi.database.mysql.handlers.AbstractHandler;
import ru.velrira.mapi.database.mysql.handlers.InsertHandler;
import ru.velrira.mapi.database.mysql.handlers.SelectHandler;
import ru.velrira.mapi.database.mysql.handlers.UpdateHandler;

public class Sqlite {

    /**
     * Static, so every Sqlite and its AsyncSqlite queue tasks on the same single thread.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    private AsyncSqlite async;
    private JavaPlugin plugin;
    private File file;
    private String name;
    private Connection connection;
    private Stats stats;

    public Sqlite(JavaPlugin plugin, File database, String name) {
        this.plugin = plugin;
        this.file = database;
        this.name = name;
        this.stats = new Stats();
        this.async = new AsyncSqlite(this, executor);
        // A failed first connect is only printed; the connection stays null and each later query
        // tries again.
        try {
            connect();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Stats getStats() {
        return stats;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    /**
     * Each query calls it first; a failed connect throws to that query's handler.
     */
    private Connection connect() throws SQLException {
        try {
            if (connection != null && !connection.isClosed())
                return connection;
            // Creates the directory that holds the database file; for directory /data and name
            // users the URL below ends in /data/users.db.
            file.mkdirs();
            Class.forName("org.sqlite.JDBC").newInstance();
            connection = DriverManager.getConnection("jdbc:sqlite://" + file.getAbsolutePath() + "/" + name + ".db");
            // Epoch milliseconds of the latest successful connect; a failed connect resets it to
            // 0.
            stats.online = System.currentTimeMillis();
            return connection;
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException | SQLException e) {
            stats.online = 0L;
            // Reflection errors are wrapped so callers only handle SQLException.
            throw e instanceof SQLException ? (SQLException) e : new SQLException(e);
        }
    }

    public void insert(String query, InsertHandler handler, Object... elements) {
        // A null handler becomes a no-op, so the debug and error calls below never see null.
        if (handler == null)
            handler = new InsertHandler() {
                @Override
                public void execute(int insertID) {
                }
            };
        try (PreparedStatement ps = fill(connect().prepareStatement(query, Statement.RETURN_GENERATED_KEYS), elements)) {
            ps.executeUpdate();
            try (ResultSet rs = ps.getGeneratedKeys()) {
                handler.debug(query + " " + Arrays.toString(elements));
                // Only the first generated key is passed on; -1 when the statement produced none.
                handler.execute(rs.next() ? rs.getInt(1) : -1);
            }
            // Counted only after the handler returns without throwing; a failure goes to
            // handleException instead.
            synchronized (stats) { stats.queryInsert++; }
        } catch (SQLException e) {
            handler.handleException(e);
        }
    }

    public void execute(String query) {
        // No caller handler here: the anonymous AbstractHandler only supplies the inherited debug
        // and exception handling, and this path adds nothing to Stats.
        AbstractHandler handler = new AbstractHandler() {
        };
        try (PreparedStatement ps = connect().prepareStatement(query)) {
            ps.execute();
            handler.debug(query);
        } catch (SQLException e) {
            handler.handleException(e);
        }
    }

    public void update(String query, UpdateHandler handler, Object... elements) {
        if (handler == null)
            handler = new UpdateHandler() {
                @Override
                public void execute() {
                }
            };
        try (PreparedStatement ps = fill(connect().prepareStatement(query), elements)) {
            ps.executeUpdate();
            handler.debug(query + " " + Arrays.toString(elements));
            // The handler is told only that the update ran; the affected row count is not passed.
            handler.execute();
            synchronized (stats) { stats.queryUpdate++; }
        } catch (SQLException e) {
            handler.handleException(e);
        }
    }

    public void select(String query, SelectHandler handler, Object... elements) {
        if (handler == null)
            handler = new SelectHandler() {
                @Override
                public void execute(ResultSet rs) {
                }
            };
        try (PreparedStatement ps = fill(connect().prepareStatement(query), elements)) {
            try (ResultSet rs = ps.executeQuery()) {
                handler.debug(query + " " + Arrays.toString(elements));
                // The result set is closed when this block ends, so the handler must read all rows
                // inside execute.
                handler.execute(rs);
            }
            synchronized (stats) { stats.querySelect++; }
        } catch (SQLException e) {
            handler.handleException(e);
        }
    }

    /**
     * Binds elements to parameters by position; JDBC indexes start at 1, so elements[0] fills the
     * first placeholder, and placeholders beyond elements.length stay unbound.
     */
    private PreparedStatement fill(PreparedStatement ps, Object... elements) throws SQLException {
        for (int i = 0; i < elements.length; i++) {
            ps.setObject(i + 1, elements[i]);
        }
        return ps;
    }

    /**
     * Returns the current connection without reconnecting; null if no connect has succeeded yet.
     */
    public Connection getConnection() {
        return connection;
    }

    public AsyncSqlite async() {
        return async;
    }

    /**
     * Counters of successful queries plus the last connect time; increments are made while holding
     * this object's lock.
     */
    public class Stats {

        private long online;

        private long querySelect;

        private long queryUpdate;

        private long queryInsert;

        public long getQueryInsert() {
            return queryInsert;
        }

        public long getOnline() {
            return online;
        }

        public long getQuerySelect() {
            return querySelect;
        }

        public long getQueryUpdate() {
            return queryUpdate;
        }

        /**
         * Sum of the three counters, e.g. 3 selects, 2 updates and 1 insert give 6; raw execute
         * calls are not included.
         */
        public long getQueryTotal() {
            return querySelect + queryUpdate + queryInsert;
        }
    }

    /**
     * Runs each Sqlite call as a task on the shared executor and returns at once; handlers then
     * run on that executor's thread, not the caller's.
     */
    public class AsyncSqlite {
        private Sqlite sqlite;
        private ExecutorService exec;

        public AsyncSqlite(Sqlite sqlite, ExecutorService exec) {
            this.sqlite = sqlite;
            this.exec = exec;
        }

        public void insert(final String query, final InsertHandler handler, final Object... elements) {
            exec.execute(() -> sqlite.insert(query, handler, elements));
        }

        public void execute(final String query) {
            exec.execute(() -> sqlite.execute(query));
        }

        public void update(final String query, final UpdateHandler handler, final Object... elements) {
            exec.execute(() -> sqlite.update(query, handler, elements));
        }

        public void select(final String query, final SelectHandler handler, final Object... elements) {
            exec.execute(() -> sqlite.select(query, handler, elements));
        }
    }
}
