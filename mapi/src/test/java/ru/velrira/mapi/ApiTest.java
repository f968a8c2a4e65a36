/*
 * Drives mApi's public API against one StandInServer, started once for the class in a temporary
 * folder, and checks the packets each joined player received. All tests share that server and its
 * managers. The tests that place players each use their own x (0, 100, 200 and onward), so packets
 * from one test's holograms and effects don't reach another test's players. The helpers read an
 * entity id, or a spawn packet's data watcher, back out of the captured packets.
 */
package ru.velrira.mapi;

import static com.comphenix.protocol.PacketType.Play.Server.*;
import static org.junit.jupiter.api.Assertions.*;
import static ru.velrira.mapi.Servers.*;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.google.common.collect.Sets;

import console.StandInPlayer;
import console.StandInServer;

import java.io.File;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.v1_8_R3.DataWatcher;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.velrira.mapi.animations.AnimationManager;
import ru.velrira.mapi.animations.effects.EffectFlameRing;
import ru.velrira.mapi.animations.effects.EffectWhiteRing;
import ru.velrira.mapi.data.location.LocationIterator;
import ru.velrira.mapi.entity.hologram.Hologram;
import ru.velrira.mapi.entity.hologram.HologramManager;
import ru.velrira.mapi.entity.hologram.TextLine;
import ru.velrira.mapi.entity.hologram.placeholders.PlaceholderManager;

/**
 * mApi's API as another plug-in calls it while mApi runs; each player in an area of his own.
 */
class ApiTest {
    @TempDir
    static File folder;
    static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        // The single server every test uses; being static, @TempDir gives it one fresh folder for
        // the whole class.
        server = Servers.start(folder);
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    static Location at(double x, double y, double z) {
        return new Location(server.world, x, y, z);
    }

    static int id(PacketContainer packet) {
        // In every spawn, teleport and metadata packet used here, integer 0 is the entity id.
        return packet.getIntegers().read(0);
    }

    static DataWatcher watcher(PacketContainer spawn) {
        // Unwraps to the server's DataWatcher so the test can read metadata values by index.
        return (DataWatcher) spawn.getDataWatcherModifier().read(0).getHandle();
    }

    @Test
    void hologramSpawnsAStandPerLineAndHidesThem() {
        // Both players stand at the hologram's x and z, 6 blocks below it.
        StandInPlayer steve = server.join("Steve", 0, 64, 0, 0, 0), alex = server.join("Alex", 0, 64, 0, 0, 0);
        Hologram hologram = new Hologram(at(0, 70, 0));
        hologram.addLine(new TextLine("Hello"));
        hologram.addLine(new TextLine("World"));
        // Inserting at index 0 makes the order Top, Hello, World.
        hologram.addLine(0, new TextLine("Top"));
        hologram.show(Sets.newHashSet(steve, alex));

        List<PacketContainer> spawns = packets(alex, SPAWN_ENTITY_LIVING);
        assertEquals(3, spawns.size());
        assertEquals(30, spawns.get(0).getIntegers().read(1));
        // Spawns arrive in line order. The top line stands at 70.5 (2256 in 1/32 blocks) and the
        // next one 0.25 lower at 70.25 (2248), both read from integer 3.
        assertEquals((int) (70.5 * 32), spawns.get(0).getIntegers().read(3));
        assertEquals((int) (70.25 * 32), spawns.get(1).getIntegers().read(3));
        DataWatcher top = watcher(spawns.get(0));
        // Only indices and bits are checked: the text at 2, byte 1 at 3, and the flags 0x20 at 0
        // and 0x01 at 10.
        assertEquals("Top", top.getString(2));
        assertEquals((byte) 1, top.get(3));
        assertEquals(0x20, (Byte) top.get(0) & 0x20);
        assertEquals(0x01, (Byte) top.get(10) & 0x01);

        hologram.removeLine(1);
        assertArrayEquals(new int[] { id(spawns.get(1)) }, last(packets(alex, ENTITY_DESTROY)).getIntegerArrays().read(0));
        hologram.hide(Sets.newHashSet(alex));
        // Hiding from Alex removes the two remaining stands, Top and World, in a single packet;
        // Steve still has only the destroy packet from removeLine.
        assertArrayEquals(new int[] { id(spawns.get(0)), id(spawns.get(2)) }, last(packets(alex, ENTITY_DESTROY)).getIntegerArrays().read(0));
        assertEquals(1, packets(steve, ENTITY_DESTROY).size());
        // The hologram stays registered while it is hidden; destroy sends Steve his second destroy
        // packet and unregisters it.
        assertTrue(HologramManager.getInstance().getHolograms().contains(hologram));
        hologram.destroy();
        assertEquals(2, packets(steve, ENTITY_DESTROY).size());
        assertFalse(HologramManager.getInstance().getHolograms().contains(hologram));
    }

    @Test
    void hologramMovesItsSpawnedLines() {
        StandInPlayer bob = server.join("Bob", 100, 64, 0, 0, 0);
        Hologram hologram = new Hologram(at(100, 70, 0));
        hologram.addLine(new TextLine("A"));
        hologram.addLine(new TextLine(""));
        hologram.addLine(new TextLine("B"));
        hologram.show(Sets.newHashSet(bob));
        // The empty line gets no stand, so three lines give two spawns.
        assertEquals(2, packets(bob, SPAWN_ENTITY_LIVING).size());
        hologram.move(at(110.5, 80, 2));
        List<PacketContainer> teleports = packets(bob, ENTITY_TELEPORT);
        assertEquals(2, teleports.size());
        assertEquals((int) (110.5 * 32), teleports.get(0).getIntegers().read(1));
        // After the move the first line sits 0.5 above the new y, at 80.5, and x 110.5 is written
        // as 3536.
        assertEquals((int) (80.5 * 32), teleports.get(0).getIntegers().read(2));
        // The empty line still takes up its 0.25, so B ends up at 80 and not at 80.25.
        assertEquals(80 * 32, teleports.get(1).getIntegers().read(2));
        assertEquals(at(110.5, 80, 2), hologram.getLocation());
        StandInPlayer ben = server.join("Ben", 100, 64, 0, 0, 0);
        hologram.show(Sets.newHashSet(ben));
        // A player shown the hologram after the move gets spawns at the new height.
        assertEquals((int) (80.5 * 32), packets(ben, SPAWN_ENTITY_LIVING).get(0).getIntegers().read(3));
    }

    @Test
    void placeholdersAreReplacedAndRefreshedWhenTheyChange() {
        AtomicInteger online = new AtomicInteger(3);
        // The value is fetched through online::get, so changing the AtomicInteger changes the
        // rendered text.
        PlaceholderManager.getInstance().registerPlaceholder("%online%", online::get);
        StandInPlayer cid = server.join("Cid", 200, 64, 0, 0, 0);
        Hologram hologram = new Hologram(at(200, 70, 0));
        hologram.addLine(new TextLine("Online: %online%"));
        hologram.show(Sets.newHashSet(cid));
        assertEquals("Online: 3", watcher(packets(cid, SPAWN_ENTITY_LIVING).get(0)).getString(2));
        server.tick(20);
        // Twenty ticks with the value unchanged send no metadata.
        assertTrue(packets(cid, ENTITY_METADATA).isEmpty());
        online.set(4);
        server.tick(20);
        // After the change, the update carries the new text as its first watched value.
        assertEquals("Online: 4", packets(cid, ENTITY_METADATA).get(0).getWatchableCollectionModifier().read(0).get(0).getValue());
    }

    @Test
    void aPlayerJoiningLaterGetsTheHologramWithItsChunk() {
        Hologram hologram = new Hologram(at(300, 70, 0));
        hologram.addLine(new TextLine("Hi"));
        hologram.show(Sets.newHashSet(server.join("Dee", 300, 64, 0, 0, 0)));
        StandInPlayer eli = server.join("Eli", 310, 64, 0, 0, 0);
        // Eli joins 10 blocks away after the show and still receives the stand and counts as a
        // viewer, while Flo, 100 blocks away, receives none.
        assertEquals(1, packets(eli, SPAWN_ENTITY_LIVING).size());
        assertTrue(hologram.visibleTo(eli));
        assertTrue(packets(server.join("Flo", 400, 64, 0, 0, 0), SPAWN_ENTITY_LIVING).isEmpty());
    }

    @Test
    void flameRingSendsFiveSinkingFlamesATickForElevenTicks() {
        StandInPlayer near = server.join("Gil", 500, 64, 0, 0, 0), far = server.join("Hal", 500, 64, 40, 0, 0);
        AnimationManager.getInstance().play(at(500, 64, 5), new EffectFlameRing());
        server.tick(20);
        List<PacketContainer> flames = packets(near, WORLD_PARTICLES);
        // Five flames a tick for eleven ticks gives 55 packets, even though 20 ticks ran.
        assertEquals(55, flames.size());
        assertEquals(EnumWrappers.Particle.FLAME, flames.get(0).getParticles().read(0));
        assertEquals(64.5f, flames.get(0).getFloat().read(1));
        // The first flame is at y 64.5 and the last 2 blocks lower, at 62.5, so the flames sink.
        assertEquals(62.5f, flames.get(54).getFloat().read(1), 1e-4);
        // Hal stands 35 blocks from the centre and receives nothing.
        assertTrue(packets(far, WORLD_PARTICLES).isEmpty());
    }

    @Test
    void whiteRingTurnsOnceOrUntilEnded() {
        StandInPlayer ida = server.join("Ida", 600, 64, 0, 0, 0), jon = server.join("Jon", 700, 64, 0, 0, 0);
        EffectWhiteRing endless = new EffectWhiteRing(true);
        AnimationManager.getInstance().play(ida, new EffectWhiteRing(false));
        AnimationManager.getInstance().play(at(700, 64, 0), endless);
        server.tick(30);
        // The one-shot ring, played on Ida, has sent 36 particles within 30 ticks, the first at y
        // 66.12.
        assertEquals(36, packets(ida, WORLD_PARTICLES).size());
        assertEquals(66.12f, packets(ida, WORLD_PARTICLES).get(0).getFloat().read(1), 1e-4);
        assertEquals(60, packets(jon, WORLD_PARTICLES).size());
        endless.end();
        server.tick(5);
        // Five more ticks after end() add nothing to the endless ring's 60.
        assertEquals(60, packets(jon, WORLD_PARTICLES).size());
    }

    @Test
    void configsAreReadFromTheJarAndSavedInThePluginFolder() {
        Api api = new Api(mApi.getInstance());
        FileConfiguration data = api.getConfig("data.yml");
        assertNull(data.get("points"));
        data.set("points.Steve", 5);
        api.saveConfig(data, "data.yml");
        // A fresh getConfig sees the saved 5, so the value reached the file in the plugin folder.
        assertEquals(5, api.getConfig("data.yml").getLong("points.Steve"));
        // config.yml is read the same way, and unlockAchievements comes back false.
        assertFalse(api.getConfig("config.yml").getBoolean("unlockAchievements"));
    }

    @Test
    void locationIteratorWalksToTheTargetInWholeSteps() {
        LocationIterator points = new LocationIterator(at(0, 0, 0), at(10, 5, 0), 3);
        // For this pair there are three points: the first a third of the way along (x 10/3), the
        // third on the target itself, and a fourth call to next throws NoSuchElementException.
        assertEquals(10 / 3.0, points.next().getX(), 1e-9);
        points.next();
        Location end = points.next();
        assertEquals(10, end.getX(), 1e-9);
        assertEquals(5, end.getY(), 1e-9);
        assertThrows(NoSuchElementException.class, points::next);
        // A 1-block span with the same 3 yields no point at all.
        assertFalse(new LocationIterator(at(0, 0, 0), at(1, 0, 0), 3).hasNext());
    }
}
