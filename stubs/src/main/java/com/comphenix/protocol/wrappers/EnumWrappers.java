// Stand-in for ProtocolLib: the packet enums that the plug-ins name.
package com.comphenix.protocol.wrappers;

public class EnumWrappers {
    public enum EntityUseAction {
        INTERACT, ATTACK
    }

    public enum PlayerInfoAction {
        ADD_PLAYER, REMOVE_PLAYER
    }

    public enum NativeGameMode {
        NOT_SET
    }

    public enum Particle {
        FLAME, FIREWORKS_SPARK
    }

    public enum ScoreboardAction {
        CHANGE
    }
}
