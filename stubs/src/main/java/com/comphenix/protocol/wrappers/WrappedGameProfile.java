// Stand-in for ProtocolLib: wraps authlib's GameProfile.
package com.comphenix.protocol.wrappers;

import com.mojang.authlib.GameProfile;

public class WrappedGameProfile {
    private final GameProfile handle;

    private WrappedGameProfile(GameProfile handle) {
        this.handle = handle;
    }

    public static WrappedGameProfile fromHandle(Object handle) {
        return new WrappedGameProfile((GameProfile) handle);
    }

    /**
     * ProtocolLib's wrapper also offers getName; only the handle is here.
     */
    public GameProfile getHandle() {
        return handle;
    }

    @Override
    public String toString() {
        return handle.toString();
    }
}
