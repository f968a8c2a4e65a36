package ru.velrira.mapi.scoreboard.tab;

import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import ru.tehkode.permissions.PermissionGroup;
import ru.tehkode.permissions.bukkit.PermissionsEx;
import ru.velrira.mapi.mApi;
import ru.velrira.mapi.wrappers.WrapperPlayServerScoreboardTeam;

/**
 * Orders the tab list by PermissionsEx group rank. Each player gets a team of his own, named by his first group's
 * rank, which the client sorts by, and carrying that group's prefix. Needs PermissionsEx.
 */
public class TabSorter implements Listener {
    private static TabSorter instance;

    private TabSorter() {
        Bukkit.getPluginManager().registerEvents(this, mApi.getInstance());
        for (Player player : Bukkit.getOnlinePlayers())
            for (Player viewer : Bukkit.getOnlinePlayers())
                team(player, 0).sendPacket(viewer);
    }

    public static TabSorter getInstance() {
        if (instance == null)
            instance = new TabSorter();
        return instance;
    }

    /**
     * The joining player gets everyone's team, and everyone else his.
     */
    @EventHandler
    public void PlayerJoinEvent(PlayerJoinEvent event) {
        Player joined = event.getPlayer();
        for (Player other : Bukkit.getOnlinePlayers()) {
            team(other, 0).sendPacket(joined);
            if (other != joined)
                team(joined, 0).sendPacket(other);
        }
    }

    /**
     * Removes every online player's team from every online player.
     */
    public void unload() {
        for (Player player : Bukkit.getOnlinePlayers())
            for (Player viewer : Bukkit.getOnlinePlayers())
                team(player, 1).sendPacket(viewer);
    }

    /**
     * Mode 0 creates the player's team, 1 removes it. The rank, padded to 5 digits so the names sort as numbers,
     * leads the name; team names and prefixes hold 16 characters.
     */
    private WrapperPlayServerScoreboardTeam team(Player player, int mode) {
        PermissionGroup group = PermissionsEx.getUser(player).getParents().get(0);
        WrapperPlayServerScoreboardTeam packet = new WrapperPlayServerScoreboardTeam();
        packet.setMode(mode);
        packet.setName(cut(String.format("%05d", group.getRank()) + player.getName()));
        packet.setPrefix(cut(ChatColor.translateAlternateColorCodes('&', group.getPrefix())));
        packet.setPlayers(Collections.singletonList(player.getName()));
        return packet;
    }

    private static String cut(String text) {
        return text.length() > 16 ? text.substring(0, 16) : text;
    }
}
