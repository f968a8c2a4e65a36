/*
 * Holds one player's balance in memory and writes every change to the economy table
 * asynchronously, so reads use the cached field without touching the database.
 */
package ru.velrira.meconomy.economy;

import ru.velrira.meconomy.Main;

public class Account {

    private String name;

    private long balance;

    public Account(String name, long balance) {
        this.name = name;
        this.balance = balance;
    }

    public String getName() {
        return name;
    }

    public long getBalance() {
        return balance;
    }

    public boolean has(long money) {
        return balance >= money;
    }

    public void deposit(long money) {
        this.balance += money;
        // The update stores the new total rather than the change, matching the row by the name
        // given at construction; completion is ignored.
        Main.getSqlite().async().update("UPDATE economy SET balance=? WHERE player=?", () -> {}, this.balance, this.name);
    }

    public void withdraw(long money) {
        this.balance -= money;
        Main.getSqlite().async().update("UPDATE economy SET balance=? WHERE player=?", () -> {}, this.balance, this.name);
    }

    public void set(long money) {
        this.balance = money;
        Main.getSqlite().async().update("UPDATE economy SET balance=? WHERE player=?", () -> {}, this.balance, this.name);
    }

}
