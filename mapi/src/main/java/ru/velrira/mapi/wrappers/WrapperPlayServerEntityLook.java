package ru.velrira.mapi.wrappers;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

/**
 * ENTITY_LOOK; its bytes are those of the entity packet, the relative move (0-2) unused before yaw and pitch.
 */
public class WrapperPlayServerEntityLook extends AbstractPacket {
    public WrapperPlayServerEntityLook() {
        super(new PacketContainer(PacketType.Play.Server.ENTITY_LOOK));
    }

    public void setEntityID(int value) {
        handle.getIntegers().write(0, value);
    }

    public void setYaw(float value) {
        handle.getBytes().write(3, angle(value));
    }

    public void setPitch(float value) {
        handle.getBytes().write(4, angle(value));
    }

    public void setOnGround(boolean value) {
        handle.getBooleans().write(0, value);
    }
}
