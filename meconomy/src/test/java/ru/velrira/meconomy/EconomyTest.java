/*
 * Tests mEconomy on a StandInServer in a temporary folder, loaded from mApi's and its own compiled
 * classes. The first start must create the database and resource files, accounts are found
 * whatever the case of the name and keep their balances across a restart, and Lang gives the
 * file's message or else the key.
 */
package ru.velrira.meconomy;

import static org.junit.jupiter.api.Assertions.*;

import console.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.velrira.meconomy.economy.Account;
import ru.velrira.meconomy.economy.AccountManager;
import ru.velrira.meconomy.utils.Lang;

/**
 * mEconomy loaded beside mApi as the console loads them, its API called as another plug-in calls it.
 */
class EconomyTest {
    @TempDir
    File folder;

    StandInServer start() throws Exception {
        // The paths are relative to the working directory, so the tests expect to run from the
        // meconomy folder with mapi already compiled.
        return StandInServer.start(folder, new File("../mapi/target/classes"), new File("target/classes"));
    }

    /** Waits until the SQLite queue, one thread for all, has run what was queued before. */
    static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The callback can only run after every statement queued earlier, and the 10-second await
        // turns a stuck queue into a failure instead of a hang.
        Main.getSqlite().async().select("SELECT 1", rs -> done.countDown());
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    void startMakesTheTableAndSavesTheResources() throws Exception {
        StandInServer server = start();
        assertTrue(new File(folder, "plugins/mEconomy/economy.db").isFile());
        assertTrue(new File(folder, "plugins/mEconomy/config.yml").isFile());
        assertTrue(new File(folder, "plugins/mEconomy/messages.properties").isFile());
        assertEquals(100, AccountManager.getInstance().registerAccount("Steve").getBalance());
        server.stop();
    }

    @Test
    void balancesAreFoundInAnyCaseAndKeptAcrossARestart() throws Exception {
        StandInServer server = start();
        AccountManager accounts = AccountManager.getInstance();
        Account steve = accounts.registerAccount("Steve");
        assertEquals(50, accounts.registerAccount("Alex", 50).getBalance());
        assertTrue(accounts.hasAccount("steve"));
        assertSame(steve, accounts.getAccount("STEVE"));
        assertFalse(accounts.hasAccount("Bob"));
        steve.deposit(25);
        steve.withdraw(5);
        // 100 + 25 − 5 = 120, so has is true at exactly the balance and false one above it.
        assertTrue(steve.has(120));
        assertFalse(steve.has(121));
        accounts.getAccount("alex").set(7);
        drain();
        server.stop();

        // A fresh start reads the balances back: 120 and 7 show that deposit, withdraw and set
        // were stored, and the lookups again ignore case.
        server = start();
        assertEquals(120, accounts.getAccount("steve").getBalance());
        assertEquals(7, accounts.getAccount("Alex").getBalance());
        server.stop();
    }

    @Test
    void langGivesTheOwnersMessageOrTheKey() throws Exception {
        // The first start writes the default messages.properties, and overwriting it before the
        // second start leaves only the balance key.
        start().stop();
        File messages = new File(folder, "plugins/mEconomy/messages.properties");
        Files.writeString(messages.toPath(), "balance=Balance: %s\n");
        StandInServer server = start();
        assertEquals("Balance: %s", Lang.getString("balance"));
        assertEquals("absent", Lang.getString("absent"));
        server.stop();
    }
}
