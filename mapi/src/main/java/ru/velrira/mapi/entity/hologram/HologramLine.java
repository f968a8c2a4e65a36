/*
 * Base for one row of a hologram, holding its parent and a server-side entity that clients see
 * only through packets. Height comes from the row's index in the parent: rows sit 0.25 apart and
 * the last row is at the hologram's y. Subclasses build the entity in createEntity and send it in
 * spawn, while the move methods update the entity and send teleport or relative move packets to
 * the given players.
 */
package ru.velrira.mapi.entity.hologram;

import com.comphenix.protocol.wrappers.WrappedDataWatcher;
import com.google.common.base.Preconditions;

import java.util.Set;

import net.minecraft.server.v1_8_R3.Entity;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

import ru.velrira.mapi.wrappers.AbstractPacket;
import ru.velrira.mapi.wrappers.WrapperPlayServerEntityTeleport;
import ru.velrira.mapi.wrappers.WrapperPlayServerRelEntityMove;
import ru.velrira.mapi.wrappers.WrapperPlayServerSpawnEntityLiving;

public abstract class HologramLine {

    protected Hologram parent;
    protected Entity entity;

    public HologramLine() { }

    public HologramLine(Hologram parent) {
        this.parent = parent;
    }

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public Hologram getParent() {
        return parent;
    }

    /**
     * Index in the parent's line list, so 0 is the highest row; -1 when this line is not in the
     * list.
     */
    public int offset() {
        return parent.getLines().indexOf(this);
    }

    public void move(Location loc, Set<Player> players) {
        // Lines whose entity was never created are skipped.
        if (entity == null)
            return;
        // An empty recipient set throws IllegalStateException, which also happens when a hologram
        // with no viewers is moved and a line has an entity.
        Preconditions.checkState(players.size() > 0, "No recipients");
        entity.setLocation(loc.getX(), loc.getY() + (parent.size() - 1) * .25 - offset() * .25, loc.getZ(), entity.yaw, entity.pitch);
        for (Player player : players)
            getEntityTeleportPacket(loc).sendPacket(player);
    }

    public void move(Vector v, Set<Player> players) {
        if (entity == null)
            return;
        Preconditions.checkState(players.size() > 0, "No recipients");
        // Relative move: the delta is added to the entity's own coordinates, so the spacing
        // between rows is kept.
        entity.setLocation(entity.locX + v.getX(), entity.locY + v.getY(), entity.locZ + v.getZ(), entity.yaw, entity.pitch);
        for (Player player : players)
            getEntityMovePacket(v).sendPacket(player);
    }

    protected AbstractPacket getEntitySpawnPacket() {
        Preconditions.checkNotNull(entity, "Can not spawn null entity.");
        WrapperPlayServerSpawnEntityLiving packet = new WrapperPlayServerSpawnEntityLiving();
        packet.setEntityID(entity.getId());
        packet.setType(EntityType.ARMOR_STAND);
        packet.setX(entity.locX);
        packet.setY(entity.locY);
        packet.setZ(entity.locZ);
        // Metadata is taken from the entity's data watcher, so properties set in createEntity go
        // to the client together with the spawn.
        packet.setMetadata(new WrappedDataWatcher(entity.getDataWatcher()));
        return packet;
    }

    protected AbstractPacket getEntityMovePacket(Vector v) {
        Preconditions.checkNotNull(entity, "Can not move null entity.");
        WrapperPlayServerRelEntityMove packet = new WrapperPlayServerRelEntityMove();
        packet.setEntityID(entity.getId());
        packet.setDx(v.getX());
        packet.setDy(v.getY());
        packet.setDz(v.getZ());
        return packet;
    }

    /**
     * Position comes from the given location and this line's offset, with lines 0.25 apart. With
     * 3 lines, offset 0 sits at y+0.5 and offset 2 at y.
     */
    protected AbstractPacket getEntityTeleportPacket(Location loc) {
        Preconditions.checkNotNull(entity, "Can not teleport null entity.");
        WrapperPlayServerEntityTeleport packet = new WrapperPlayServerEntityTeleport();
        packet.setEntityID(entity.getId());
        packet.setX(loc.getX());
        packet.setY(loc.getY() + (parent.size() - 1) * .25 - offset() * .25);
        packet.setZ(loc.getZ());
        return packet;
    }

    public abstract void spawn();

    public abstract void createEntity();

}
