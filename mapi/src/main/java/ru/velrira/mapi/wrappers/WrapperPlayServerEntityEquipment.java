/*
 * Builds an ENTITY_EQUIPMENT packet: integer 0 holds the entity id, integer 1 the slot, and the
 * item modifier the stack shown in that slot. One packet sets one slot, so dressing several slots
 * takes one packet each.
 */
package ru.velrira.mapi.wrappers;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.inventory.ItemStack;

/**
 * ENTITY_EQUIPMENT; slot 0 is the held item, 1 to 4 boots, leggings, chestplate, helmet.
 */
public class WrapperPlayServerEntityEquipment extends AbstractPacket {
    public WrapperPlayServerEntityEquipment() {
        super(new PacketContainer(PacketType.Play.Server.ENTITY_EQUIPMENT));
    }

    public void setEntityID(int value) {
        handle.getIntegers().write(0, value);
    }

    public void setSlot(int value) {
        handle.getIntegers().write(1, value);
    }

    public void setItem(ItemStack value) {
        handle.getItemModifier().write(0, value);
    }
}
