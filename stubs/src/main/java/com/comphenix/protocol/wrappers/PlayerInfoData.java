// Stand-in for ProtocolLib: one entry of the tab list (PLAYER_INFO).
package com.comphenix.protocol.wrappers;

public class PlayerInfoData {
    private final WrappedGameProfile profile;
    private final int latency;
    private final EnumWrappers.NativeGameMode gameMode;
    private final WrappedChatComponent displayName;

    public PlayerInfoData(WrappedGameProfile profile, int latency, EnumWrappers.NativeGameMode gameMode, WrappedChatComponent displayName) {
        this.profile = profile;
        this.latency = latency;
        this.gameMode = gameMode;
        this.displayName = displayName;
    }

    /**
     * ProtocolLib also offers getLatency, getGameMode and getDisplayName; here only getProfile.
     */
    public WrappedGameProfile getProfile() {
        return profile;
    }

    @Override
    public String toString() {
        return "PlayerInfoData{" + profile + ", latency " + latency + ", " + gameMode + ", " + displayName + "}";
    }
}
