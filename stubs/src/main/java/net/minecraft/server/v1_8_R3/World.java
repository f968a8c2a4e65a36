// Stand-in for the Minecraft 1.8.8 server's World (v1_8_R3).
package net.minecraft.server.v1_8_R3;

public abstract class World {
    public final WorldData worldData;

    protected World(WorldData worldData) {
        this.worldData = worldData;
    }
}
