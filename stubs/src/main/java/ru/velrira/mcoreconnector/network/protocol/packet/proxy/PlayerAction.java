// Stand-in for mCoreConnector: asks the core to do something with a player, such as moving him to a server.
package ru.velrira.mcoreconnector.network.protocol.packet.proxy;

import ru.velrira.mcoreconnector.network.protocol.packet.Packet;

public class PlayerAction extends Packet {
    public enum Type {
        JOINSERVER
    }

    private final String player, value;
    private final Type type;

    public PlayerAction(String player, String value, Type type) {
        this.player = player;
        this.value = value;
        this.type = type;
    }

    @Override
    public String toString() {
        return "PlayerAction(" + player + ", " + value + ", " + type + ")";
    }
}
