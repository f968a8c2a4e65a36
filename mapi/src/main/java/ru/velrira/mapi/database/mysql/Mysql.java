/*
 * Runs JDBC inserts, updates, deletes, selects and plain statements on one connection from a
 * MysqlDataSource, reopened on demand. It binds positional parameters and hands results or
 * SQLExceptions to the caller's handler instead of throwing. Each completed query bumps a counter
 * in Stats under a lock on that object. AsyncMysql queues the same calls on one static
 * single-thread executor shared by all Mysql instances, so async queries from every instance run
 * one at a time in submission order.
 */
package ru.velrira.mapi.database.mysql;

import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.plugin.java.JavaPlugin;

import ru.velrira.mapi.database.mysql.handlers.AbstractHandler;
import ru.velrira.mapi.database.mysql.handlers.DeleteHandler;
import ru.velrira.mapi.database.mysql.handlers.InsertHandler;
import ru.velrira.mapi.database.mysql.handlers.SelectHandler;
import ru.velrira.mapi.database.mysql.handlers.UpdateHandler;

public class Mysql {
    /**
     * Static, so one worker thread serves the async calls of every Mysql instance in turn.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    private AsyncMysql async;
    private JavaPlugin plugin;
    private Connection connection;
    private MysqlDataSource ds;
    private Stats stats;

    public Mysql(JavaPlugin plugin, MysqlDataSource ds) {
        this.plugin = plugin;
        this.ds = ds;
        this.stats = new Stats();
        this.async = new AsyncMysql(this, executor);
        try {
            // A failed first connect is only printed; the next query tries connect again.
            this.connect();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes an already open connection instead of connecting, as MysqlManager does when a host is
     * seen again.
     */
    public Mysql(JavaPlugin plugin, MysqlDataSource ds, Connection connection) {
        this.plugin = plugin;
        this.ds = ds;
        this.stats = new Stats();
        this.connection = connection;
    }

    public AsyncMysql async() {
        return this.async;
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

            connection = ds.getConnection();
            // online holds the time in milliseconds of the last successful connect, and 0 after a
            // failure.
            this.stats.online = System.currentTimeMillis();

            return connection;
        } catch (SQLException e) {
            this.stats.online = 0;
            throw e;
        }
    }

    public void insert(String query, InsertHandler handler, Object... args) {
        // A missing handler becomes a no-op so the calls below need no null checks.
        if (handler == null) handler = (result) -> {
        };

        // The statement and key set are closed by try-with-resources; the shared connection stays
        // open.
        try (PreparedStatement ps = fill(connect().prepareStatement(query, PreparedStatement.RETURN_GENERATED_KEYS), args)) {
            ps.executeUpdate();
            try (ResultSet rs = ps.getGeneratedKeys()) {
                handler.debug(query + " " + Arrays.toString(args));
                // Passes the first generated key, or -1 when the insert produced none.
                handler.execute(rs.next() ? rs.getInt(1) : -1);
            }
            // Counters change under the stats lock because direct callers and the executor thread
            // can run queries at the same time; a statement that throws SQLException is not
            // counted.
            synchronized (stats) { this.stats.queryInsert++; }
        } catch (SQLException e) {
            handler.handleException(e);
        }
    }

    public void update(String query, UpdateHandler handler, Object... args) {
        if (handler == null) handler = () -> {
        };

        try (PreparedStatement ps = fill(connect().prepareStatement(query), args)) {
            ps.executeUpdate();
            handler.debug(query + " " + Arrays.toString(args));
            handler.execute();
            synchronized (stats) { this.stats.queryUpdate++; }
        } catch (SQLException e) {
            handler.handleException(e);
        }
    }

    public void delete(String query, DeleteHandler handler, Object... args) {
        if (handler == null) handler = () -> {
        };

        try (PreparedStatement ps = fill(connect().prepareStatement(query), args)) {
            ps.executeUpdate();
            handler.debug(query + " " + Arrays.toString(args));
            handler.execute();
            synchronized (stats) { this.stats.queryDelete++; }
        } catch (SQLException e) {
            handler.handleException(e);
        }
    }

    public void select(String query, SelectHandler handler, Object... args) {
        if (handler == null) handler = (result) -> {
        };

        try (PreparedStatement ps = fill(connect().prepareStatement(query), args)) {
            try (ResultSet rs = ps.executeQuery()) {
                handler.debug(query + " " + Arrays.toString(args));
                // The result set closes when execute returns, so the handler must read its rows
                // inside that call.
                handler.execute(rs);
            }
            synchronized (stats) { this.stats.querySelect++; }
        } catch (SQLException e) {
            handler.handleException(e);
        }
    }

    /**
     * Runs a statement without parameters or a caller's handler, and is not counted in Stats.
     */
    public void execute(String query) {
        AbstractHandler handler = new AbstractHandler() {
        };
        try (PreparedStatement ps = connect().prepareStatement(query)) {
            ps.execute();
            handler.debug(query);
        } catch (SQLException e) {
            handler.handleException(e);
        }
    }

    /**
     * JDBC parameters are numbered from 1: args 5 and "a" fill the first and second placeholders.
     */
    private PreparedStatement fill(PreparedStatement ps, Object... args) throws SQLException {
        for (int i = 0; i < args.length; i++)
            ps.setObject(i + 1, args[i]);
        return ps;
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Written under a lock on itself by the query methods; the getters read without it.
     */
    public class Stats {
        private long online, querySelect, queryUpdate, queryInsert, queryDelete;

        public long getQueryDelete() {
            return queryDelete;
        }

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
         * Sums the four query counters; execute calls are not among them.
         */
        public long getQueryTotal() {
            return querySelect + queryUpdate + queryInsert + queryDelete;
        }
    }

    /**
     * Each method queues the matching Mysql call on the executor and returns at once, so handlers
     * run later on the worker thread.
     */
    public class AsyncMysql {
        private Mysql mysql;
        private ExecutorService exec;

        public AsyncMysql(Mysql mysql, ExecutorService exec) {
            this.mysql = mysql;
            this.exec = exec;
        }

        public void insert(final String query, final InsertHandler handler, final Object... args) {
            this.exec.execute(() -> mysql.insert(query, handler, args));
        }

        public void execute(final String query) {
            this.exec.execute(() -> mysql.execute(query));
        }

        public void update(final String query, final UpdateHandler handler, final Object... args) {
            this.exec.execute(() -> mysql.update(query, handler, args));
        }

        public void select(final String query, SelectHandler handler, final Object... args) {
            this.exec.execute(() -> mysql.select(query, handler, args));
        }

        public void delete(final String query, DeleteHandler handler, final Object... args) {
            this.exec.execute(() -> mysql.delete(query, handler, args));
        }
    }
}
