// Stand-in for the Bukkit 1.8.8 API: a configuration read from and written to YAML with SnakeYAML. A map with
// the "==" key holds a ConfigurationSerializable, built back through ConfigurationSerialization.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit, lists are not walked here, so a "==" map inside a list loads as a plain map and a
 * serializable object in a list is not saved as one.
 */
public class YamlConfiguration extends FileConfiguration {

    /** A missing file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Object root = new Yaml().load(reader);
            // A root that is not a map leaves the configuration empty without a message, where
            // Bukkit logs it as invalid.
            if (root instanceof Map) {
                fill(config, (Map<?, ?>) root);
            }
        } catch (FileNotFoundException e) {
            return config;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return config;
    }

    /** Plain maps become sections; serialized objects are built inner ones first. */
    private static void fill(MemorySection section, Map<?, ?> values) {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            Object value = load(entry.getValue());
            if (value instanceof Map) {
                MemorySection child = new MemorySection();
                fill(child, (Map<?, ?>) value);
                value = child;
            }
            section.set(entry.getKey().toString(), value);
        }
    }

    private static Object load(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            map.put(entry.getKey().toString(), load(entry.getValue()));
        }
        return map.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY) ? ConfigurationSerialization.deserializeObject(map) : map;
    }

    @Override
    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(plain(this), writer);
        }
    }

    private static Object plain(Object value) {
        Map<?, ?> source;
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof MemorySection) {
            source = ((MemorySection) value).getValues(false);
        } else if (value instanceof ConfigurationSerializable) {
            map.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, ConfigurationSerialization.getAlias(((ConfigurationSerializable) value).getClass()));
            source = ((ConfigurationSerializable) value).serialize();
        } else if (value instanceof Map) {
            source = (Map<?, ?>) value;
        } else {
            return value;
        }
        for (Map.Entry<?, ?> entry : source.entrySet()) {
            map.put(entry.getKey().toString(), plain(entry.getValue()));
        }
        return map;
    }
}
