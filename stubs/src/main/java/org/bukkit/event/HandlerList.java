// Stand-in for the Bukkit 1.8.8 API: each event class's list of handlers (the stand-in plugin manager keeps its own).
package org.bukkit.event;

public class HandlerList {
}
