// Stand-in for CraftBukkit 1.8.8's CraftWorld: the Bukkit face of the server's world, its entities in a list.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.server.v1_8_R3.MinecraftServer;
import net.minecraft.server.v1_8_R3.WorldData;
import net.minecraft.server.v1_8_R3.WorldServer;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;

/**
 * Unlike CraftBukkit, getEntities hands out the live list, so changing it changes this world's
 * entities.
 */
public class CraftWorld implements World {
    private final WorldServer handle;
    private final List<Entity> entities = new ArrayList<>();

    public CraftWorld(String name) {
        handle = new WorldServer(new MinecraftServer(), new WorldData(name));
    }

    public WorldServer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return handle.worldData.getName();
    }

    public List<Entity> getEntities() {
        return entities;
    }

    @Override
    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls) {
        return entities.stream().filter(cls::isInstance).map(cls::cast).collect(Collectors.toList());
    }

    @Override
    public Chunk getChunkAt(Location location) {
        int x = (int) Math.floor(location.getX()) >> 4, z = (int) Math.floor(location.getZ()) >> 4;
        return new Chunk() {
            @Override
            public int getX() {
                return x;
            }

            @Override
            public int getZ() {
                return z;
            }
        };
    }
}
