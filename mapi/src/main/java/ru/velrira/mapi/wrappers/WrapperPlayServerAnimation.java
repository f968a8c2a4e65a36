package ru.velrira.mapi.wrappers;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

/**
 * ANIMATION; the animation field left at 0 swings the arm.
 */
public class WrapperPlayServerAnimation extends AbstractPacket {
    public WrapperPlayServerAnimation() {
        super(new PacketContainer(PacketType.Play.Server.ANIMATION));
    }

    public void setEntityID(int value) {
        handle.getIntegers().write(0, value);
    }
}
