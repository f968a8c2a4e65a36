/*
 * Builds an ENTITY_TELEPORT packet that places an entity at absolute coordinates. Integers 1 to 3
 * hold x, y and z in 1/32 blocks, and bytes 0 and 1 hold yaw and pitch as byte angles.
 */
package ru.velrira.mapi.wrappers;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

public class WrapperPlayServerEntityTeleport extends AbstractPacket {
    public WrapperPlayServerEntityTeleport() {
        super(new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT));
    }

    public void setEntityID(int value) {
        handle.getIntegers().write(0, value);
    }

    public void setX(double value) {
        // fixed floors the scaled value, so x 110.5 becomes 3536 and -0.01 becomes -1.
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
}
