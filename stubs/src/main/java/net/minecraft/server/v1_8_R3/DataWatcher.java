// Stand-in for the Minecraft 1.8.8 server's DataWatcher (v1_8_R3): an entity's metadata by index.
package net.minecraft.server.v1_8_R3;

import java.util.Map;
import java.util.TreeMap;

public class DataWatcher {
    private final Map<Integer, Object> values = new TreeMap<>();

    public void watch(int index, Object value) {
        values.put(index, value);
    }

    public Object get(int index) {
        return values.get(index);
    }

    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
