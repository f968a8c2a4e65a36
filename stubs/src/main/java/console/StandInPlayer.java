// Stand-in for CraftBukkit's CraftPlayer: records and prints all that the player is sent (chat and packets).
package console;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Achievement;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInEntity implements Player {
    private static final ItemStack AIR = new ItemStack(Material.AIR, 0, (short) 0);

    private final String name;
    /** What the player was sent, in order: chat lines as strings, packets as PacketContainers. */
    public final List<Object> received = new CopyOnWriteArrayList<>();
    private final Set<Achievement> achievements;
    private final ItemStack[] items = { AIR, AIR, AIR, AIR, AIR };
    private boolean op, sneaking;

    public StandInPlayer(String name, Location location, Set<Achievement> achievements) {
        super("player", location);
        this.name = name;
        this.achievements = achievements;
    }

    public void receive(Object what) {
        received.add(what);
        StandInServer.print(name, what);
    }

    @Override
    public void sendMessage(String message) {
        receive(message);
    }

    @Override
    public String getName() {
        return name;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** An operator has every permission, "*" among them; another player none. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** Slot 0 is the hand, 1 to 4 boots, leggings, chestplate and helmet. */
    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    @Override
    public ItemStack getItemInHand() {
        return items[0];
    }

    @Override
    public PlayerInventory getInventory() {
        return () -> new ItemStack[] { items[1], items[2], items[3], items[4] };
    }

    @Override
    public boolean hasAchievement(Achievement achievement) {
        return achievements.contains(achievement);
    }

    @Override
    public void awardAchievement(Achievement achievement) {
        achievements.add(achievement);
        receive("achievement " + achievement);
    }

    @Override
    public String toString() {
        return name;
    }
}
