// Stand-in for the Minecraft 1.8.8 server's Entity (v1_8_R3): id, position, facing, metadata and bounding box.
package net.minecraft.server.v1_8_R3;

import java.util.UUID;

public abstract class Entity {
    private static int entityCount = 1;
    private final int id = entityCount++;
    public World world;
    public double locX, locY, locZ;
    public float yaw, pitch;
    public boolean dead;
    protected UUID uniqueID = UUID.randomUUID();
    protected DataWatcher datawatcher = new DataWatcher();
    private AxisAlignedBB boundingBox;

    public Entity(World world) {
        this.world = world;
        // Only indexes 0, 2 and 3 are set, while the game's Entity also watches 1 (air) and 4
        // (silent).
        datawatcher.watch(0, (byte) 0);
        datawatcher.watch(2, "");
        datawatcher.watch(3, (byte) 0);
    }

    public int getId() {
        return id;
    }

    public World getWorld() {
        return world;
    }

    public UUID getUniqueID() {
        return uniqueID;
    }

    public DataWatcher getDataWatcher() {
        return datawatcher;
    }

    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        locX = x;
        locY = y;
        locZ = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public String getCustomName() {
        return datawatcher.getString(2);
    }

    public void setCustomName(String name) {
        datawatcher.watch(2, name);
    }

    public void setCustomNameVisible(boolean visible) {
        datawatcher.watch(3, (byte) (visible ? 1 : 0));
    }

    /** Flag 0x20 of the entity flags (index 0). */
    public void setInvisible(boolean invisible) {
        flag(0, 0x20, invisible);
    }

    /** Sets the bounding box. */
    public void a(AxisAlignedBB boundingBox) {
        this.boundingBox = boundingBox;
    }

    protected void flag(int index, int mask, boolean on) {
        byte flags = (Byte) datawatcher.get(index);
        datawatcher.watch(index, (byte) (on ? flags | mask : flags & ~mask));
    }
}
