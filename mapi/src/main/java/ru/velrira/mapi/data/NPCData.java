/*
 * Snapshot of an NPC's skin texture value and signature, location, five item slots and string
 * metadata, stored through Bukkit configuration serialization. One constructor copies these from a
 * live EntityNPC, and the map constructor rebuilds them from the map that serialize writes, so
 * both must use the same keys.
 */
package ru.velrira.mapi.data;

import com.google.common.base.Objects;
import com.google.common.collect.Maps;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

import ru.velrira.mapi.entity.npc.EntityNPC;

public class NPCData implements ConfigurationSerializable {
    private String skinValue;
    private String skinSignature;
    private Location location;
    /**
     * Both serialization loops assume exactly five slots, written as keys item0 to item4.
     */
    private ItemData[] items = new ItemData[5];
    private Map<String, String> metadata = new HashMap<>();

    public NPCData(EntityNPC npc) {
        PropertyMap propertyMap = npc.getProfile().getProperties();
        // Only the first textures property is kept; when the profile has none, both skin fields
        // stay null.
        Iterator<Property> iter = propertyMap.get("textures").iterator();
        if (iter.hasNext()) {
            Property skin = iter.next();
            this.skinValue = skin.getValue();
            this.skinSignature = skin.getSignature();
        }
        this.location = npc.getLocation();
        this.items = npc.getInventory().getItems();

        // Entries are copied into this object's own HashMap rather than sharing the NPC's map
        // instance.
        metadata.putAll(npc.getMetadata());
    }

    @SuppressWarnings("unchecked")
    public NPCData(Map<String, Object> ser) {
        // An NPC saved without a skin has null here, and loads without one.
        this.skinValue = (String) ser.get("skinValue");
        this.skinSignature = (String) ser.get("skinSignature");
        this.location = (Location) ser.get("location");
        for (int i = 0; i < 5; i++) {
            // A missing key leaves that slot null, so a map holding only item0 gives one item and
            // four nulls.
            items[i] = (ItemData) ser.get("item" + i);
        }
        // A map without a metadata entry loads with an empty map instead of null.
        metadata = (Map<String, String>) ser.getOrDefault("metadata", new HashMap<>());
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public String getSkinValue() {
        return skinValue;
    }

    public String getSkinSignature() {
        return skinSignature;
    }

    public Location getLocation() {
        return location;
    }

    public ItemData[] getItems() {
        return items;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = Maps.newHashMap();
        map.put("skinValue", this.skinValue);
        map.put("skinSignature", this.skinSignature);
        map.put("location", this.location);
        // Slots go out as item0 to item4, the keys the map constructor reads back.
        for (int i = 0; i < 5; i++) map.put("item" + i, this.items[i]);
        map.put("metadata", this.metadata);

        return map;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("skinValue", skinValue)
                .add("skinSignature", skinSignature)
                .add("location", location)
                .add("items", items)
                .add("metadata", metadata)
                .toString();
    }
}
