// Stand-in for ProtocolLib: a packet listener of one plug-in; override the side it listens to.
package com.comphenix.protocol.events;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.PacketType;

public abstract class PacketAdapter implements PacketListener {
    protected final Plugin plugin;
    private final Set<PacketType> types;

    public PacketAdapter(Plugin plugin, ListenerPriority listenerPriority, PacketType... types) {
        this.plugin = plugin;
        this.types = new HashSet<>(Arrays.asList(types));
    }

    @Override
    public void onPacketSending(PacketEvent event) {
    }

    @Override
    public void onPacketReceiving(PacketEvent event) {
    }

    @Override
    public Set<PacketType> getTypes() {
        // One set serves both sides, where ProtocolLib keeps separate sending and receiving
        // whitelists.
        return types;
    }
}
