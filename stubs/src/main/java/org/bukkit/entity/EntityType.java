// Stand-in for the Bukkit 1.8.8 API: entity types with their network ids (the one the plug-ins name).
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND(30);

    private final short typeId;

    EntityType(int typeId) {
        this.typeId = (short) typeId;
    }

    public short getTypeId() {
        return typeId;
    }
}
