/*
 * On each run, for every online player and every NPC, faces the NPC toward players within 8 blocks
 * through trackPlayer, and otherwise restores its default facing through trackDefault.
 */
package ru.velrira.mapi.entity.npc;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import ru.velrira.mapi.utils.DistanceUtils;

public class NPCTask implements Runnable {

    @Override
    public void run() {
        for (Player player : Bukkit.getOnlinePlayers())
            for (EntityNPC entity : NPCManager.getEntities().values())
                if (DistanceUtils.distance(player.getLocation(), entity.locX, entity.locY, entity.locZ) < 8)
                    entity.trackPlayer(player);
                else
                    entity.trackDefault(player);
    }

}
