/*
 * Tests mApi's /admin command on one shared server with the default config: adding, choosing,
 * editing, moving, removing and clicking NPCs, plus /admin kill and /id. Results are judged by
 * chat lines, received packets and the npc.yml file on disk. Most tests place their players at an
 * x coordinate of their own, so one test's NPCs and packets don't mix with another's. The server
 * stays up between tests, and only the last test, ordered by @Order, stops it.
 */
package ru.velrira.mapi.entity.npc;

import static com.comphenix.protocol.PacketType.Play.Server.*;
import static com.comphenix.protocol.wrappers.EnumWrappers.EntityUseAction.ATTACK;
import static com.comphenix.protocol.wrappers.EnumWrappers.EntityUseAction.INTERACT;
import static org.junit.jupiter.api.Assertions.*;
import static ru.velrira.mapi.Servers.*;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.mojang.authlib.properties.Property;

import console.StandInEntity;
import console.StandInPlayer;
import console.StandInServer;

import java.io.File;
import java.util.Base64;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import ru.velrira.mapi.Servers;
import ru.velrira.mapi.data.NPCData;
import ru.velrira.mcoreconnector.CoreConnector;
import ru.velrira.mgui.internal.GuiManager;
import ru.velrira.mgui.internal.IconMenu;

/**
 * /admin, its NPC commands and clicks, each player in an area of his own.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NpcTest {
    private static final String NOTHING_CHOSEN = "§cВы должны выбрать NPC для манипуляции.";

    @TempDir
    static File folder;
    static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        server = Servers.start(folder);
    }

    /** An op at (x, 64, 3) adds an NPC there, steps back 3 blocks and, looking at its feet, chooses it. */
    static StandInPlayer withChosenNpc(String name, double x) {
        // The op comes first because non-ops get a refusal from /admin.
        server.op(name);
        StandInPlayer player = server.join(name, x, 64, 3, 0, 0);
        server.command(player, "/admin npc add Notch");
        // From (x, 64, 0), yaw 0 faces the NPC at z = 3. Pitch 28.4° drops the eye line about 0.54
        // per block, so about 1.62 blocks over 3 blocks, which reaches the NPC's feet.
        player.teleport(new Location(server.world, x, 64, 0, 0, 28.4f));
        server.command(player, "/admin npc choose");
        return player;
    }

    /**
     * Returns the newest spawn packet the player got, which is the NPC he last added or respawned.
     */
    static PacketContainer spawned(StandInPlayer player) {
        return last(packets(player, NAMED_ENTITY_SPAWN));
    }

    /**
     * The entity id is the first integer field of the spawn, destroy and teleport packets.
     */
    static int id(PacketContainer packet) {
        return packet.getIntegers().read(0);
    }

    /**
     * Reads npc.yml from disk each time, so the result shows what was saved. The key is
     * npc.<uuid>, with the UUID taken from the spawn packet, and the result is null once the entry
     * is gone.
     */
    static NPCData saved(PacketContainer spawn) {
        return (NPCData) YamlConfiguration.loadConfiguration(new File(folder, "plugins/mApi/npc.yml"))
                .get("npc." + spawn.getSpecificModifier(UUID.class).read(0));
    }

    static ItemStack item(Material type, int data) {
        return new ItemStack(type, 1, (short) data);
    }

    @Test
    void adminAnswersOnlyAStarAndElseGivesHelp() {
        StandInPlayer bob = server.join("Bob", 200, 64, 0, 0, 0);
        server.command(bob, "/admin npc add Notch");
        // Before the op, Bob gets this reply to an NPC command.
        assertEquals("§cfrom Someone with love xD", last(bob));
        server.op("Bob");
        server.command(bob, "/admin");
        // After the op, /admin alone or with an unknown word gives the help line.
        assertEquals("helpa yopta", last(bob));
        server.command(bob, "/admin foo");
        assertEquals("helpa yopta", last(bob));
    }

    @Test
    void addSpawnsTheNpcForEveryoneAndSavesIt() {
        server.op("Steve");
        StandInPlayer steve = server.join("Steve", 0, 64, 0, 90, 0);
        // Alex stands 20 blocks away and still gets everything sent for the NPC.
        StandInPlayer alex = server.join("Alex", 0, 64, 20, 0, 0);
        steve.setItem(0, item(Material.DIAMOND_SWORD, 0));
        steve.setItem(4, item(Material.DIAMOND_HELMET, 0));
        server.command(steve, "/admin npc add");
        assertEquals("§cУкажите ник скина.", last(steve));
        server.command(steve, "/admin npc add Notch");
        assertEquals("§aNPC со скином Notch создан.", last(steve));

        PacketContainer spawn = spawned(alex);
        // y is in 1/32 block: 64 × 32 = 2048.
        assertEquals(2048, spawn.getIntegers().read(2));
        Property skin = packets(alex, PLAYER_INFO).get(0).getPlayerInfoDataLists().read(0).get(0).getProfile().getHandle()
                .getProperties().get("textures").iterator().next();
        // The skin value is Base64 JSON that names the profile the skin was looked up for.
        assertTrue(new String(Base64.getDecoder().decode(skin.getValue())).contains("\"profileName\":\"Notch\""));
        // There are five equipment packets, one per slot. The fifth carries the helmet Steve held
        // in item slot 4.
        assertEquals(5, packets(alex, ENTITY_EQUIPMENT).size());
        assertEquals(Material.DIAMOND_HELMET, packets(alex, ENTITY_EQUIPMENT).get(4).getItemModifier().read(0).getType());
        assertEquals(1, packets(alex, ENTITY_HEAD_ROTATION).size());
        assertEquals(1, packets(alex, ENTITY_LOOK).size());
        // Each NPC gets its own scoreboard team, named from its entity id.
        assertEquals("z:npc:" + id(spawn), packets(alex, SCOREBOARD_TEAM).get(0).getStrings().read(0));
        server.tick(20);
        // After 20 ticks the NPC's tab entry is removed again.
        assertEquals(EnumWrappers.PlayerInfoAction.REMOVE_PLAYER, last(packets(alex, PLAYER_INFO)).getPlayerInfoAction().read(0));

        NPCData data = saved(spawn);
        assertEquals(skin.getValue(), data.getSkinValue());
        assertEquals(skin.getSignature(), data.getSkinSignature());
        // The NPC is placed and saved at the player's location.
        assertEquals(steve.getLocation(), data.getLocation());
        assertEquals(Material.DIAMOND_SWORD, data.getItems()[0].toItemStack().getType());
        // Empty slots are saved as AIR.
        assertEquals(Material.AIR, data.getItems()[1].toItemStack().getType());
        // This server runs the default config.
        assertFalse(alex.received.stream().anyMatch(what -> what.toString().startsWith("achievement")), "unlockAchievements is off");
    }

    @Test
    void anNpcWhoseSkinIsNotFoundIsSavedWithout() {
        StandInPlayer sam = withChosenNpc("Sam", 1800);
        // A name with no skin still creates the NPC.
        server.command(sam, "/admin npc add no-such-name");
        assertEquals("§aNPC со скином no-such-name создан.", last(sam));
        // spawned picks this second NPC, not the one withChosenNpc added.
        assertNull(saved(spawned(sam)).getSkinValue());
    }

    @Test
    void chooseTakesTheNpcInView() {
        StandInPlayer eve = withChosenNpc("Eve", 300);
        assertEquals("§aNPC успешно выбран.", last(eve));
        // Yaw 180 faces away from the NPC at z = 3, so choose finds nothing.
        eve.teleport(new Location(server.world, 300, 64, 0, 180, 0));
        server.command(eve, "/admin npc choose");
        assertEquals("§cДля выбора NPC посмотрите на него и введите команду.", last(eve));
    }

    @Test
    void editingNeedsAChosenNpc() {
        server.op("Dan");
        StandInPlayer dan = server.join("Dan", 400, 64, 0, 0, 0);
        for (String edit : new String[] { "remove", "metadata name Bob", "action say hi", "equip", "move" }) {
            server.command(dan, "/admin npc " + edit);
            // The edit is passed as the failure message so that a failing case is named.
            assertEquals(NOTHING_CHOSEN, last(dan), edit);
        }
    }

    @Test
    void removeDespawnsAndDeletesTheChosenNpc() {
        StandInPlayer fay = withChosenNpc("Fay", 500);
        PacketContainer spawn = spawned(fay);
        server.command(fay, "/admin npc remove");
        assertEquals("§aNPC удален.", last(fay));
        // The destroy packet lists only the removed NPC's id.
        assertArrayEquals(new int[] { id(spawn) }, last(packets(fay, ENTITY_DESTROY)).getIntegerArrays().read(0));
        assertNull(saved(spawn));
        server.command(fay, "/admin npc remove");
        // Removing clears the choice, so a second remove has nothing to act on.
        assertEquals(NOTHING_CHOSEN, last(fay));
    }

    @Test
    void metadataIsSetFromTheWordsOrRemoved() {
        StandInPlayer gus = withChosenNpc("Gus", 600);
        server.command(gus, "/admin npc metadata name Old Bob");
        // The words after the key are joined with spaces into one value.
        assertEquals("Old Bob", saved(spawned(gus)).getMetadata().get("name"));
        // A key with no words after it removes that key.
        server.command(gus, "/admin npc metadata name");
        assertFalse(saved(spawned(gus)).getMetadata().containsKey("name"));
    }

    @Test
    void actionNeedsTypeAndValue() {
        StandInPlayer hal = withChosenNpc("Hal", 700);
        server.command(hal, "/admin npc action say");
        assertEquals("§cУкажите значение.", last(hal));
        server.command(hal, "/admin npc action say &aHello there");
        assertEquals("say", saved(spawned(hal)).getMetadata().get("actionType"));
        // The value is saved with the & codes as typed.
        assertEquals("&aHello there", saved(spawned(hal)).getMetadata().get("actionValue"));
    }

    @Test
    void equipRespawnsTheNpcWithThePlayersItems() {
        StandInPlayer ida = withChosenNpc("Ida", 800);
        int id = id(spawned(ida));
        ida.setItem(0, item(Material.GOLD_SWORD, 0));
        ida.setItem(1, item(Material.LEATHER_BOOTS, 0));
        // Clearing makes index 0 of each packet list belong to the equip command.
        ida.received.clear();
        server.command(ida, "/admin npc equip");
        // Equip destroys the NPC and spawns it again under the same entity id.
        assertArrayEquals(new int[] { id }, packets(ida, ENTITY_DESTROY).get(0).getIntegerArrays().read(0));
        assertEquals(id, id(spawned(ida)));
        // Equipment packet 1 is the boots slot, filled from the player's item slot 1.
        assertEquals(Material.LEATHER_BOOTS, packets(ida, ENTITY_EQUIPMENT).get(1).getItemModifier().read(0).getType());
        assertEquals(Material.GOLD_SWORD, saved(spawned(ida)).getItems()[0].toItemStack().getType());
    }

    @Test
    void moveTeleportsTheNpcToThePlayer() {
        StandInPlayer ivy = withChosenNpc("Ivy", 900.5);
        PacketContainer spawn = spawned(ivy);
        ivy.teleport(new Location(server.world, 900.5, 65, 1, 90, 0));
        server.command(ivy, "/admin npc move");
        PacketContainer teleport = last(packets(ivy, ENTITY_TELEPORT));
        assertEquals(id(spawn), id(teleport));
        // Teleport coordinates are in 1/32 block: 900.5 × 32 = 28816, 65 × 32 = 2080 and 1 × 32 =
        // 32.
        assertEquals(28816, teleport.getIntegers().read(1));
        assertEquals(2080, teleport.getIntegers().read(2));
        assertEquals(32, teleport.getIntegers().read(3));
        // Yaw is sent as a byte of 256 steps: 90° × 256 / 360 = 64.
        assertEquals((byte) 64, teleport.getBytes().read(0));
        assertEquals(ivy.getLocation(), saved(spawn).getLocation());
    }

    @Test
    void clickSaysOncePerCooldownAndOnlyFromNear() {
        StandInPlayer jon = withChosenNpc("Jon", 1000);
        int id = id(spawned(jon));
        server.command(jon, "/admin npc action say &aHello");
        server.use(jon, id, INTERACT);
        // The second click falls within the cooldown, so Hello is sent only once.
        server.use(jon, id, INTERACT);
        assertEquals(1, jon.received.stream().filter("§aHello"::equals).count());
        server.use(jon, id, ATTACK);
        // An attack makes the NPC play an animation.
        assertEquals(id, id(last(packets(jon, ANIMATION))));
        server.command(jon, "/admin npc action say &aBye");
        // At z = -2 Jon is 5 blocks from the NPC at z = 3. The attack from there brings neither
        // the new message nor another animation.
        jon.teleport(new Location(server.world, 1000, 64, -2));
        server.use(jon, id, ATTACK);
        assertFalse(jon.received.contains("§aBye"));
        assertEquals(1, packets(jon, ANIMATION).size());
    }

    @Test
    void clickSendsToTheCoreOrOpensTheMenu() {
        StandInPlayer kim = withChosenNpc("Kim", 1100);
        int id = id(spawned(kim));
        server.command(kim, "/admin npc action server lobby");
        // With the core marked as disconnected, the click only reports that.
        CoreConnector.getInstance().setConnected(false);
        server.use(kim, id, INTERACT);
        assertEquals("§cНет связи с ядром.", last(kim));
        CoreConnector.getInstance().setConnected(true);
        server.use(kim, id, INTERACT);
        // Once connected, the click sends a JOINSERVER action for Kim and lobby, which shows in
        // the console log.
        assertTrue(server.console.received.contains("[mCoreConnector] to the core: PlayerAction(Kim, lobby, JOINSERVER)"));
        server.command(kim, "/admin npc action menu shop");
        server.use(kim, id, INTERACT);
        // The menu is looked up in GuiManager's menus; until shop is registered, the click reports
        // it as missing.
        assertEquals("§cМеню shop не найдено.", last(kim));
        GuiManager.getMenus().put("shop", new IconMenu("shop"));
        server.use(kim, id, INTERACT);
        assertEquals("menu shop opened", last(kim));
    }

    @Test
    void npcTurnsToNearPlayersAndCrouchesWithThem() {
        StandInPlayer lea = withChosenNpc("Lea", 1200);
        // Lea moves to z = 1, two blocks in front of the NPC at z = 3.
        lea.teleport(new Location(server.world, 1200, 64, 1));
        lea.received.clear();
        server.tick(2);
        // Yaw 180° is byte 128, which reads as -128 when signed; the NPC turns toward Lea at the
        // lower z.
        assertEquals(-128, (int) last(packets(lea, ENTITY_LOOK)).getBytes().read(3));
        assertEquals(-27, (int) last(packets(lea, ENTITY_LOOK)).getBytes().read(4));
        assertEquals(-128, (int) last(packets(lea, ENTITY_HEAD_ROTATION)).getBytes().read(0));
        lea.setSneaking(true);
        server.tick(2);
        // Value 2 in the entity flags byte is the crouching bit, sent after the player sneaks.
        assertEquals((byte) 2, last(packets(lea, ENTITY_METADATA)).getWatchableCollectionModifier().read(0).get(0).getValue());
        // At z = 12 Lea is 9 blocks from the NPC.
        lea.teleport(new Location(server.world, 1200, 64, 12));
        lea.received.clear();
        server.tick(4);
        assertEquals(1, packets(lea, ENTITY_LOOK).size());
        // Over four ticks only one look packet is sent, with yaw 0.
        assertEquals(0, (int) packets(lea, ENTITY_LOOK).get(0).getBytes().read(3));
    }

    @Test
    void npcIsShownWhenItsChunkIsSent() {
        int id = id(spawned(withChosenNpc("Mia", 1300)));
        // Ned joins 10 blocks away and is sent the NPC; Oz joins 100 blocks away and is not.
        StandInPlayer ned = server.join("Ned", 1310, 64, 0, 0, 0);
        assertTrue(packets(ned, NAMED_ENTITY_SPAWN).stream().anyMatch(spawn -> id(spawn) == id));
        StandInPlayer oz = server.join("Oz", 1400, 64, 0, 0, 0);
        assertTrue(packets(oz, NAMED_ENTITY_SPAWN).stream().noneMatch(spawn -> id(spawn) == id));
    }

    @Test
    void killRemovesTheLivingEntityInSight() {
        server.op("Pat");
        StandInPlayer pat = server.join("Pat", 1500, 64, 0, 0, 0);
        // Both zombies are 5 blocks out. Pat faces yaw 0 (+z), so only the one straight ahead is
        // in sight.
        StandInEntity zombie = new StandInEntity("zombie", new Location(server.world, 1500, 64, 5));
        StandInEntity aside = new StandInEntity("zombie", new Location(server.world, 1505, 64, 5));
        server.command(pat, "/admin kill");
        assertFalse(zombie.isValid());
        assertTrue(aside.isValid());
    }

    @Test
    void idTellsTheItemInHand() {
        StandInPlayer quinn = server.join("Quinn", 1600, 64, 0, 0, 0);
        server.command(quinn, "/id");
        // The reply is the item id and data value; an empty hand gives 0:0, wool of data 14 gives
        // 35:14 and a diamond sword gives 276:0.
        assertEquals("0:0", last(quinn));
        quinn.setItem(0, item(Material.WOOL, 14));
        server.command(quinn, "/id");
        assertEquals("35:14", last(quinn));
        quinn.setItem(0, item(Material.DIAMOND_SWORD, 0));
        server.command(quinn, "/id");
        assertEquals("276:0", last(quinn));
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void stopDespawnsEveryNpcWithoutPermissionsEx() {
        StandInPlayer rex = withChosenNpc("Rex", 1700);
        int id = id(spawned(rex));
        server.tick(5);
        // This server's config leaves the health bar off, so no objective is sent.
        assertTrue(packets(rex, SCOREBOARD_OBJECTIVE).isEmpty(), "the health bar is off");
        server.stop();
        // Stopping sends a destroy for Rex's NPC.
        assertTrue(packets(rex, ENTITY_DESTROY).stream().anyMatch(destroy -> destroy.getIntegerArrays().read(0)[0] == id));
        assertEquals("[mApi] §aПлагин выключен.", last(server.console.received));
    }
}
