// Stand-in for ProtocolLib, the plug-in: its manager runs the registered packet listeners when a packet is sent to
// a player or received from one, then hands a sent packet to the stand-in player.
package com.comphenix.protocol;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;

import console.StandInPlayer;

public class ProtocolLibrary extends JavaPlugin {
    private static ProtocolManager manager;

    public static ProtocolManager getProtocolManager() {
        return manager;
    }

    @Override
    public void onLoad() {
        manager = new Manager();
    }

    private static class Manager implements ProtocolManager {
        private final List<PacketListener> listeners = new CopyOnWriteArrayList<>();

        @Override
        public void addPacketListener(PacketListener listener) {
            listeners.add(listener);
        }

        @Override
        public void sendServerPacket(Player receiver, PacketContainer packet) {
            PacketEvent event = new PacketEvent(packet, receiver);
            for (PacketListener listener : listeners) {
                if (listener.getTypes().contains(packet.getType())) {
                    listener.onPacketSending(event);
                }
            }
            ((StandInPlayer) receiver).receive(packet);
        }

        /**
         * Only the listeners run; ProtocolLib would then have the server handle the packet.
         */
        @Override
        public void recieveClientPacket(Player sender, PacketContainer packet) {
            PacketEvent event = new PacketEvent(packet, sender);
            for (PacketListener listener : listeners) {
                if (listener.getTypes().contains(packet.getType())) {
                    listener.onPacketReceiving(event);
                }
            }
        }
    }
}
