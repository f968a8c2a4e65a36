/*
 * Keeps one lazily created registry of every Sqlite opened through connect, exposed read-only by
 * getUsers.
 */
package ru.velrira.mapi.database.sqlite;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class SqliteManager
{
    private static SqliteManager instance;
    private List<Sqlite> users;

    private SqliteManager(){
        users = new ArrayList<>();
    }

    public static SqliteManager getInstance(){
        if (instance == null) {
            instance = new SqliteManager();
        }
        return instance;
    }

    public List<Sqlite> getUsers(){
        return Collections.unmodifiableList(this.users);
    }

    /**
     * Each call opens and registers a new Sqlite, even for a file and name already registered.
     */
    public Sqlite connect(JavaPlugin plugin, File file, String name){
        Sqlite sqlite = new Sqlite(plugin, file, name);
		this.users.add(sqlite);
        return sqlite;
    }
}
