package ru.velrira.mapi.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Handles /id: the numeric id and data of the item in the player's hand, as id:data.
 */
public class IDCommand implements CommandExecutor {
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console senders get no reply, since they hold no item.
        if (!(sender instanceof Player)) {
            return true;
        }
        ItemStack item = ((Player) sender).getItemInHand();
        sender.sendMessage(item.getTypeId() + ":" + item.getDurability());
        return true;
    }
}
