// Stand-in for ProtocolLib: a listener to the packets of some types.
package com.comphenix.protocol.events;

import java.util.Set;

import com.comphenix.protocol.PacketType;

public interface PacketListener {
    void onPacketSending(PacketEvent event);

    void onPacketReceiving(PacketEvent event);

    Set<PacketType> getTypes();
}
