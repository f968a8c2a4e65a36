// Stand-in for the Minecraft 1.8.8 server's MinecraftServer (v1_8_R3): the server itself, not rebuilt.
package net.minecraft.server.v1_8_R3;

public class MinecraftServer {
}
