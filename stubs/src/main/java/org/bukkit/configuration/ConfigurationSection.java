// Stand-in for the Bukkit 1.8.8 API: a section of a configuration, its keys addressed by dotted paths.
package org.bukkit.configuration;

import java.util.Map;

public interface ConfigurationSection {
    Map<String, Object> getValues(boolean deep);

    Object get(String path);

    void set(String path, Object value);

    String getString(String path);

    boolean getBoolean(String path);

    long getLong(String path);

    ConfigurationSection getConfigurationSection(String path);
}
