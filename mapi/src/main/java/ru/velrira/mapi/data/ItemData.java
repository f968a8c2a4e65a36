/*
 * Converts an ItemStack to three plain fields and back, so Bukkit configs can store it. The
 * ItemStack constructor reads the type name, amount and durability, and serialize writes them
 * under "type", "amount" and "durability". The map constructor reads those same keys back, and
 * toItemStack then builds a new stack from them.
 */
package ru.velrira.mapi.data;

import com.google.common.collect.Maps;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.ItemStack;

/**
 * Snapshot of an ItemStack (type, amount, durability) that configs can store; AIR included.
 */
public class ItemData implements ConfigurationSerializable {
    private String type;
    private int amount;
    private short durability;

    public ItemData(ItemStack itemStack) {
        this.type = itemStack.getType().name();
        this.amount = itemStack.getAmount();
        this.durability = itemStack.getDurability();
    }

    public ItemData(Map<String, Object> map) {
        this.type = (String) map.get("type");
        // Read through Number and narrowed, so any numeric type the loader hands back is accepted.
        this.amount = ((Number) map.get("amount")).intValue();
        this.durability = ((Number) map.get("durability")).shortValue();
    }

    public ItemStack toItemStack() {
        // Material.valueOf throws IllegalArgumentException when the stored name matches no
        // constant.
        return new ItemStack(Material.valueOf(type), amount, durability);
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = Maps.newHashMap();
        map.put("type", type);
        map.put("amount", amount);
        // Stored widened to int; the map constructor narrows it back with shortValue.
        map.put("durability", (int) durability);
        return map;
    }
}
