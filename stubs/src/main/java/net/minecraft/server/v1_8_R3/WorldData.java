// Stand-in for the Minecraft 1.8.8 server's WorldData (v1_8_R3): a world's saved settings, its name among them.
package net.minecraft.server.v1_8_R3;

public class WorldData {
    private final String name;

    public WorldData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
