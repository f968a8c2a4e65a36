// Stand-in for the Bukkit 1.8.8 API: the registry of ConfigurationSerializable classes, by class name, that
// builds them back from their maps (a static deserialize(Map) or a Map constructor).
package org.bukkit.configuration.serialization;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;

/**
 * Unlike Bukkit, aliases are only full class names, and a failing deserialize or constructor
 * throws here where Bukkit logs it and returns null.
 */
public class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";
    private static final Map<String, Class<? extends ConfigurationSerializable>> aliases = new HashMap<>();

    static {
        registerClass(Location.class);
    }

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz) {
        aliases.put(getAlias(clazz), clazz);
    }

    public static String getAlias(Class<? extends ConfigurationSerializable> clazz) {
        return clazz.getName();
    }

    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        Class<? extends ConfigurationSerializable> clazz = aliases.get(args.get(SERIALIZED_TYPE_KEY));
        if (clazz == null) {
            throw new IllegalArgumentException("Specified class does not exist ('" + args.get(SERIALIZED_TYPE_KEY) + "')");
        }
        try {
            try {
                return (ConfigurationSerializable) clazz.getMethod("deserialize", Map.class).invoke(null, args);
            } catch (NoSuchMethodException e) {
                return clazz.getConstructor(Map.class).newInstance(args);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
