// Stand-in for the Bukkit 1.8.8 API: an online player.
package org.bukkit.entity;

import org.bukkit.Achievement;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity, CommandSender {
    boolean isSneaking();

    ItemStack getItemInHand();

    PlayerInventory getInventory();

    boolean hasAchievement(Achievement achievement);

    void awardAchievement(Achievement achievement);
}
