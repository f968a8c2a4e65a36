// Stand-in for the Minecraft 1.8.8 server's PlayerInteractManager (v1_8_R3): a player's block interactions, not rebuilt.
package net.minecraft.server.v1_8_R3;

public class PlayerInteractManager {
    public PlayerInteractManager(World world) {
    }
}
