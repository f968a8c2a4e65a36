// Stand-in for CraftBukkit's living entities: a mob of the console's "spawn" command, in the one world.
package console;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.LivingEntity;

import net.minecraft.server.v1_8_R3.Entity;

public class StandInEntity implements LivingEntity {
    private final String type;
    private final Entity handle;
    private Location location;
    private double health = 20;

    public StandInEntity(String type, Location location) {
        this.type = type;
        this.location = location;
        this.handle = new Entity(((CraftWorld) location.getWorld()).getHandle()) {
        };
        ((CraftWorld) location.getWorld()).getEntities().add(this);
    }

    public int getEntityId() {
        return handle.getId();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    public void teleport(Location location) {
        this.location = location;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Location getEyeLocation() {
        // One fixed eye offset of 1.62 for every entity, unlike Bukkit, where it depends on the
        // entity type.
        return getLocation().add(0, 1.62, 0);
    }

    @Override
    public double getHealth() {
        return health;
    }

    /**
     * Any value is accepted, whereas CraftBukkit throws outside zero to maximum health.
     */
    public void setHealth(double health) {
        this.health = health;
    }

    public boolean isValid() {
        return ((CraftWorld) getWorld()).getEntities().contains(this);
    }

    @Override
    public void remove() {
        if (((CraftWorld) getWorld()).getEntities().remove(this)) {
            System.out.println("removed " + this);
        }
    }

    @Override
    public String toString() {
        return type + " #" + getEntityId();
    }
}
