/*
 * Thin per-plugin wrapper that passes its stored JavaPlugin to Config. Callers can then load or
 * save a named configuration file by giving only its name.
 */
package ru.velrira.mapi;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import ru.velrira.mapi.utils.Config;

public class Api {
    private JavaPlugin plugin;

    public Api(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public FileConfiguration getConfig(String name) {
        return Config.get(plugin, name);
    }
    public void saveConfig(FileConfiguration config, String name) {
        Config.save(plugin, config, name);
    }
}
