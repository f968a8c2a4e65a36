// Stand-in for the Bukkit 1.8.8 API: a stack of items of one type, its data value in the durability.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private final Material type;
    private final int amount;
    private final short durability;

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public int getTypeId() {
        return type.getId();
    }

    public int getAmount() {
        return amount;
    }

    public short getDurability() {
        return durability;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (durability == 0 ? "" : ", data " + durability) + "}";
    }
}
