/*
 * Wraps a received packet, reading the clicked entity's id from the first integer field and the
 * click action from the first entity-use-action field.
 */
package ru.velrira.mapi.wrappers;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

/**
 * USE_ENTITY, received when a player clicks an entity.
 */
public class WrapperPlayClientUseEntity extends AbstractPacket {
    public WrapperPlayClientUseEntity(PacketContainer packet) {
        super(packet);
    }

    public int getTarget() {
        return handle.getIntegers().read(0);
    }

    public EnumWrappers.EntityUseAction getType() {
        return handle.getEntityUseActions().read(0);
    }
}
