// Stand-in for the Minecraft 1.8.8 server's EntityArmorStand (v1_8_R3): its flags at metadata index 10.
package net.minecraft.server.v1_8_R3;

public class EntityArmorStand extends Entity {
    public EntityArmorStand(World world) {
        super(world);
        datawatcher.watch(10, (byte) 0);
    }

    public void setSmall(boolean small) {
        flag(10, 0x01, small);
    }

    public void setGravity(boolean gravity) {
        flag(10, 0x02, gravity);
    }

    public void setBasePlate(boolean basePlate) {
        flag(10, 0x08, basePlate);
    }
}
