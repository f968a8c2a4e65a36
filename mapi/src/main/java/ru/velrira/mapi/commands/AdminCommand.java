/*
 * Runs the admin command for senders holding the "*" permission, routing the first word to NPC
 * editing, removal of the living entity the player looks at, or a query report for each registered
 * Mysql user. NPC editing works in two steps: "npc choose" records the NPC the player aims at in
 * choosedNPC, and remove, metadata, action, equip and move act on that record. add and those five
 * write their result into NPCManager's configuration and save it to npc.yml: an NPCData under
 * "npc.<uuid>", or null for remove. Missing or unknown subcommand words fall back to the help
 * messages.
 */
package ru.velrira.mapi.commands;

import com.google.common.base.Joiner;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

import ru.velrira.mapi.data.NPCData;
import ru.velrira.mapi.database.mysql.Mysql;
import ru.velrira.mapi.database.mysql.MysqlManager;
import ru.velrira.mapi.entity.npc.EntityNPC;
import ru.velrira.mapi.entity.npc.NPCInventory;
import ru.velrira.mapi.entity.npc.NPCManager;
import ru.velrira.mapi.mApi;
import ru.velrira.mapi.utils.Config;

public class AdminCommand implements CommandExecutor {
    /**
     * Per-player NPC selection used by remove, metadata, action, equip and move; only remove
     * clears an entry, and the keys are weak, so a player who leaves drops out.
     */
    private Map<Player, EntityNPC> choosedNPC = new WeakHashMap<>();

    /**
     * Returns the nearest living entity, other than the player, whose point 1 block above its
     * location lies within 1 block of the look ray and within 45° of the look direction; null when
     * none does.
     */
    public static Entity getTarget(final Player player) {
        assert player != null;

        Entity target = null;
        // Compared with the squared length of direction × t; for a unit direction that equals the
        // squared distance from the ray, so 1 means under one block away.
        final double threshold = 1;
        double targetDistanceSquared = 0;
        final Vector eye = player.getEyeLocation().toVector();
        final Vector direction = player.getLocation().getDirection().normalize();

        for (final LivingEntity other : player.getWorld().getEntitiesByClass(LivingEntity.class)){
            if (other == player){ continue; }
            // Only entities closer, feet to feet, than the current pick are tested, so a later,
            // nearer match replaces an earlier one.
            if ((target == null) || (targetDistanceSquared > other.getLocation().distanceSquared(player.getLocation()))){
                final Vector t = other.getLocation().add(0, 1,0).toVector().subtract(eye);
                // clone is needed because Vector.crossProduct changes the vector it is called on;
                // the cos(π/4) ≈ 0.707 test rejects entities behind the player, which can also lie
                // near the line.
                if ((direction.clone().crossProduct(t).lengthSquared() < threshold) && (t.normalize().dot(direction) >= Math.cos(Math.PI / 4))){
                    target = other;
                    targetDistanceSquared = target.getLocation().distanceSquared(player.getLocation());
                }
            }
        }
        return target;
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only senders holding the "*" permission reach any subcommand; others get a message and
        // nothing runs.
        if (!sender.hasPermission("*")) {
            sender.sendMessage(ChatColor.RED + "from Someone with love xD");
            return true;
        }

        if (args.length == 0) {
            help(sender, command, label, args);
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "npc":
                // npc and kill need a player's position and view, so console senders are ignored
                // without a reply.
                if (!(sender instanceof Player)) {
                    return true;
                }
                npc(sender, command, label, args);
                break;
            case "kill":
                if (!(sender instanceof Player)) {
                    return true;
                }
                Player pl = (Player) sender;
                Entity en = getTarget(pl);
                if (en != null) {
                    en.remove();
                }
                break;
            case "mysql":
                // mysql has no player check, so the console can read the report too.
                mysql(sender, command, label, args);
                break;
            default:
                help(sender, command, label, args);
                break;
        }

        // Returning true keeps Bukkit from printing the command's usage text, even after help.
        return true;
    }
    private void mysql(CommandSender sender, Command command, String label, String[] args) {
        for (Mysql m : MysqlManager.getInstance().getUsers()) {
            // A getOnline() of 0 marks the connection offline; any other value is the start time
            // in milliseconds that the rate below measures from.
            if (m.getStats().getOnline() == 0) {
                // %1$-14s left-aligns the plugin name in 14 characters so the rows line up as
                // columns.
                sender.sendMessage(ChatColor.GOLD + "  from " + ChatColor.GREEN + String.format("%1$-14s", m.getPlugin().getName()) + ChatColor.RED + " offline");
            }
            else {
                // Rate is total queries over whole seconds online, the division truncated first:
                // 1200 queries over 600.9 s counts 600 s, giving 2.00; under one second counts 1 s.
                sender.sendMessage(ChatColor.GOLD + "  from " + ChatColor.GREEN + String.format("%1$-14s", m.getPlugin().getName())
                        + ChatColor.YELLOW + String.format("%1$-10s", "QS: " + m.getStats().getQuerySelect())
                        + String.format("%1$-10s", "QU: " + m.getStats().getQueryUpdate())
                        + String.format("%1$-20s", "pps: " + new BigDecimal((double) m.getStats().getQueryTotal() / Math.max(1, (System.currentTimeMillis() - m.getStats().getOnline()) / 1000)).setScale(2, RoundingMode.HALF_UP)));
            }
        }
    }
    private void help(CommandSender sender, Command command, String label, String[] args) {
        sender.sendMessage("helpa yopta");
    }

    private void npc_help(CommandSender sender, Command command, String label, String[] args) {
        sender.sendMessage("npc helpa yopta");
    }
    private void npc(CommandSender sender, Command command, String label, String[] args) {
        // args[0] is "npc", so args[1] picks the subcommand and its own words start at args[2].
        if (args.length == 1) {
            npc_help(sender, command, label, args);
            return;
        }

        switch (args[1].toLowerCase()) {
            case "add":
                npc_add(sender, command, label, args);
                break;
            case "remove":
                npc_remove(sender, command, label, args);
                break;
            case "choose":
                npc_choose(sender, command, label, args);
                break;
            case "metadata":
                npc_metadata(sender, command, label, args);
                break;
            case "action":
                npc_action(sender, command, label, args);
                break;
            case "equip":
                npc_equip(sender, command, label, args);
                break;
            case "move":
                npc_move(sender, command, label, args);
                break;
            default:
                npc_help(sender, command, label, args);
                break;
        }
    }
    private void npc_add(CommandSender sender, Command command, String label, String[] args) {
        Player pl = (Player) sender;
        // args[2] is the skin name; without it no NPC is created.
        if (args.length == 2) {
            pl.sendMessage(ChatColor.RED + "Укажите ник скина.");
            return;
        }
        EntityNPC npc = NPCManager.create(pl.getLocation(), args[2], pl);
        NPCManager.getConfig().set("npc." + npc.getUniqueID().toString(), new NPCData(npc));
        Config.save(mApi.getInstance(), NPCManager.getConfig(), "npc.yml");
        pl.sendMessage(ChatColor.GREEN + "NPC со скином " + args[2] + " создан.");
    }
    private void npc_choose(CommandSender sender, Command command, String label, String[] args) {
        Player pl = (Player) sender;
        EntityNPC npc = getTargetNPC(pl);
        if (npc == null) {
            pl.sendMessage(ChatColor.RED + "Для выбора NPC посмотрите на него и введите команду.");
            return;
        }
        // put replaces this player's earlier selection; several players may select the same NPC.
        choosedNPC.put(pl, npc);
        pl.sendMessage(ChatColor.GREEN + "NPC успешно выбран.");
    }
    private void npc_remove(CommandSender sender, Command command, String label, String[] args) {
        Player pl = (Player) sender;
        EntityNPC npc = choosedNPC.get(pl);
        if (npc == null) {
            pl.sendMessage(ChatColor.RED + "Вы должны выбрать NPC для манипуляции.");
            return;
        }
        NPCManager.kill(npc);
        // The selection is cleared so later subcommands cannot act on the removed NPC; setting the
        // path to null deletes it from the configuration.
        choosedNPC.remove(pl);
        NPCManager.getConfig().set("npc." + npc.getUniqueID().toString(), null);
        Config.save(mApi.getInstance(), NPCManager.getConfig(), "npc.yml");
        pl.sendMessage(ChatColor.GREEN + "NPC удален.");
    }
    private void npc_metadata(CommandSender sender, Command command, String label, String[] args) {
        Player pl = (Player) sender;
        EntityNPC npc = choosedNPC.get(pl);
        if (npc == null) {
            pl.sendMessage(ChatColor.RED + "Вы должны выбрать NPC для манипуляции.");
            return;
        }
        if (args.length == 2) {
            pl.sendMessage(ChatColor.RED + "Укажите ключ.");
            return;
        }
        // Exactly three words (npc metadata key) delete the key; more words set it.
        if (args.length == 3) {
            npc.removeMetadata(args[2]);
            pl.sendMessage(ChatColor.GREEN + "Ключ \"" + args[2] + "\" удален.");
        }
        else {
            // All words after the key form the value: "npc metadata title Hello world" stores
            // "Hello world" under title.
            String value = Joiner.on(" ").join(Arrays.copyOfRange(args, 3, args.length));
            npc.setMetadata(args[2], value);
            pl.sendMessage(ChatColor.GREEN + "Ключ \"" + args[2] + "\" изменен в значение \"" + value + "\".");
        }
        NPCManager.getConfig().set("npc." + npc.getUniqueID().toString(), new NPCData(npc));
        Config.save(mApi.getInstance(), NPCManager.getConfig(), "npc.yml");
    }
    private void npc_action(CommandSender sender, Command command, String label, String[] args) {
        Player pl = (Player) sender;
        EntityNPC npc = choosedNPC.get(pl);
        if (npc == null) {
            pl.sendMessage(ChatColor.RED + "Вы должны выбрать NPC для манипуляции.");
            return;
        }
        // Both the action type and at least one value word are required; nothing is changed until
        // both are given.
        if (args.length == 2) {
            pl.sendMessage(ChatColor.RED + "Укажите действие.");
            return;
        }
        if (args.length == 3) {
            pl.sendMessage(ChatColor.RED + "Укажите значение.");
            return;
        }
        String value = Joiner.on(" ").join(Arrays.copyOfRange(args, 3, args.length));
        // The action is kept as two ordinary metadata keys, actionType and actionValue, so the
        // metadata subcommand can also change or delete them.
        npc.setMetadata("actionType", args[2]);
        npc.setMetadata("actionValue", value);
        pl.sendMessage(ChatColor.GREEN + "Действие \"" + args[2] + ": " + value + "\" установлено.");
        NPCManager.getConfig().set("npc." + npc.getUniqueID().toString(), new NPCData(npc));
        Config.save(mApi.getInstance(), NPCManager.getConfig(), "npc.yml");
    }
    private void npc_equip(CommandSender sender, Command command, String label, String[] args) {
        Player pl = (Player) sender;
        EntityNPC npc = choosedNPC.get(pl);
        if (npc == null) {
            pl.sendMessage(ChatColor.RED + "Вы должны выбрать NPC для манипуляции.");
            return;
        }
        // The NPC is despawned before its inventory is replaced with one built from the player,
        // then spawned again.
        npc.despawn();
        npc.setInventory(new NPCInventory(npc, pl));
        npc.spawn();
        pl.sendMessage(ChatColor.GREEN + "Ваша одежда передана NPC.");
        NPCManager.getConfig().set("npc." + npc.getUniqueID().toString(), new NPCData(npc));
        Config.save(mApi.getInstance(), NPCManager.getConfig(), "npc.yml");
    }
    private void npc_move(CommandSender sender, Command command, String label, String[] args) {
        Player pl = (Player) sender;
        EntityNPC npc = choosedNPC.get(pl);
        if (npc == null) {
            pl.sendMessage(ChatColor.RED + "Вы должны выбрать NPC для манипуляции.");
            return;
        }
        npc.teleport(pl.getLocation());
        pl.sendMessage(ChatColor.GREEN + "NPC перемещен.");
        NPCManager.getConfig().set("npc." + npc.getUniqueID().toString(), new NPCData(npc));
        Config.save(mApi.getInstance(), NPCManager.getConfig(), "npc.yml");
    }

    /**
     * Returns the first NPC, in the order getEntities().values() yields them, whose locX/locY/locZ
     * point lies within about 8° of the player's line of sight (dot above 0.99, acos 0.99 ≈ 8.1°),
     * at any distance; null when none does. Because the angle is fixed, the cone is wider in
     * blocks for far NPCs.
     */
    public EntityNPC getTargetNPC(Player player) {
        for (EntityNPC npc : NPCManager.getEntities().values()) {
            Location location = new Location(Bukkit.getWorld(npc.getWorld().worldData.getName()), npc.locX, npc.locY, npc.locZ);
            Location eye = player.getEyeLocation();
            Vector toEntity = location.toVector().subtract(eye.toVector());
            if(toEntity.normalize().dot(eye.getDirection()) > 0.99D) {
                return npc;
            }
        }
        return null;
    }
}
