/*
 * Builds an ENTITY_DESTROY packet; the id array written at index 0 lists every entity the client
 * removes with this one packet.
 */
package ru.velrira.mapi.wrappers;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

public class WrapperPlayServerEntityDestroy extends AbstractPacket {
    public WrapperPlayServerEntityDestroy() {
        super(new PacketContainer(PacketType.Play.Server.ENTITY_DESTROY));
    }

    public void setEntityIds(int[] value) {
        handle.getIntegerArrays().write(0, value);
    }
}
