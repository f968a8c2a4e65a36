package ru.velrira.mapi.wrappers;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;

/**
 * A typed view of one ProtocolLib packet. Positions are fixed-point (x32) and angles bytes (x256/360), as the
 * Minecraft 1.8 protocol carries them.
 */
public abstract class AbstractPacket {
    protected PacketContainer handle;

    protected AbstractPacket(PacketContainer handle) {
        this.handle = handle;
    }

    public PacketContainer getHandle() {
        return handle;
    }

    public void sendPacket(Player receiver) {
        ProtocolLibrary.getProtocolManager().sendServerPacket(receiver, handle);
    }

    protected static int fixed(double value) {
        return (int) Math.floor(value * 32);
    }

    protected static byte angle(float degrees) {
        return (byte) (degrees * 256 / 360);
    }
}
