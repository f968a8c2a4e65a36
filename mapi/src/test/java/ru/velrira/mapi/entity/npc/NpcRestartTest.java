/*
 * Checks that an NPC survives a restart. The test runs this class's main in a new JVM on a temp
 * folder, where Steve creates and sets up an NPC and the server stops. It then starts a server on
 * the same folder in this JVM. The first run's objects die with its process, so the NPC that Alex
 * sees can only come from what was saved in the folder.
 */
package ru.velrira.mapi.entity.npc;

import static com.comphenix.protocol.PacketType.Play.Server.*;
import static org.junit.jupiter.api.Assertions.*;
import static ru.velrira.mapi.Servers.*;

import com.comphenix.protocol.wrappers.EnumWrappers;

import console.StandInPlayer;
import console.StandInServer;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.velrira.mapi.Servers;

class NpcRestartTest {
    /** The first run, in a JVM of its own as a server is: Steve adds an NPC with a sword and a say action, then stop. */
    public static void main(String[] args) throws Exception {
        // args[0] is the folder passed in by the test.
        StandInServer server = Servers.start(new File(args[0]));
        server.op("Steve");
        StandInPlayer steve = server.join("Steve", 0, 64, 3, 0, 0);
        steve.setItem(0, new ItemStack(Material.DIAMOND_SWORD, 1, (short) 0));
        server.command(steve, "/admin npc add Notch");
        steve.teleport(new Location(server.world, 0, 64, 0, 0, 28.4f));
        server.command(steve, "/admin npc choose");
        server.command(steve, "/admin npc action say &aHi");
        server.stop();
        // Exiting ends the process with the code 0 that the test waits for.
        System.exit(0);
    }

    @Test
    void savedNpcsComeBackAtStart(@TempDir File folder) throws Exception {
        // The child process gets the same java binary and class path, so it runs the same code.
        // inheritIO sends its output to this test's output.
        Process first = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                NpcRestartTest.class.getName(), folder.getPath()).inheritIO().start();
        assertEquals(0, first.waitFor());

        StandInServer server = Servers.start(folder);
        StandInPlayer alex = server.join("Alex", 0, 64, 1, 0, 0);
        int id = packets(alex, NAMED_ENTITY_SPAWN).get(0).getIntegers().read(0);
        // Spawn positions are in 1/32 block, so z = 3, where Steve stood, arrives as 96.
        assertEquals(3 * 32, packets(alex, NAMED_ENTITY_SPAWN).get(0).getIntegers().read(3));
        // A textures property means the skin was saved and restored with the NPC.
        assertTrue(packets(alex, PLAYER_INFO).get(0).getPlayerInfoDataLists().read(0).get(0).getProfile().getHandle()
                .getProperties().containsKey("textures"));
        assertEquals(Material.DIAMOND_SWORD, packets(alex, ENTITY_EQUIPMENT).get(0).getItemModifier().read(0).getType());
        server.use(alex, id, EnumWrappers.EntityUseAction.INTERACT);
        // The saved say action fires, with &a turned into §a.
        assertEquals("§aHi", last(alex));
        server.stop();
    }
}
