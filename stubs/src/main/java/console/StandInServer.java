// Stand-in for the Minecraft 1.8.8 server with CraftBukkit (not rebuilt): it loads the plug-ins by their plugin.yml
// (onLoad, then onEnable in depend order), holds one world "world" and its players, runs commands and ticks.
// ProtocolLib is always loaded beside the plug-ins, PermissionsEx when plugins/PermissionsEx/permissions.yml exists.
package console;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Achievement;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

import net.minecraft.server.v1_8_R3.PacketPlayOutMapChunk;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class StandInServer implements Server {
    /**
     * A fixed two chunks around the player, where the real server reads its view distance from its
     * settings.
     */
    private static final int VIEW_DISTANCE = 2;

    public final CraftWorld world = new CraftWorld("world");
    public final ConsoleSender console = new ConsoleSender();
    private final File plugins;
    private final List<StandInPlayer> players = new ArrayList<>();
    private final Set<String> ops = new HashSet<>();
    private final Map<String, Set<Achievement>> achievements = new HashMap<>();
    private final List<JavaPlugin> loaded = new ArrayList<>();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final ProfileApi profileApi;

    private StandInServer(File folder) throws IOException {
        Bukkit.setServer(this);
        plugins = new File(folder, "plugins");
        profileApi = new ProfileApi();
    }

    /** Starts the server in folder with the plug-ins of these jars (or class folders). */
    @SuppressWarnings("unchecked")
    public static StandInServer start(File folder, File... jars) throws Exception {
        StandInServer server = new StandInServer(folder);
        server.add(new ProtocolLibrary(), "ProtocolLib", null, Collections.emptySet());
        if (new File(server.plugins, "PermissionsEx/permissions.yml").exists()) {
            server.add(new PermissionsEx(), "PermissionsEx", null, Collections.emptySet());
        }
        List<Map<String, Object>> pending = new ArrayList<>();
        for (File jar : jars) {
            URL url = jar.toURI().toURL();
            try (URLClassLoader reader = new URLClassLoader(new URL[] { url }, null); InputStream in = reader.findResource("plugin.yml").openStream()) {
                Map<String, Object> description = (Map<String, Object>) new Yaml().load(in);
                description.put("url", url);
                pending.add(description);
            }
        }
        ClassLoader parent = StandInServer.class.getClassLoader();
        while (!pending.isEmpty()) {
            Map<String, Object> next = pending.stream().filter(server::dependsOnLoaded).findFirst().orElse(null);
            if (next == null) {
                pending.forEach(description -> print(null, "Could not load " + description.get("name") + ": a plug-in it depends on is missing"));
                break;
            }
            pending.remove(next);
            URLClassLoader loader = new URLClassLoader(new URL[] { (URL) next.get("url") }, parent);
            parent = loader;
            JavaPlugin plugin = (JavaPlugin) Class.forName((String) next.get("main"), true, loader).getDeclaredConstructor().newInstance();
            Map<?, ?> commands = (Map<?, ?>) next.get("commands");
            server.add(plugin, (String) next.get("name"), loader, commands == null ? Collections.emptySet() : (Collection<String>) commands.keySet());
        }
        server.loaded.forEach(JavaPlugin::onLoad);
        for (JavaPlugin plugin : server.loaded) {
            print(null, "[" + plugin.getName() + "] Enabling " + plugin.getName());
            // A plug-in counts as enabled only after onEnable returns, and an exception here ends
            // start; Bukkit marks it enabled before calling onEnable and logs a failing onEnable
            // instead.
            plugin.onEnable();
            server.pluginManager.enabled.add(plugin);
        }
        return server;
    }

    private boolean dependsOnLoaded(Map<String, Object> description) {
        List<?> depend = (List<?>) description.get("depend");
        // Only depend is honoured; softdepend and loadbefore, which Bukkit also orders plug-ins
        // by, are ignored.
        return depend == null || depend.stream().allMatch(name -> loaded.stream().anyMatch(plugin -> plugin.getName().equals(name)));
    }

    private void add(JavaPlugin plugin, String name, URLClassLoader jar, Iterable<String> commands) throws IOException {
        plugin.init(name, new File(plugins, name), jar, commands);
        if (name.equals("mApi")) {
            pointSkinsAtProfileApi(plugin);
        }
        loaded.add(plugin);
    }

    /** Run here, mApi looks skins up in the stand-in of Mojang's profile API: its settings are pointed at it. */
    private void pointSkinsAtProfileApi(JavaPlugin mApi) throws IOException {
        File file = new File(mApi.getDataFolder(), "config.yml");
        mApi.saveResource("config.yml", false);
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("skins.api", profileApi.url);
        config.set("skins.sessionserver", profileApi.url);
        config.save(file);
    }

    /**
     * The player joins, then the chunks around him are sent to him. A player of that name who is online already is
     * replaced; his achievements are kept.
     */
    public StandInPlayer join(String name, double x, double y, double z, float yaw, float pitch) {
        StandInPlayer old = getPlayer(name);
        if (old != null) {
            players.remove(old);
            old.remove();
        }
        StandInPlayer player = new StandInPlayer(name, new Location(world, x, y, z, yaw, pitch),
                achievements.computeIfAbsent(name, key -> EnumSet.noneOf(Achievement.class)));
        player.setOp(ops.contains(name));
        players.add(player);
        print(null, name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));

        int centerX = (int) Math.floor(x) >> 4, centerZ = (int) Math.floor(z) >> 4, side = 2 * VIEW_DISTANCE + 1;
        int[] chunksX = new int[side * side], chunksZ = new int[side * side];
        PacketPlayOutMapChunk.ChunkMap[] chunks = new PacketPlayOutMapChunk.ChunkMap[side * side];
        for (int i = 0; i < chunks.length; i++) {
            chunksX[i] = centerX - VIEW_DISTANCE + i / side;
            chunksZ[i] = centerZ - VIEW_DISTANCE + i % side;
            chunks[i] = new PacketPlayOutMapChunk.ChunkMap();
        }
        PacketContainer bulk = new PacketContainer(PacketType.Play.Server.MAP_CHUNK_BULK);
        bulk.getIntegerArrays().write(0, chunksX).write(1, chunksZ);
        bulk.getSpecificModifier(PacketPlayOutMapChunk.ChunkMap[].class).write(0, chunks);
        ProtocolLibrary.getProtocolManager().sendServerPacket(player, bulk);
        return player;
    }

    /** Gives the player, now or when he joins, every permission. */
    public void op(String name) {
        ops.add(name);
        StandInPlayer player = getPlayer(name);
        if (player != null) {
            player.setOp(true);
        }
    }

    /** A command line as the sender types it, with or without the leading slash. */
    public void command(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split(" +");
        for (Plugin plugin : pluginManager.enabled) {
            PluginCommand command = ((JavaPlugin) plugin).getCommand(words[0]);
            if (command != null) {
                try {
                    command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                } catch (RuntimeException e) {
                    sender.sendMessage("An internal error occurred while attempting to perform this command");
                    e.printStackTrace();
                }
                return;
            }
        }
        sender.sendMessage("Unknown command.");
    }

    /** A click on an entity: the USE_ENTITY packet received from the player. */
    public void use(StandInPlayer player, int entityId, EnumWrappers.EntityUseAction action) {
        PacketContainer packet = new PacketContainer(PacketType.Play.Client.USE_ENTITY);
        packet.getIntegers().write(0, entityId);
        packet.getEntityUseActions().write(0, action);
        ProtocolLibrary.getProtocolManager().recieveClientPacket(player, packet);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    /** Disables the plug-ins in reverse order. */
    public void stop() {
        List<Plugin> enabled = new ArrayList<>(pluginManager.enabled);
        Collections.reverse(enabled);
        for (Plugin plugin : enabled) {
            print(null, "[" + plugin.getName() + "] Disabling " + plugin.getName());
            try {
                ((JavaPlugin) plugin).onDisable();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            pluginManager.unregister(plugin);
            scheduler.cancelTasks(plugin);
        }
        profileApi.stop();
    }

    public StandInPlayer getPlayer(String name) {
        return players.stream().filter(player -> player.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public Collection<StandInPlayer> getOnlinePlayers() {
        return Collections.unmodifiableList(players);
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** The terminal colours of the colour codes 0 to f. */
    private static final String[] ANSI = "30 34 32 36 31 35 33 37 90 94 92 96 91 95 93 97".split(" ");

    /** One console line, "[who] what" for what a player is sent; colour codes become terminal colours. */
    static void print(String who, Object what) {
        StringBuilder line = new StringBuilder(who == null ? "" : "[" + who + "] ");
        String text = String.valueOf(what);
        for (int i = 0; i < text.length(); i++) {
            int code = i + 1 < text.length() && text.charAt(i) == '\u00A7' ? "0123456789abcdefr".indexOf(text.charAt(i + 1)) : -2;
            if (code == -2) {
                line.append(text.charAt(i));
                continue;
            }
            line.append(code < 0 ? "" : "\u001B[" + (code == 16 ? "0" : ANSI[code]) + "m");
            i++;
        }
        System.out.println(line.append(text.indexOf('\u00A7') < 0 ? "" : "\u001B[0m"));
    }

    /** The console as a command sender: it may do anything; what it is sent is recorded and printed. */
    public static class ConsoleSender implements ConsoleCommandSender {
        public final List<String> received = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Override
        public void sendMessage(String message) {
            received.add(message);
            print(null, message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    }
}
