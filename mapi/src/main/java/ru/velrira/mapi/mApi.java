/*
 * Plugin entry point. onLoad publishes the instance through the static getInstance and reads
 * config.yml into config. onEnable registers the serializable data types, creates the hologram and
 * NPC manager singletons, binds the admin and id commands, and turns on the optional features that
 * config and installed plugins call for. It then schedules the hologram and NPC tasks, and
 * onDisable unloads the tab sorter and calls NPCManager.killAll.
 */
package ru.velrira.mapi;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.plugin.java.JavaPlugin;

import ru.velrira.mapi.achievements.AchievementsUnlocker;
import ru.velrira.mapi.commands.AdminCommand;
import ru.velrira.mapi.commands.IDCommand;
import ru.velrira.mapi.data.ItemData;
import ru.velrira.mapi.data.NPCData;
import ru.velrira.mapi.data.location.LocationDouble;
import ru.velrira.mapi.data.location.LocationInteger;
import ru.velrira.mapi.entity.hologram.HologramManager;
import ru.velrira.mapi.entity.hologram.HologramTask;
import ru.velrira.mapi.entity.npc.NPCManager;
import ru.velrira.mapi.entity.npc.NPCTask;
import ru.velrira.mapi.scoreboard.belowbar.BelowBar;
import ru.velrira.mapi.scoreboard.tab.TabSorter;
import ru.velrira.mapi.utils.Logger;

public class mApi extends JavaPlugin {
    public static FileConfiguration config;
    private static JavaPlugin plugin;

    public static JavaPlugin getInstance() {
        return plugin;
    }

    private static Api api;

    @Override
    public void onLoad() {
        // Set in onLoad, before onEnable, so code that reaches mApi.getInstance() during enable,
        // such as the AnimationManager timer, finds it.
        plugin = this;
        api = new Api(this);
        config = api.getConfig("config.yml");
    }

    @Override
    public void onEnable() {
        long time = System.currentTimeMillis();
        // Registered before anything reads configuration, so stored values of these classes can be
        // rebuilt when loaded.
        ConfigurationSerialization.registerClass(LocationDouble.class);
        ConfigurationSerialization.registerClass(LocationInteger.class);
        ConfigurationSerialization.registerClass(ItemData.class);
        ConfigurationSerialization.registerClass(NPCData.class);

        if (config.getBoolean("unlockAchievements")) {
            Bukkit.getPluginManager().registerEvents(new AchievementsUnlocker(), this);
        }

        HologramManager.getInstance();
        NPCManager.getInstance();

        getCommand("admin").setExecutor(new AdminCommand());
        getCommand("id").setExecutor(new IDCommand());

        if (config.getBoolean("healthbar.enabled")) {
            BelowBar.startHealthBar();
        }
        if (Bukkit.getPluginManager().isPluginEnabled("PermissionsEx")) {
            TabSorter.getInstance();
        }

        // Both timers run off the main thread: holograms every second after a one-second delay,
        // NPCs every 2 ticks after a 2-tick delay.
        Bukkit.getScheduler().runTaskTimerAsynchronously(this, new HologramTask(), 20L, 20L);
        Bukkit.getScheduler().runTaskTimerAsynchronously(this, new NPCTask(), 2L, 2L);
        // The time spent in onEnable, in milliseconds, goes into the log line.
        Logger.info(this, "Плагин включен. (" + ChatColor.YELLOW + (System.currentTimeMillis() - time) + " ms" + ChatColor.GREEN + ")");
    }

    @Override
    public void onDisable() {
        // The tab sorter is fetched only when PermissionsEx is enabled, as at enable: it names the teams by its
        // groups.
        if (Bukkit.getPluginManager().isPluginEnabled("PermissionsEx")) {
            TabSorter.getInstance().unload();
        }
        NPCManager.killAll();
        Logger.info(this, "Плагин выключен.");
    }
}
