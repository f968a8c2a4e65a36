/*
 * Holds a world name and three double coordinates read from a config map under "world", "x", "y"
 * and "z". serialize writes them back under the same keys, so loading and then saving keeps all
 * four values.
 */
package ru.velrira.mapi.data.location;

import com.google.common.collect.Maps;

import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

/**
 * A world name and double coordinates that configs can store.
 */
public class LocationDouble implements ConfigurationSerializable {
    private String world;
    private double x, y, z;

    public LocationDouble(Map<String, Object> map) {
        this.world = (String) map.get("world");
        this.x = ((Number) map.get("x")).doubleValue();
        this.y = ((Number) map.get("y")).doubleValue();
        this.z = ((Number) map.get("z")).doubleValue();
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = Maps.newHashMap();
        map.put("world", world);
        map.put("x", x);
        map.put("y", y);
        map.put("z", z);
        return map;
    }
}
