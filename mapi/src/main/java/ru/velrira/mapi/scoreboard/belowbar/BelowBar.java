package ru.velrira.mapi.scoreboard.belowbar;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

import net.minecraft.server.v1_8_R3.IScoreboardCriteria;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import ru.velrira.mapi.mApi;

/**
 * Each player's health as a number below his name, shown to the other players through scoreboard packets.
 */
public class BelowBar {
    private static final String OBJECTIVE = "healthbar";

    /**
     * Players already sent the objective.
     */
    private static Set<Player> viewers = Sets.newHashSet();
    /**
     * The health last sent, by player name.
     */
    private static Map<String, Integer> shown = Maps.newHashMap();

    /**
     * Every 5 ticks: a new player gets the objective, shown below names, with the health last sent of everyone;
     * then a health that changed goes to every player.
     */
    public static void startHealthBar() {
        Bukkit.getScheduler().runTaskTimer(mApi.getInstance(), () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (viewers.add(player)) {
                    send(player, objective());
                    send(player, display());
                    for (Map.Entry<String, Integer> entry : shown.entrySet())
                        send(player, score(entry.getKey(), entry.getValue()));
                }
            }
            for (Player player : Bukkit.getOnlinePlayers()) {
                int health = (int) Math.ceil(player.getHealth());
                Integer old = shown.put(player.getName(), health);
                if (old == null || old != health)
                    for (Player viewer : Bukkit.getOnlinePlayers())
                        send(viewer, score(player.getName(), health));
            }
        }, 0L, 5L);
    }

    private static void send(Player player, PacketContainer packet) {
        ProtocolLibrary.getProtocolManager().sendServerPacket(player, packet);
    }

    /**
     * Mode 0 creates the objective, its scores shown as numbers.
     */
    private static PacketContainer objective() {
        PacketContainer packet = new PacketContainer(PacketType.Play.Server.SCOREBOARD_OBJECTIVE);
        packet.getStrings().write(0, OBJECTIVE).write(1, ChatColor.RED + "\u2764");
        packet.getSpecificModifier(IScoreboardCriteria.EnumScoreboardHealthDisplay.class).write(0, IScoreboardCriteria.EnumScoreboardHealthDisplay.INTEGER);
        packet.getIntegers().write(0, 0);
        return packet;
    }

    /**
     * Display slot 2 is below the name.
     */
    private static PacketContainer display() {
        PacketContainer packet = new PacketContainer(PacketType.Play.Server.SCOREBOARD_DISPLAY_OBJECTIVE);
        packet.getIntegers().write(0, 2);
        packet.getStrings().write(0, OBJECTIVE);
        return packet;
    }

    private static PacketContainer score(String name, int value) {
        PacketContainer packet = new PacketContainer(PacketType.Play.Server.SCOREBOARD_SCORE);
        packet.getStrings().write(0, name).write(1, OBJECTIVE);
        packet.getIntegers().write(0, value);
        packet.getScoreboardActions().write(0, EnumWrappers.ScoreboardAction.CHANGE);
        return packet;
    }
}
