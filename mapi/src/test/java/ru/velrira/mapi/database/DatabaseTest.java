/*
 * Runs mApi's MySQL and SQLite wrappers on one shared server. Each kind of query is issued both
 * synchronously and through async(), results come back through callbacks and select handlers, and
 * each connection's statistics are checked afterwards. Async results are awaited with
 * CountDownLatches. A select on a missing table, queued last, acts as a barrier because its
 * handler runs only after the tasks queued before it. The MySQL tests need a reachable database at
 * the mysql.* settings, and the /admin mysql test is ordered last so it lists every connection the
 * earlier tests opened.
 */
package ru.velrira.mapi.database;

import static org.junit.jupiter.api.Assertions.*;

import console.StandInServer;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import ru.velrira.mapi.Servers;
import ru.velrira.mapi.mApi;
import ru.velrira.mapi.database.mysql.Mysql;
import ru.velrira.mapi.database.mysql.MysqlManager;
import ru.velrira.mapi.database.mysql.handlers.SelectHandler;
import ru.velrira.mapi.database.sqlite.Sqlite;
import ru.velrira.mapi.database.sqlite.SqliteManager;

/**
 * MySQL against the MariaDB of the settings mysql.url, mysql.user and mysql.password; SQLite in a file.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DatabaseTest {
    /**
     * Each setting falls back to a local database when its system property is not given.
     */
    static final String URL = System.getProperty("mysql.url", "jdbc:mysql://localhost:3306/mapi_test?useSSL=false");
    static final String USER = System.getProperty("mysql.user", "mapi"), PASSWORD = System.getProperty("mysql.password", "mapi");

    @TempDir
    static File folder;
    static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        server = Servers.start(folder);
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /**
     * %s takes the auto-increment keyword, AUTO_INCREMENT for MySQL and AUTOINCREMENT for SQLite,
     * so one statement serves both.
     */
    static final String CREATE = "CREATE TABLE points (id INTEGER PRIMARY KEY %s, player VARCHAR(16), points INT)";
    static final String INSERT = "INSERT INTO points (player, points) VALUES (?, ?)", UPDATE = "UPDATE points SET points = ? WHERE player = ?";

    /** A select handler that reads the rows as player=points and then lets the test go on. */
    static SelectHandler rows(List<String> rows, CountDownLatch read) {
        // Each call appends every row and then counts the latch down once, even when the result
        // has no rows.
        return rs -> {
            while (rs.next()) {
                rows.add(rs.getString("player") + "=" + rs.getInt("points"));
            }
            read.countDown();
        };
    }

    /**
     * Handles a failing select, queued last: a failure is not counted and is handled after the tasks queued before
     * it have run and counted, so the counters can be read once it lets the test go on.
     */
    static SelectHandler drained(CountDownLatch failed) {
        // Only handleException does anything, because a select on a missing table yields no rows.
        return new SelectHandler() {
            @Override
            public void execute(ResultSet rs) {
            }

            @Override
            public void handleException(SQLException e) {
                failed.countDown();
            }
        };
    }

    @Test
    void mysqlRunsEachKindOfQuerySyncAndAsyncAndCountsThem() throws Exception {
        Mysql mysql = MysqlManager.getInstance().connect(mApi.getInstance(), URL, USER, PASSWORD);
        // Connecting again with the same URL and credentials returns the same JDBC connection, not
        // a new one.
        assertSame(mysql.getConnection(), MysqlManager.getInstance().connect(mApi.getInstance(), URL, USER, PASSWORD).getConnection());
        // Dropping the table first makes ids start from 1 on every run, which the ids assertion
        // relies on.
        mysql.execute("DROP TABLE IF EXISTS points");
        mysql.execute(String.format(CREATE, "AUTO_INCREMENT"));
        List<Integer> ids = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        // Two counts are needed: one for the async select of all rows, and one for the sync select
        // of Nobody, which finds no rows but still counts down.
        CountDownLatch read = new CountDownLatch(2);
        mysql.insert(INSERT, ids::add, "Steve", 1);
        mysql.async().insert(INSERT, ids::add, "Alex", 2);
        // Async tasks run in the order they were queued, so the select below sees Steve updated to
        // 5 and Alex deleted.
        mysql.async().update(UPDATE, null, 5, "Steve");
        mysql.async().delete("DELETE FROM points WHERE player = ?", null, "Alex");
        mysql.async().select("SELECT * FROM points", rows(rows, read));
        mysql.select("SELECT * FROM points WHERE player = ?", rows(rows, read), "Nobody");
        assertTrue(read.await(10, TimeUnit.SECONDS));
        // read is replaced by a fresh latch inside the argument, so the next await waits on the
        // failing select.
        mysql.async().select("SELECT * FROM nowhere", drained(read = new CountDownLatch(1)));
        assertTrue(read.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(1, 2), ids);
        assertEquals(Arrays.asList("Steve=5"), rows);
        Mysql.Stats stats = mysql.getStats();
        // 2 inserts + 1 update + 1 delete + 2 successful selects = 6. The two execute calls and
        // the failed select are not in the total.
        assertEquals(Arrays.asList(2L, 1L, 1L, 2L, 6L), Arrays.asList(stats.getQueryInsert(), stats.getQueryUpdate(),
                stats.getQueryDelete(), stats.getQuerySelect(), stats.getQueryTotal()));
        // After the connection is closed, the sync select still returns the row, so the wrapper
        // reopens it. The row is appended before the call returns; the latch is already at zero.
        mysql.getConnection().close();
        mysql.select("SELECT * FROM points", rows(rows, read));
        assertEquals(Arrays.asList("Steve=5", "Steve=5"), rows);
    }

    @Test
    void aWrongPasswordLeavesThatMysqlOfflineAndItsQueriesFailed() {
        // connectTimeout is the MySQL driver's connect timeout in milliseconds, added to the URL.
        Mysql mysql = MysqlManager.getInstance().connect(mApi.getInstance(), URL + "&connectTimeout=5000", USER, "wrong");
        // A connection that never opened reports 0 for getOnline.
        assertEquals(0, mysql.getStats().getOnline());
        CountDownLatch failed = new CountDownLatch(1);
        mysql.select("SELECT 1", drained(failed));
        // The sync select reports the failure before it returns, so the latch is at zero without
        // any wait.
        assertEquals(0, failed.getCount());
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void adminMysqlListsEachOpenedMysql() throws Exception {
        MysqlManager.getInstance().connect(mApi.getInstance(), URL, USER, PASSWORD);
        // One working and one failing connection are opened so that both line forms appear.
        MysqlManager.getInstance().connect(mApi.getInstance(), URL + "&connectTimeout=4000", USER, "wrong");
        Thread.sleep(1000);
        // Clearing first leaves only the command's output to count.
        server.console.received.clear();
        server.command(server.console, "/admin mysql");
        List<String> lines = server.console.received;
        // The command prints one line for each user of the manager.
        assertEquals(MysqlManager.getInstance().getUsers().size(), lines.size());
        // The failed login shows as offline, with the plugin name padded to a fixed width.
        assertTrue(lines.contains("§6  from §amApi          §c offline"));
        // Working connections show QS, QU and pps, with pps to two decimals. lines::toString puts
        // the whole output in the failure message.
        assertTrue(lines.stream().anyMatch(line -> line.matches("§6  from §amApi          §eQS: \\d+ +QU: \\d+ +pps: \\d+\\.\\d\\d *")), lines::toString);
    }

    @Test
    void sqliteRunsEachKindOfQuerySyncAndAsyncInItsFile() throws Exception {
        File directory = new File(folder, "databases/test");
        Sqlite sqlite = SqliteManager.getInstance().connect(mApi.getInstance(), directory, "points");
        // Connecting creates <name>.db in the given directory, which did not exist before.
        assertTrue(new File(directory, "points.db").isFile());
        sqlite.execute(String.format(CREATE, "AUTOINCREMENT"));
        List<Integer> ids = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        // This latch has one count, for the async select only; the sync select later reuses the
        // spent latch.
        CountDownLatch read = new CountDownLatch(1);
        sqlite.insert(INSERT, ids::add, "Steve", 1);
        sqlite.async().insert(INSERT, ids::add, "Alex", 2);
        sqlite.async().update(UPDATE, null, 7, "Alex");
        sqlite.async().select("SELECT * FROM points ORDER BY id", rows(rows, read));
        assertTrue(read.await(10, TimeUnit.SECONDS));
        sqlite.async().select("SELECT * FROM nowhere", drained(read = new CountDownLatch(1)));
        assertTrue(read.await(10, TimeUnit.SECONDS));
        sqlite.select("SELECT * FROM points WHERE points > ?", rows(rows, read), 5);
        assertEquals(Arrays.asList(1, 2), ids);
        // ORDER BY id puts Steve before Alex. The sync select of points above 5 then appends Alex
        // a second time.
        assertEquals(Arrays.asList("Steve=1", "Alex=7", "Alex=7"), rows);
        Sqlite.Stats stats = sqlite.getStats();
        // 2 inserts + 1 update + 2 successful selects = 5; no delete runs here.
        assertEquals(Arrays.asList(2L, 1L, 2L, 5L), Arrays.asList(stats.getQueryInsert(), stats.getQueryUpdate(), stats.getQuerySelect(), stats.getQueryTotal()));
    }
}
