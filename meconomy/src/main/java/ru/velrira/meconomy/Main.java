/*
 * Enables the economy plug-in: reads config.yml, connects to the economy SQLite database in the
 * data folder, creates its table, then loads the accounts and messages. Other classes reach the
 * plug-in, config and database through the statics, which stay null until onEnable runs.
 */
package ru.velrira.meconomy;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import ru.velrira.mapi.database.sqlite.Sqlite;
import ru.velrira.mapi.database.sqlite.SqliteManager;
import ru.velrira.mapi.utils.Config;
import ru.velrira.meconomy.economy.AccountManager;
import ru.velrira.meconomy.utils.Lang;

/**
 * Player balances, kept in the SQLite table economy in the plugin's folder.
 */
public class Main extends JavaPlugin {
    public static Main plugin;
    public static FileConfiguration config;
    private static Sqlite sqlite;

    public static Sqlite getSqlite() {
        return sqlite;
    }

    @Override
    public void onEnable() {
        plugin = this;
        config = Config.get(this, "config.yml");
        sqlite = SqliteManager.getInstance().connect(this, getDataFolder(), "economy");
        // IF NOT EXISTS keeps the stored balances on every later start.
        sqlite.execute("CREATE TABLE IF NOT EXISTS economy (player VARCHAR(16), balance BIGINT)");
        AccountManager.getInstance().load();
        Lang.init();
    }
}
