/*
 * Builds an ENTITY_METADATA packet that updates an entity the client already has. setMetadata
 * writes the whole list at once, and the client changes only the indices that list contains.
 */
package ru.velrira.mapi.wrappers;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.WrappedWatchableObject;

import java.util.List;

public class WrapperPlayServerEntityMetadata extends AbstractPacket {
    public WrapperPlayServerEntityMetadata() {
        super(new PacketContainer(PacketType.Play.Server.ENTITY_METADATA));
    }

    public void setEntityID(int value) {
        handle.getIntegers().write(0, value);
    }

    public void setMetadata(List<WrappedWatchableObject> value) {
        handle.getWatchableCollectionModifier().write(0, value);
    }
}
