package ru.velrira.mapi.utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;

public class Logger {
    /**
     * One console line tagged with the plugin's name, the message in green.
     */
    public static void info(Plugin plugin, String message) {
        Bukkit.getConsoleSender().sendMessage("[" + plugin.getName() + "] " + ChatColor.GREEN + message);
    }
}
