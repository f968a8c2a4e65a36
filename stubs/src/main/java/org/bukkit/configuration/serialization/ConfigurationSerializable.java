// Stand-in for the Bukkit 1.8.8 API: an object that a configuration stores as a map of its values.
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
