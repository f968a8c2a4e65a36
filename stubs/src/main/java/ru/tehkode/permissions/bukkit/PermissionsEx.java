// Stand-in for PermissionsEx: users and groups (name, rank, prefix) from its permissions.yml, in this form:
// groups: {<group>: {default: true|false, options: {rank: <n>, prefix: <text>}}}, users: {<name>: {group: [<group>]}}.
// A user with no groups is in the default ones.
package ru.tehkode.permissions.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionGroup;
import ru.tehkode.permissions.PermissionUser;

public class PermissionsEx extends JavaPlugin {
    private static FileConfiguration permissions;

    @Override
    public void onEnable() {
        permissions = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "permissions.yml"));
    }

    public static PermissionUser getUser(Player player) {
        Object names = permissions.get("users." + player.getName() + ".group");
        List<PermissionGroup> groups = new ArrayList<>();
        for (String name : permissions.getConfigurationSection("groups").getValues(false).keySet()) {
            String path = "groups." + name;
            if (names instanceof List ? ((List<?>) names).contains(name) : permissions.getBoolean(path + ".default")) {
                String prefix = permissions.getString(path + ".options.prefix");
                groups.add(new PermissionGroup((int) permissions.getLong(path + ".options.rank"), prefix == null ? "" : prefix));
            }
        }
        return new PermissionUser(groups);
    }
}
