/*
 * Builds a NAMED_ENTITY_SPAWN packet for a player-shaped entity. Integer 0 holds the entity id,
 * integers 1 to 3 the position in 1/32 blocks and integer 4 the held item. Bytes 0 and 1 hold yaw
 * and pitch, and the packet also carries the uuid and a data watcher.
 */
package ru.velrira.mapi.wrappers;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.WrappedDataWatcher;

import java.util.UUID;

/**
 * NAMED_ENTITY_SPAWN, a player entity appearing; the client takes its skin from the tab-list entry of its uuid.
 */
public class WrapperPlayServerNamedEntitySpawn extends AbstractPacket {
    public WrapperPlayServerNamedEntitySpawn() {
        super(new PacketContainer(PacketType.Play.Server.NAMED_ENTITY_SPAWN));
    }

    public void setEntityID(int value) {
        handle.getIntegers().write(0, value);
    }

    public void setPlayerUUID(UUID value) {
        // The client looks this uuid up in its tab list to find the skin, so a PLAYER_INFO add for
        // the same uuid has to reach it first.
        handle.getSpecificModifier(UUID.class).write(0, value);
    }

    public void setX(double value) {
        handle.getIntegers().write(1, fixed(value));
    }

    public void setY(double value) {
        handle.getIntegers().write(2, fixed(value));
    }

    public void setZ(double value) {
        handle.getIntegers().write(3, fixed(value));
    }

    public void setYaw(float value) {
        handle.getBytes().write(0, angle(value));
    }

    public void setPitch(float value) {
        handle.getBytes().write(1, angle(value));
    }

    public void setCurrentItem(int value) {
        // Item id shown in the hand; 0 shows an empty hand.
        handle.getIntegers().write(4, value);
    }

    public void setMetadata(WrappedDataWatcher value) {
        handle.getDataWatcherModifier().write(0, value);
    }
}
