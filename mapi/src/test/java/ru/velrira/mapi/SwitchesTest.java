/*
 * Starts one server whose config.yml turns on unlockAchievements and the health bar, next to a
 * PermissionsEx permissions.yml with a default group of rank 100 and an admin group of rank 10
 * that holds Kate. The tests then check achievements, the below-name health score and the tab
 * teams through the packets each player received. All tests share that server. The last one,
 * ordered by @Order, stops it and checks what stopping sends, so it must stay last.
 */
package ru.velrira.mapi;

import static com.comphenix.protocol.PacketType.Play.Server.*;
import static org.junit.jupiter.api.Assertions.*;
import static ru.velrira.mapi.Servers.*;

import com.comphenix.protocol.events.PacketContainer;

import console.StandInPlayer;
import console.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Collections;

import org.bukkit.Achievement;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * mApi with unlockAchievements and the health bar on, beside PermissionsEx.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SwitchesTest {
    @TempDir
    static File folder;
    static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        // Both files are written before the server starts so they are there when the plugins load.
        // mkdirs creates the plugin folders that the fresh temp folder lacks.
        File config = new File(folder, "plugins/mApi/config.yml"), permissions = new File(folder, "plugins/PermissionsEx/permissions.yml");
        config.getParentFile().mkdirs();
        permissions.getParentFile().mkdirs();
        Files.writeString(config.toPath(), "unlockAchievements: true\nhealthbar:\n  enabled: true\n");
        // The '&' colour codes here come back as '§' in team prefixes. Ranks 100 and 10 become the
        // zero-padded team name prefixes 00100 and 00010.
        Files.writeString(permissions.toPath(), "groups:\n  default:\n    default: true\n    options: {rank: 100, prefix: '&7'}\n"
                + "  admin:\n    options: {rank: 10, prefix: '&c[Admin] '}\nusers:\n  Kate:\n    group: [admin]\n");
        server = Servers.start(folder);
    }

    /**
     * Counts the received items whose text starts with "achievement ", one for each achievement
     * granted.
     */
    static long achievements(StandInPlayer player) {
        return player.received.stream().filter(what -> what.toString().startsWith("achievement ")).count();
    }

    /**
     * Returns the first team packet with the given team name and mode (0 creates a team, 1 removes
     * it), or null when none was received.
     */
    static PacketContainer team(StandInPlayer viewer, String name, int mode) {
        return packets(viewer, SCOREBOARD_TEAM).stream()
                .filter(team -> team.getStrings().read(0).equals(name) && team.getIntegers().read(1) == mode).findFirst().orElse(null);
    }

    @Test
    void aJoiningPlayerGetsEachAchievementOnce() {
        assertEquals(Achievement.values().length, achievements(server.join("Ann", 0, 64, 0, 0, 0)));
        // A second join under the same name gets none, so achievements are given once per name and
        // not on every join.
        assertEquals(0, achievements(server.join("Ann", 0, 64, 0, 0, 0)));
    }

    @Test
    void healthShowsBelowNamesAndFollowsIt() {
        StandInPlayer hugo = server.join("Hugo", 0, 64, 0, 0, 0), ivan = server.join("Ivan", 0, 64, 0, 0, 0);
        server.tick(5);
        assertEquals("healthbar", packets(ivan, SCOREBOARD_OBJECTIVE).get(0).getStrings().read(0));
        // Display slot 2 is the below-name slot.
        assertEquals(2, packets(ivan, SCOREBOARD_DISPLAY_OBJECTIVE).get(0).getIntegers().read(0));
        hugo.setHealth(6.5);
        server.tick(5);
        PacketContainer score = last(packets(ivan, SCOREBOARD_SCORE));
        assertEquals("Hugo", score.getStrings().read(0));
        // Health 6.5 is sent as score 7.
        assertEquals(7, score.getIntegers().read(0));
    }

    @Test
    void tabTeamsSortByRankAndCarryThePrefix() {
        StandInPlayer zed = server.join("Zed", 0, 64, 0, 0, 0), kate = server.join("Kate", 0, 64, 0, 0, 0);
        // A team name is the five-digit rank followed by the player name. Kate's 00010 sorts
        // before Zed's 00100 in the tab list.
        assertEquals("§7", team(kate, "00100Zed", 0).getStrings().read(2));
        assertEquals("§c[Admin] ", team(kate, "00010Kate", 0).getStrings().read(2));
        // In Zed's view, Kate's team lists only her as a member.
        assertEquals(Collections.singletonList("Kate"), team(zed, "00010Kate", 0).getSpecificModifier(Collection.class).read(0));
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void startLogsAndStopRemovesTeamsAndNpcs() {
        // The console's first line is the enable message, with the start time in ms.
        assertTrue(server.console.received.get(0).matches("\\[mApi] §aПлагин включен\\. \\(§e\\d+ ms§a\\)"));
        server.op("Kate");
        StandInPlayer kate = server.join("Kate", 0, 64, 0, 0, 0);
        server.command(kate, "/admin npc add Notch");
        int npc = last(packets(kate, NAMED_ENTITY_SPAWN)).getIntegers().read(0);
        server.stop();
        // Zed joined in an earlier test and is still online, so stopping also sends a removal for
        // his team.
        assertNotNull(team(kate, "00010Kate", 1));
        assertNotNull(team(kate, "00100Zed", 1));
        assertEquals(npc, last(packets(kate, ENTITY_DESTROY)).getIntegerArrays().read(0)[0]);
        assertEquals("[mApi] §aПлагин выключен.", last(server.console.received));
    }
}
