/*
 * Builds a PLAYER_INFO packet. The action decides whether the entries in the data list are added
 * to the client's tab list or removed from it, and one packet carries any number of entries under
 * that single action.
 */
package ru.velrira.mapi.wrappers;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.PlayerInfoData;

import java.util.List;

/**
 * PLAYER_INFO, adding entries to the tab list or removing them.
 */
public class WrapperPlayServerPlayerInfo extends AbstractPacket {
    public WrapperPlayServerPlayerInfo() {
        super(new PacketContainer(PacketType.Play.Server.PLAYER_INFO));
    }

    public void setAction(EnumWrappers.PlayerInfoAction value) {
        handle.getPlayerInfoAction().write(0, value);
    }

    public void setData(List<PlayerInfoData> value) {
        handle.getPlayerInfoDataLists().write(0, value);
    }
}
