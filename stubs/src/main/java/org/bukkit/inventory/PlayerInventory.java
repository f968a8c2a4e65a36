// Stand-in for the Bukkit 1.8.8 API: a player's inventory (the armour part).
package org.bukkit.inventory;

public interface PlayerInventory {
    /** Boots, leggings, chestplate, helmet; an empty slot is AIR. */
    ItemStack[] getArmorContents();
}
