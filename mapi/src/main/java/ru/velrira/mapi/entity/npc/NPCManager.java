/*
 * Owns every live NPC, keyed by entity id, and connects them to the game. It loads saved NPCs from
 * npc.yml, turns USE_ENTITY packets aimed at an NPC into NPCInteractEvents, and spawns NPCs again
 * for a player whenever a chunk bulk containing their chunk is sent. All of this is set up once,
 * by the first getInstance call, so interaction events and chunk respawns only happen after that
 * call.
 */
package ru.velrira.mapi.entity.npc;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.v1_8_R3.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Player;

import ru.velrira.mapi.data.NPCData;
import ru.velrira.mapi.entity.npc.events.NPCInteractEvent;
import ru.velrira.mapi.mApi;
import ru.velrira.mapi.utils.Config;
import ru.velrira.mapi.utils.DistanceUtils;
import ru.velrira.mapi.utils.skins.SkinManager;
import ru.velrira.mapi.wrappers.WrapperPlayClientUseEntity;
import ru.velrira.mapi.wrappers.WrapperPlayServerMapChunkBulk;

public class NPCManager {
    /**
     * Concurrent because the packet listeners read it, which ProtocolLib may do off the main
     * thread, while create, kill and load change it.
     */
    static Map<Integer, EntityNPC> entities = new ConcurrentHashMap<>();

    private static FileConfiguration config;
    private static NPCManager instance;

    private NPCManager() {
        // config is assigned here, before load reads it at the end of the constructor.
        config = Config.get(mApi.getInstance(), "npc.yml");
        Bukkit.getPluginManager().registerEvents(new NPCListener(), mApi.getInstance());

        ProtocolLibrary.getProtocolManager().addPacketListener(
                new PacketAdapter(mApi.getInstance(), ListenerPriority.NORMAL, PacketType.Play.Client.USE_ENTITY) {
                    @Override
                    public void onPacketReceiving(PacketEvent event) {
                        WrapperPlayClientUseEntity packet = new WrapperPlayClientUseEntity(event.getPacket());
                        EntityNPC npc = entities.get(packet.getTarget());
                        // Packets for ids that are not NPCs are ignored, and so are clicks on an
                        // NPC more than 4 blocks from the player.
                        if (npc == null || DistanceUtils.distance(event.getPlayer().getLocation(), npc.locX, npc.locY, npc.locZ) > 4)
                            return;

                        Bukkit.getPluginManager().callEvent(new NPCInteractEvent(event.getPlayer(), npc, packet.getType()));
                    }
                });
        ProtocolLibrary.getProtocolManager().addPacketListener(
                new PacketAdapter(mApi.getInstance(), ListenerPriority.NORMAL, PacketType.Play.Server.MAP_CHUNK_BULK) {
                    @Override
                    public void onPacketSending(PacketEvent event) {
                        WrapperPlayServerMapChunkBulk packet = new WrapperPlayServerMapChunkBulk(event.getPacket());
                        // The client forgets entities in chunks it unloads, so each NPC whose
                        // chunk appears in this packet is spawned again for the receiving player.
                        // An NPC is spawned once for each matching chunk entry.
                        for (int i = 0; i < packet.getChunks().length; i++)
                            for (EntityNPC npc : NPCManager.getEntities().values()) {
                                int chunkX = npc.getLocation().getChunk().getX();
                                int chunkZ = npc.getLocation().getChunk().getZ();
                                if (chunkX == packet.getChunksX()[i] && chunkZ == packet.getChunksZ()[i])
                                    npc.spawn(event.getPlayer());
                            }
                    }
                });

        load();
    }

    public static NPCManager getInstance() {
        if (instance == null)
            instance = new NPCManager();
        return instance;
    }

    public static boolean isNPC(int id) {
        return entities.containsKey(id);
    }

    public static Map<Integer, EntityNPC> getEntities() {
        return Collections.unmodifiableMap(entities);
    }

    /**
     * Same as the three-argument form with no player to copy equipment from.
     */
    public static EntityNPC create(Location location, String skin) {
        return create(location, skin, null);
    }

    /**
     * Builds a profile with a random UUID and, as the name, the last 12 characters of its string.
     * For example, a UUID ending in -123456789abc gets the name 123456789abc. When a player is
     * given, the NPC copies that player's held item and armor.
     */
    public static EntityNPC create(Location location, String skin, Player player) {
        UUID uuid = UUID.randomUUID();
        String name = uuid.toString().substring(uuid.toString().length() - 12);
        GameProfile profile = new GameProfile(uuid, name);

        // A skin whose lookup fails leaves the NPC without one.
        Property property = skin == null ? null : SkinManager.getProperty(skin);
        if (property != null)
            profile.getProperties().put("textures", property);

        EntityNPC npc = new EntityNPC(((CraftWorld) location.getWorld()).getHandle(), profile);
        npc.setLocation(location);

        if (player != null)
            npc.setInventory(new NPCInventory(npc, player));

        // Spawns for online players, then adds the NPC to entities under its entity id.
        npc.spawn();
        entities.put(npc.getId(), npc);
        return npc;
    }

    public static FileConfiguration getConfig() {
        return config;
    }

    /**
     * Despawns each NPC for all online players and empties the registry. Entries saved in npc.yml
     * are not touched here.
     */
    public static void killAll() {
        for (EntityNPC npc : entities.values())
            npc.despawn();
        entities.clear();
    }

    public static void kill(EntityNPC npc) {
        npc.despawn();
        entities.remove(npc.getId());
    }

    /**
     * Each key under the npc section is a UUID string and each value an NPCData. The NPC keeps
     * that UUID and derives its name the same way create does.
     */
    private void load() {
        for (String key : config.getConfigurationSection("npc").getValues(false).keySet()) {
            NPCData data = (NPCData) config.get("npc." + key);
            WorldServer world = ((CraftWorld) data.getLocation().getWorld()).getHandle();

            UUID uuid = UUID.fromString(key);
            String name = uuid.toString().substring(uuid.toString().length() - 12);
            GameProfile profile = new GameProfile(uuid, name);
            // The skin is applied only when both the value and the signature are stored.
            if (data.getSkinSignature() != null && data.getSkinValue() != null)
                profile.getProperties().put("textures", new Property("textures", data.getSkinValue(), data.getSkinSignature()));

            EntityNPC npc = new EntityNPC(world, profile);
            npc.setLocation(data.getLocation());
            npc.setInventory(new NPCInventory(npc, data.getItems()));
            npc.spawn();
            // Metadata is copied after spawn. Only NPCListener reads it, and no packet depends on
            // it.
            for (Map.Entry<String, String> entry : data.getMetadata().entrySet())
                npc.setMetadata(entry.getKey(), entry.getValue());
            entities.put(npc.getId(), npc);
        }
    }

}
