/*
 * Builds an ENTITY_HEAD_ROTATION packet, which turns only the head; the yaw is stored as a byte
 * angle, so 90 degrees becomes 64.
 */
package ru.velrira.mapi.wrappers;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

public class WrapperPlayServerEntityHeadRotation extends AbstractPacket {
    public WrapperPlayServerEntityHeadRotation() {
        super(new PacketContainer(PacketType.Play.Server.ENTITY_HEAD_ROTATION));
    }

    public void setEntityID(int value) {
        handle.getIntegers().write(0, value);
    }

    public void setHeadYaw(float value) {
        handle.getBytes().write(0, angle(value));
    }
}
