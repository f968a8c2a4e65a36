// Stand-in for the Minecraft 1.8.8 server's EntityPlayer (v1_8_R3): a player entity with its game profile.
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

public class EntityPlayer extends Entity {
    private final GameProfile profile;

    public EntityPlayer(MinecraftServer server, WorldServer world, GameProfile profile, PlayerInteractManager interactManager) {
        super(world);
        this.profile = profile;
        this.uniqueID = profile.getId();
    }

    public GameProfile getProfile() {
        return profile;
    }

    public String getName() {
        return profile.getName();
    }
}
