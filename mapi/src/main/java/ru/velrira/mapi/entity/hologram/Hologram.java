/*
 * Models a floating text display as a location, an ordered list of lines and a set of viewing
 * players, and registers itself with HologramManager on construction. show adds viewers and has
 * every line spawn, hide sends a destroy packet for all lines and unregisters the hologram once no
 * viewer is left, and move delegates to each line.
 */
package ru.velrira.mapi.entity.hologram;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

import ru.velrira.mapi.wrappers.AbstractPacket;
import ru.velrira.mapi.wrappers.WrapperPlayServerEntityDestroy;

public class Hologram {

    private Location loc;

    private List<HologramLine> lines;

    private Set<Player> players;

    public Hologram(Location loc) {
        this.loc = loc;
        lines = Lists.newArrayList();
        players = Sets.newHashSet();
        // Registration lets HologramManager show this hologram again when a player receives its
        // chunk.
        HologramManager.getInstance().add(this);
    }

    public Set<Player> getPlayers() {
        return Collections.unmodifiableSet(players);
    }

    public List<HologramLine> getLines() {
        return Collections.unmodifiableList(lines);
    }

    public void setLines(List<HologramLine> lines) {
        this.lines = lines;
    }

    public Location getLocation() {
        return loc;
    }

    public int size() {
        return lines.size();
    }

    /**
     * Sets the back reference first, since a line's offset and height are computed from its
     * parent.
     */
    public HologramLine addLine(HologramLine line) {
        line.parent = this;
        lines.add(line);
        return line;
    }

    public HologramLine addLine(int n, HologramLine line) {
        line.parent = this;
        // Inserting at n shifts the offset of each later line by one; entities already spawned are
        // not repositioned here.
        lines.add(n, line);
        return line;
    }

    public void removeLine(int n) {
        HologramLine line = lines.remove(n);
        WrapperPlayServerEntityDestroy packet = new WrapperPlayServerEntityDestroy();
        packet.setEntityIds(new int[] { line.entity.getId() });
        for (Player player : players)
            packet.sendPacket(player);
    }

    public void show(Set<Player> players) {
        // TextLine sends its spawn packet to every viewer, so players already watching receive it
        // again too.
        this.players.addAll(players);
        for (HologramLine line : lines)
            line.spawn();
    }

    public void hide(Set<Player> players) {
        this.players.removeAll(players);
        for (Player player : players)
            getEntityDestroyPacket().sendPacket(player);
        // With no viewers left the manager drops this hologram, so chunk sends no longer show it
        // again.
        if (this.players.isEmpty())
            HologramManager.getInstance().remove(this);
    }

    public void destroy() {
        // copy, since hide() empties the viewer set before sending the packets
        hide(Sets.newHashSet(players));
    }

    public void move(Location loc) {
        move(loc, players);
    }

    public void move(Location loc, Set<Player> players) {
        this.loc = loc;
        for (HologramLine line : lines)
            line.move(loc, players);
    }

    public void move(Vector vector) {
        move(vector, players);
    }

    public void move(Vector vector, Set<Player> players) {
        // The location is cloned before shifting, so a Location the caller passed earlier is not
        // altered.
        this.loc = loc.clone().add(vector.getX(), vector.getY(), vector.getZ());
        for (HologramLine line : lines)
            line.move(vector, players);
    }

    public boolean visibleTo(Player player) {
        return players.contains(player);
    }

    protected AbstractPacket getEntityDestroyPacket() {
        // Ids follow line order, so one destroy packet covers the whole hologram; every line needs
        // an entity here.
        int[] result = new int[lines.size()];
        for (int n = 0; n < lines.size(); n++) {
            result[n] = lines.get(n).getEntity().getId();
        }
        WrapperPlayServerEntityDestroy packet = new WrapperPlayServerEntityDestroy();
        packet.setEntityIds(result);
        return packet;
    }
}
