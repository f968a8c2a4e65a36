// Stand-in for the Bukkit 1.8.8 API: an event that the plugin manager hands to the listeners.
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}
