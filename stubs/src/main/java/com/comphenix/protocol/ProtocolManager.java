// Stand-in for ProtocolLib: sends packets to players and runs the packet listeners.
package com.comphenix.protocol;

import org.bukkit.entity.Player;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketListener;

public interface ProtocolManager {
    void addPacketListener(PacketListener listener);

    void sendServerPacket(Player receiver, PacketContainer packet);

    /** A packet that the player's client sent, as the server receives it. */
    void recieveClientPacket(Player sender, PacketContainer packet);
}
