// Stand-in for the Bukkit 1.8.8 API: a world, its entities and chunks.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Entity;

public interface World {
    String getName();

    <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls);

    Chunk getChunkAt(Location location);
}
