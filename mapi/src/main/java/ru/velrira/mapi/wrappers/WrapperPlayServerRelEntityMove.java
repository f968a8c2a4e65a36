/*
 * Builds a REL_ENTITY_MOVE packet that shifts an entity from the place where the client has it,
 * one signed byte per axis.
 */
package ru.velrira.mapi.wrappers;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

/**
 * REL_ENTITY_MOVE; each step, in blocks, is sent as a byte of 1/32 blocks, so under 4 blocks.
 */
public class WrapperPlayServerRelEntityMove extends AbstractPacket {
    public WrapperPlayServerRelEntityMove() {
        super(new PacketContainer(PacketType.Play.Server.REL_ENTITY_MOVE));
    }

    public void setEntityID(int value) {
        handle.getIntegers().write(0, value);
    }

    public void setDx(double value) {
        // The value goes through fixed, then a byte cast, so 1.5 blocks gives 48. A step of 4
        // blocks gives 128, which wraps to -128.
        handle.getBytes().write(0, (byte) fixed(value));
    }

    public void setDy(double value) {
        handle.getBytes().write(1, (byte) fixed(value));
    }

    public void setDz(double value) {
        handle.getBytes().write(2, (byte) fixed(value));
    }
}
