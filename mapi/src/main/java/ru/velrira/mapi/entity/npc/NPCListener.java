/*
 * Turns NPC clicks into the action stored in the NPC's metadata. actionType selects say, server or
 * menu, and actionValue holds the message, the target server or the menu key. A per-player
 * cooldown keyed by type plus value blocks repeated clicks. The cooldown is set only after an
 * action succeeds, so a failed action can be retried at once.
 */
package ru.velrira.mapi.entity.npc;

import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import ru.velrira.mapi.entity.npc.events.NPCInteractEvent;
import ru.velrira.mapi.utils.Cooldown;
import ru.velrira.mapi.wrappers.WrapperPlayServerAnimation;
import ru.velrira.mcoreconnector.CoreConnector;
import ru.velrira.mcoreconnector.network.protocol.packet.proxy.PlayerAction;
import ru.velrira.mgui.internal.GuiManager;
import ru.velrira.mgui.internal.IconMenu;

public class NPCListener implements Listener {
    @EventHandler
    public void NPCInteractEvent(NPCInteractEvent event) {
        // On a left click the attacker also sees the NPC's animation, whatever its metadata holds.
        if (event.getAction() == EnumWrappers.EntityUseAction.ATTACK) {
            WrapperPlayServerAnimation packet = new WrapperPlayServerAnimation();
            packet.setEntityID(event.getNpc().getId());
            packet.sendPacket(event.getPlayer());
        }

        String type = event.getNpc().getMetadata("actionType");
        String value = event.getNpc().getMetadata("actionValue");
        // An NPC missing either key does nothing beyond that animation, and the null check also
        // keeps the switch below from receiving null.
        if (type == null || value == null || Cooldown.has(event.getPlayer().getName(), type + value))
            return;

        // Unknown types fall through the switch without setting a cooldown.
        switch (type) {
            case "say":
                event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', value));
                Cooldown.set(event.getPlayer().getName(), type + value, 2500L);
                break;
            case "server":
                // Without a core connection the player gets a red error message and no cooldown is
                // set.
                if (!CoreConnector.getInstance().isConnected()) {
                    event.getPlayer().sendMessage(ChatColor.RED + "Нет связи с ядром.");
                    return;
                }

                // Asks the core to move this player to the server named by value.
                CoreConnector.getInstance().sendPacket(new PlayerAction(event.getPlayer().getName(), value, PlayerAction.Type.JOINSERVER));
                Cooldown.set(event.getPlayer().getName(), type + value, 2500L);
                break;
            case "menu":
                IconMenu menu = (IconMenu) GuiManager.getMenus().get(value);
                // A missing menu key sends a red error message and sets no cooldown.
                if (menu == null) {
                    event.getPlayer().sendMessage(ChatColor.RED + "Меню " + value + " не найдено.");
                    return;
                }

                menu.open(event.getPlayer());
                Cooldown.set(event.getPlayer().getName(), type + value, 2500L);
                break;
        }
    }
}
