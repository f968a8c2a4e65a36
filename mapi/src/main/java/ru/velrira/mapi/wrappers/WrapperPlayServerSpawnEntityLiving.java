/*
 * Builds a SPAWN_ENTITY_LIVING packet for a mob-type entity. Integer 0 holds the entity id,
 * integer 1 the type id and integers 2 to 4 the position in 1/32 blocks, and a data watcher
 * carries the starting metadata.
 */
package ru.velrira.mapi.wrappers;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.WrappedDataWatcher;

import org.bukkit.entity.EntityType;

public class WrapperPlayServerSpawnEntityLiving extends AbstractPacket {
    public WrapperPlayServerSpawnEntityLiving() {
        super(new PacketContainer(PacketType.Play.Server.SPAWN_ENTITY_LIVING));
    }

    public void setEntityID(int value) {
        handle.getIntegers().write(0, value);
    }

    public void setType(EntityType value) {
        // EntityType.getTypeId returns a short, which is widened to fill the integer field.
        handle.getIntegers().write(1, (int) value.getTypeId());
    }

    public void setX(double value) {
        handle.getIntegers().write(2, fixed(value));
    }

    public void setY(double value) {
        handle.getIntegers().write(3, fixed(value));
    }

    public void setZ(double value) {
        handle.getIntegers().write(4, fixed(value));
    }

    public void setMetadata(WrappedDataWatcher value) {
        handle.getDataWatcherModifier().write(0, value);
    }
}
