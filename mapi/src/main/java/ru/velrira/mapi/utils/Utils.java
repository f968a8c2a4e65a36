package ru.velrira.mapi.utils;

import javafx.util.Pair;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Utils {
    /**
     * Yaw (key) and pitch (value) that turn a head at (x, y, z) toward the player's eyes, in Minecraft's angles:
     * yaw 0 faces +z and 90 faces -x; a positive pitch looks down.
     */
    public static Pair<Float, Float> getHeadFacingBetween(Player player, double x, double y, double z) {
        Location eye = player.getEyeLocation();
        double dx = eye.getX() - x, dy = eye.getY() - y, dz = eye.getZ() - z;
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float pitch = (float) Math.toDegrees(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        return new Pair<>(yaw, pitch);
    }
}
