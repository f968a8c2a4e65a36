/*
 * Holds a world name and three int coordinates read from a config map under "world", "x", "y" and
 * "z", and serialize writes them back under the same keys.
 */
package ru.velrira.mapi.data.location;

import com.google.common.collect.Maps;

import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

/**
 * A world name and int coordinates that configs can store.
 */
public class LocationInteger implements ConfigurationSerializable {
    private String world;
    private int x, y, z;

    public LocationInteger(Map<String, Object> map) {
        this.world = (String) map.get("world");
        // intValue drops any fraction, so a stored 10.7 loads as 10.
        this.x = ((Number) map.get("x")).intValue();
        this.y = ((Number) map.get("y")).intValue();
        this.z = ((Number) map.get("z")).intValue();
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
