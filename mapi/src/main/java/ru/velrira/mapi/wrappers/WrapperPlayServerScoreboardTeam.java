package ru.velrira.mapi.wrappers;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import java.util.Collection;

/**
 * SCOREBOARD_TEAM. Strings: name, display name, prefix, suffix, name-tag visibility; integers: colour, mode.
 * Mode 0 creates the team with its players, 1 removes it.
 */
public class WrapperPlayServerScoreboardTeam extends AbstractPacket {
    public WrapperPlayServerScoreboardTeam() {
        super(new PacketContainer(PacketType.Play.Server.SCOREBOARD_TEAM));
    }

    public void setName(String value) {
        handle.getStrings().write(0, value);
    }

    public void setPrefix(String value) {
        handle.getStrings().write(2, value);
    }

    public void setNameTagVisibility(String value) {
        handle.getStrings().write(4, value);
    }

    public void setMode(int value) {
        handle.getIntegers().write(1, value);
    }

    public void setPlayers(Collection<String> value) {
        handle.getSpecificModifier(Collection.class).write(0, value);
    }
}
