// Stand-in for the Minecraft 1.8.8 server's WorldServer (v1_8_R3): a world that the server runs.
package net.minecraft.server.v1_8_R3;

public class WorldServer extends World {
    private final MinecraftServer server;

    public WorldServer(MinecraftServer server, WorldData worldData) {
        super(worldData);
        this.server = server;
    }

    public MinecraftServer getMinecraftServer() {
        return server;
    }
}
