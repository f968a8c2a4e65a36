// Stand-in for the Minecraft 1.8.8 server's PacketPlayOutMapChunk (v1_8_R3): its ChunkMap, one chunk's data.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutMapChunk {
    public static class ChunkMap {
        public byte[] a = new byte[0];
        public int b;
    }
}
