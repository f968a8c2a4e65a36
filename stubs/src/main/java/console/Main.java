// The stand-in console: starts the stand-in server with the plug-in jars, prints its log and all that each player is
// sent, and takes commands from standard input (see the README).
package console;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

import com.comphenix.protocol.wrappers.EnumWrappers;

import ru.velrira.mcoreconnector.CoreConnector;
import ru.velrira.mgui.internal.GuiManager;
import ru.velrira.mgui.internal.IconMenu;

public class Main {
    private static final String SLOTS = "hand boots legs chest helmet";

    /** Arguments: the run folder, then the plug-in jars. */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        File[] jars = Arrays.stream(args).skip(1).map(File::new).toArray(File[]::new);
        StandInServer server = StandInServer.start(new File(args[0]), jars);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                run(server, line.trim());
            } catch (RuntimeException e) {
                System.out.println("? " + e);
            }
        }
        server.stop();
        System.exit(0);
    }

    private static void run(StandInServer server, String line) {
        String[] w = line.split(" +");
        if (line.isEmpty()) {
            return;
        }
        if (line.startsWith("/")) {
            server.command(server.console, line);
            return;
        }
        if (w[0].endsWith(":")) {
            server.command(player(server, w[0].substring(0, w[0].length() - 1)), line.substring(w[0].length()));
            return;
        }
        switch (w[0]) {
            case "join":
                server.join(w[1], number(w, 2, 0), number(w, 3, 64), number(w, 4, 0), (float) number(w, 5, 0), (float) number(w, 6, 0));
                break;
            case "op":
                server.op(w[1]);
                break;
            case "tp":
                player(server, w[1]).teleport(new Location(server.world, number(w, 2, 0), number(w, 3, 0), number(w, 4, 0),
                        (float) number(w, 5, 0), (float) number(w, 6, 0)));
                break;
            case "sneak":
                player(server, w[1]).setSneaking(w[2].equals("on"));
                break;
            case "health":
                player(server, w[1]).setHealth(Double.parseDouble(w[2]));
                break;
            case "give":
                String[] item = w[3].split(":");
                player(server, w[1]).setItem(Arrays.asList(SLOTS.split(" ")).indexOf(w[2]),
                        new ItemStack(Material.valueOf(item[0].toUpperCase()), 1, (short) (item.length > 1 ? Integer.parseInt(item[1]) : 0)));
                break;
            case "spawn":
                System.out.println("spawned " + new StandInEntity(w[1], new Location(server.world, number(w, 2, 0), number(w, 3, 0), number(w, 4, 0))));
                break;
            case "use":
                server.use(player(server, w[1]), Integer.parseInt(w[2]), EnumWrappers.EntityUseAction.valueOf(w[3].equals("attack") ? "ATTACK" : "INTERACT"));
                break;
            case "menu":
                GuiManager.getMenus().put(w[1], new IconMenu(w[1]));
                break;
            case "core":
                CoreConnector.getInstance().setConnected(w[1].equals("up"));
                break;
            case "tick":
                server.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                break;
            default:
                System.out.println("? unknown: " + line);
        }
    }

    private static StandInPlayer player(StandInServer server, String name) {
        StandInPlayer player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    private static double number(String[] words, int index, double otherwise) {
        return words.length > index ? Double.parseDouble(words[index]) : otherwise;
    }
}
