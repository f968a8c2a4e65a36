package ru.velrira.mapi.utils;

import org.bukkit.Location;

public class DistanceUtils {
    /**
     * Straight-line distance; the location's world is not compared.
     */
    public static double distance(Location location, double x, double y, double z) {
        double dx = location.getX() - x, dy = location.getY() - y, dz = location.getZ() - z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
