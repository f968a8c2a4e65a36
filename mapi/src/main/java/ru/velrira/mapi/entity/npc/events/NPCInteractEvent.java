/*
 * A Bukkit event carrying the player, the clicked EntityNPC and the click action. Every instance
 * shares the one static handler list, which both getHandlers and the static getHandlerList return;
 * Bukkit's event registration looks up the static one.
 */
package ru.velrira.mapi.entity.npc.events;

import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import ru.velrira.mapi.entity.npc.EntityNPC;

/**
 * A player clicked an NPC within reach.
 */
public class NPCInteractEvent extends Event {
    /**
     * One list for the whole event type rather than one per event, so listeners registered once
     * see every firing.
     */
    private static final HandlerList handlers = new HandlerList();

    private Player player;
    private EntityNPC npc;
    private EnumWrappers.EntityUseAction action;

    public NPCInteractEvent(Player player, EntityNPC npc, EnumWrappers.EntityUseAction action) {
        this.player = player;
        this.npc = npc;
        this.action = action;
    }

    public Player getPlayer() {
        return player;
    }

    public EntityNPC getNpc() {
        return npc;
    }

    public EnumWrappers.EntityUseAction getAction() {
        return action;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
