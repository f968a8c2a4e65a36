// Stand-in for the Bukkit 1.8.8 API: item and block types with their numeric ids (a part of the list).
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), WOOD(5), WOOL(35), IRON_SWORD(267), DIAMOND_SWORD(276), GOLD_SWORD(283),
    LEATHER_HELMET(298), LEATHER_CHESTPLATE(299), LEATHER_LEGGINGS(300), LEATHER_BOOTS(301), DIAMOND_HELMET(310),
    DIAMOND_CHESTPLATE(311), DIAMOND_LEGGINGS(312), DIAMOND_BOOTS(313), SKULL_ITEM(397);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
