// Stand-in for ProtocolLib: the order of packet listeners (the stand-in runs them in the order added).
package com.comphenix.protocol.events;

public enum ListenerPriority {
    NORMAL
}
