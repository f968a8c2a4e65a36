// Stand-in for ProtocolLib: wraps the server's DataWatcher, an entity's metadata.
package com.comphenix.protocol.wrappers;

public class WrappedDataWatcher {
    private final Object handle;

    public WrappedDataWatcher(Object handle) {
        this.handle = handle;
    }

    public Object getHandle() {
        return handle;
    }

    @Override
    public String toString() {
        return handle.toString();
    }
}
