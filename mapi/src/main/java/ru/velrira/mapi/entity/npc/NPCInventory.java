/*
 * Holds the five equipment slots an NPC shows: index 0 is the held item and 1 to 4 are armor.
 * Copying from a player takes Bukkit's armor order, boots first.
 */
package ru.velrira.mapi.entity.npc;

import org.bukkit.entity.Player;

import ru.velrira.mapi.data.ItemData;

public class NPCInventory {
    private EntityNPC npc;
    private ItemData[] items = new ItemData[5];

    public NPCInventory(EntityNPC npc) {
        this.npc = npc;
    }

    public NPCInventory(EntityNPC npc, Player player) {
        this.npc = npc;

        items[0] = new ItemData(player.getItemInHand());
        for (int i = 0; i < 4; i++)
            items[i + 1] = new ItemData(player.getInventory().getArmorContents()[i]);
    }

    /**
     * Keeps the given array itself. spawn reads indices 0 to 4, so the array needs at least five
     * entries.
     */
    public NPCInventory(EntityNPC npc, ItemData[] items) {
        this.npc = npc;
        this.items = items;
    }

    public EntityNPC getNpc() {
        return npc;
    }

    public ItemData[] getItems() {
        return items;
    }
}
