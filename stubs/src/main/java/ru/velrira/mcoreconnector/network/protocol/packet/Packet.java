// Stand-in for mCoreConnector: a packet for the core server.
package ru.velrira.mcoreconnector.network.protocol.packet;

public abstract class Packet {
}
