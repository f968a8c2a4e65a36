/*
 * Each constant names the ProtocolLib particle of the same name. display builds one packet from
 * the constant, the centre, the offsets, the speed and the count, then sends that same packet to
 * each player in the centre's world who is close enough.
 */
package ru.velrira.mapi.utils.particles;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Particles sent as Minecraft 1.8 WORLD_PARTICLES packets.
 */
public enum ParticleEffect {
    FLAME, FIREWORKS_SPARK;

    /**
     * One packet of amount particles at center, to every player in center's world within range of it.
     */
    public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
        PacketContainer packet = new PacketContainer(PacketType.Play.Server.WORLD_PARTICLES);
        // name() must match an EnumWrappers.Particle constant, or valueOf throws.
        packet.getParticles().write(0, EnumWrappers.Particle.valueOf(name()));
        packet.getFloat().write(0, (float) center.getX()).write(1, (float) center.getY()).write(2, (float) center.getZ())
                .write(3, offsetX).write(4, offsetY).write(5, offsetZ).write(6, speed);
        packet.getIntegers().write(0, amount);
        for (Player player : center.getWorld().getEntitiesByClass(Player.class)) {
            // Compares squared distances, which avoids a square root; with range 16, a player 10
            // blocks away passes because 100 ≤ 256.
            if (player.getLocation().distanceSquared(center) <= range * range) {
                ProtocolLibrary.getProtocolManager().sendServerPacket(player, packet);
            }
        }
    }
}
