package ru.velrira.mapi.utils;

import org.bukkit.Location;

public class MathUtils {
    /**
     * A new point on the level circle of that radius around center, at that angle; center is not changed.
     */
    public static Location relativePoint(Location center, double degrees, double radius) {
        double radians = Math.toRadians(degrees);
        return new Location(center.getWorld(), center.getX() + radius * Math.cos(radians), center.getY(), center.getZ() + radius * Math.sin(radians));
    }
}
