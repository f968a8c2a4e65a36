/*
 * A hologram row that shows text as the custom name of an invisible small armor stand, with
 * placeholders filled in through PlaceholderManager. The raw text is kept and replaced anew on
 * each spawn or update, so changed placeholder values reach viewers through needsUpdate and
 * update.
 */
package ru.velrira.mapi.entity.hologram;

import com.comphenix.protocol.wrappers.WrappedWatchableObject;

import java.util.Collections;

import net.minecraft.server.v1_8_R3.EntityArmorStand;

import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Player;

import ru.velrira.mapi.entity.NullBoundingBox;
import ru.velrira.mapi.entity.hologram.placeholders.PlaceholderManager;
import ru.velrira.mapi.wrappers.WrapperPlayServerEntityMetadata;

public class TextLine extends HologramLine {

    private String text;

    public TextLine(String text) {
        this.text = text;
    }

    public TextLine(Hologram parent, String text) {
        super(parent);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // Needs the entity already created; the string at watcher index 2 is read back after the
        // name is set and sent as a metadata packet to every viewer.
        entity.setCustomName(getReplacedText());
        WrapperPlayServerEntityMetadata packet = new WrapperPlayServerEntityMetadata();
        packet.setEntityID(entity.getId());
        packet.setMetadata(Collections.singletonList(new WrappedWatchableObject(2, entity.getDataWatcher().getString(2))));
        for (Player player : parent.getPlayers()) {
            packet.sendPacket(player);
        }
    }

    public String getReplacedText() {
        return PlaceholderManager.getInstance().apply(text);
    }

    public boolean needsUpdate() {
        // False until the entity exists; otherwise compares the shown name with a fresh
        // replacement of the raw text.
        return entity != null && !entity.getCustomName().equals(getReplacedText());
    }

    public void update() {
        setText(text);
    }

    @Override
    public void createEntity() {
        // Calling it twice keeps the first entity.
        if (this.entity != null) {
            return;
        }
        EntityArmorStand entity = new EntityArmorStand(((CraftWorld) parent.getLocation().getWorld()).getHandle());
        entity.locX = parent.getLocation().getX();
        // Same height formula as the teleport packet, e.g. row 1 of 3 sits at y+0.25.
        entity.locY = parent.getLocation().getY() + (parent.size() - 1) * .25 - offset() * .25;
        entity.locZ = parent.getLocation().getZ();
        entity.setCustomName(getReplacedText());
        entity.setCustomNameVisible(true);
        entity.setInvisible(true);
        entity.setGravity(true);
        entity.setSmall(true);
        entity.setBasePlate(true);
        entity.a(new NullBoundingBox());
        this.entity = entity;
    }

    @Override
    public void spawn() {
        // Empty text spawns nothing and leaves the entity null.
        if (text.isEmpty()) {
            return;
        }
        createEntity();
        for (Player player : parent.getPlayers()) {
            getEntitySpawnPacket().sendPacket(player);
        }
    }
}
