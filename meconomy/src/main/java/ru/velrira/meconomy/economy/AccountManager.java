/*
 * Keeps one shared cache of accounts keyed by lower-cased player name, filled from the economy
 * table by load() and extended by registerAccount, which also inserts a database row. Lookups read
 * only the map, so load() must run before hasAccount or getAccount can find stored players.
 */
package ru.velrira.meconomy.economy;

import java.util.HashMap;

import ru.velrira.meconomy.Main;

public class AccountManager {

    private static AccountManager instance;

    private HashMap<String, Account> accounts = new HashMap<>();

    private AccountManager() {

    }

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void load() {
        accounts.clear();
        Main.getSqlite().select("SELECT * FROM economy", rs -> {
            while (rs.next()) {
                // The key is lower-cased while the Account keeps the stored spelling, so "Steve"
                // and "steve" resolve to one entry.
                accounts.put(rs.getString("player").toLowerCase(), new Account(rs.getString("player"), rs.getLong("balance")));
            }
        });
    }

    public Account registerAccount(String player) {
        return registerAccount(player, Main.config.getLong("settings.start_balance"));
    }

    public Account registerAccount(String player, long balance) {
        Account account = new Account(player, balance);
        accounts.put(player.toLowerCase(), account);
        Main.getSqlite().async().insert("INSERT INTO economy (player, balance) VALUES (?, ?)", id -> {}, player, balance);
        return account;
    }

    public boolean hasAccount(String player) {
        return accounts.containsKey(player.toLowerCase());
    }

    public Account getAccount(String player) {
        return accounts.get(player.toLowerCase());
    }

}
