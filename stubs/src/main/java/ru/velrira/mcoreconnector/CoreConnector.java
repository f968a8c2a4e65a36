// Stand-in for mCoreConnector, the link to the core server (not rebuilt): connected or not ("core up|down" in the
// console); sendPacket logs what would go to the core.
package ru.velrira.mcoreconnector;

import org.bukkit.Bukkit;

import ru.velrira.mcoreconnector.network.protocol.packet.Packet;

public class CoreConnector {
    private static final CoreConnector instance = new CoreConnector();
    private boolean connected;

    public static CoreConnector getInstance() {
        return instance;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void sendPacket(Packet packet) {
        Bukkit.getConsoleSender().sendMessage("[mCoreConnector] to the core: " + packet);
    }
}
