package ru.velrira.mapi;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import console.StandInPlayer;
import console.StandInServer;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The stand-in server with mApi loaded as the console loads it, and what its players were sent.
 */
public final class Servers {
    public static StandInServer start(File folder) throws Exception {
        return StandInServer.start(folder, new File("target/classes"));
    }

    public static List<PacketContainer> packets(StandInPlayer player, PacketType type) {
        return player.received.stream().filter(o -> o instanceof PacketContainer && ((PacketContainer) o).getType() == type)
                .map(PacketContainer.class::cast).collect(Collectors.toList());
    }

    public static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** The last chat line the player was sent. */
    public static String last(StandInPlayer player) {
        return last(player.received.stream().filter(String.class::isInstance).map(String.class::cast).collect(Collectors.toList()));
    }
}
