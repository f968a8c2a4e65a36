/*
 * Keeps the global set of registered holograms and, on first use, registers one ProtocolLib
 * listener on outgoing map chunk bulk packets. When a player is sent a chunk that contains a
 * hologram's location, that hologram is shown to the player, so holograms reappear as their chunks
 * reach the client.
 */
package ru.velrira.mapi.entity.hologram;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Set;

import ru.velrira.mapi.mApi;
import ru.velrira.mapi.wrappers.WrapperPlayServerMapChunkBulk;

public class HologramManager {

    private static HologramManager instance;

    private Set<Hologram> holograms;

    private HologramManager() {
        // A concurrent set lets the packet listener iterate while holograms are added or removed.
        holograms = Sets.newConcurrentHashSet();
        ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(mApi.getInstance(), ListenerPriority.NORMAL, PacketType.Play.Server.MAP_CHUNK_BULK) {
            @Override
            public void onPacketSending(PacketEvent event) {
                WrapperPlayServerMapChunkBulk packet = new WrapperPlayServerMapChunkBulk(event.getPacket());
                for (int i = 0; i < packet.getChunks().length; i++) {
                    for (Hologram hologram : holograms) {
                        // Compares chunk coordinates, e.g. a hologram at x 100, z -5 lies in chunk
                        // 6, -1, matched against each chunk in the bulk packet.
                        int chunkX = hologram.getLocation().getChunk().getX(), chunkZ = hologram.getLocation().getChunk().getZ();
                        if (chunkX == packet.getChunksX()[i] && chunkZ == packet.getChunksZ()[i]) {
                            hologram.show(Sets.newHashSet(event.getPlayer()));
                        }
                    }
                }
            }
        });
    }

    public static HologramManager getInstance() {
        if (instance == null) {
            instance = new HologramManager();
        }
        return instance;
    }

    public Set<Hologram> getHolograms() {
        return Collections.unmodifiableSet(holograms);
    }

    public void add(Hologram hologram) {
        holograms.add(hologram);
    }

    public void remove(Hologram hologram) {
        holograms.remove(hologram);
    }
}
