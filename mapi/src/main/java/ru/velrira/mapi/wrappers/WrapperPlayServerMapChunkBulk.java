package ru.velrira.mapi.wrappers;

import com.comphenix.protocol.events.PacketContainer;

import net.minecraft.server.v1_8_R3.PacketPlayOutMapChunk;

/**
 * MAP_CHUNK_BULK, the chunks sent to a player; the i-th chunk is at (getChunksX()[i], getChunksZ()[i]).
 */
public class WrapperPlayServerMapChunkBulk extends AbstractPacket {
    public WrapperPlayServerMapChunkBulk(PacketContainer packet) {
        super(packet);
    }

    public int[] getChunksX() {
        return handle.getIntegerArrays().read(0);
    }

    public int[] getChunksZ() {
        return handle.getIntegerArrays().read(1);
    }

    public PacketPlayOutMapChunk.ChunkMap[] getChunks() {
        return handle.getSpecificModifier(PacketPlayOutMapChunk.ChunkMap[].class).read(0);
    }
}
