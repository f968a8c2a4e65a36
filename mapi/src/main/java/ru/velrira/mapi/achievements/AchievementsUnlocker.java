/*
 * Listener that, on each player join, walks every Achievement value and awards each one the player
 * lacks, so joining players end up holding all of them.
 */
package ru.velrira.mapi.achievements;

import org.bukkit.Achievement;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class AchievementsUnlocker implements Listener {
    @EventHandler
    public void PlayerJoinEvent(PlayerJoinEvent event) {
        for (Achievement achievement : Achievement.values()) {
            if (!event.getPlayer().hasAchievement(achievement)) {
                event.getPlayer().awardAchievement(achievement);
            }
        }
    }
}
