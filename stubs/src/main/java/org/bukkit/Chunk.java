// Stand-in for the Bukkit 1.8.8 API: a 16x16 column of a world, by its chunk coordinates.
package org.bukkit;

public interface Chunk {
    int getX();

    int getZ();
}
