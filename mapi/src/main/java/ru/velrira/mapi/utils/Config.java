package ru.velrira.mapi.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * YAML files in a plugin's data folder.
 */
public class Config {
    /**
     * A missing file is first saved from the plugin jar's resource of the same name, when the jar has one.
     */
    public static FileConfiguration get(JavaPlugin plugin, String name) {
        File file = new File(plugin.getDataFolder(), name);
        if (!file.exists()) {
            try (InputStream resource = plugin.getResource(name)) {
                if (resource != null) {
                    plugin.saveResource(name, false);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    public static void save(JavaPlugin plugin, FileConfiguration config, String name) {
        try {
            config.save(new File(plugin.getDataFolder(), name));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
