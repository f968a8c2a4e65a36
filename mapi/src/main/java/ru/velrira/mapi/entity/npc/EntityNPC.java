/*
 * Represents a fake player that is shown to clients entirely through packets built from its own
 * position, profile and equipment. spawn sends a tab-list entry, the player spawn, equipment,
 * rotation and a team that hides its name tag, then drops the tab entry 20 ticks later. despawn
 * removes that team and destroys the entity. trackPlayer and trackDefault, called per viewer, turn
 * the head toward a nearby player and back again, keeping per-viewer look and sneak state in
 * trackerData. setLocation must run before getLocation, which clones the stored Location.
 */
package ru.velrira.mapi.entity.npc;

import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.PlayerInfoData;
import com.comphenix.protocol.wrappers.WrappedChatComponent;
import com.comphenix.protocol.wrappers.WrappedDataWatcher;
import com.comphenix.protocol.wrappers.WrappedGameProfile;
import com.comphenix.protocol.wrappers.WrappedWatchableObject;
import com.google.common.collect.Maps;
import com.mojang.authlib.GameProfile;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javafx.util.Pair;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PlayerInteractManager;
import net.minecraft.server.v1_8_R3.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ru.velrira.mapi.data.ItemData;
import ru.velrira.mapi.mApi;
import ru.velrira.mapi.utils.DistanceUtils;
import ru.velrira.mapi.utils.Utils;
import ru.velrira.mapi.wrappers.WrapperPlayServerEntityDestroy;
import ru.velrira.mapi.wrappers.WrapperPlayServerEntityEquipment;
import ru.velrira.mapi.wrappers.WrapperPlayServerEntityHeadRotation;
import ru.velrira.mapi.wrappers.WrapperPlayServerEntityLook;
import ru.velrira.mapi.wrappers.WrapperPlayServerEntityMetadata;
import ru.velrira.mapi.wrappers.WrapperPlayServerEntityTeleport;
import ru.velrira.mapi.wrappers.WrapperPlayServerNamedEntitySpawn;
import ru.velrira.mapi.wrappers.WrapperPlayServerPlayerInfo;
import ru.velrira.mapi.wrappers.WrapperPlayServerScoreboardTeam;

public class EntityNPC extends EntityPlayer {
    /**
     * Starts with all slots empty. spawn sends each non-null slot as an equipment packet.
     */
    private NPCInventory inventory;

    /**
     * Free-form string pairs. NPCListener reads actionType and actionValue from here to decide
     * what a click does.
     */
    private HashMap<String, String> metadata = Maps.newHashMap();
    /**
     * Holds per-viewer look and sneak state. The weak keys let an entry go once its Player object
     * is no longer referenced elsewhere.
     */
    private Map<Player, PlayerData> trackerData = new WeakHashMap<>();

    /**
     * Null until setLocation is called.
     */
    private Location location;

    private int ticker;

    /**
     * tracking is true while the NPC is turned toward that viewer, and sneaking is true while that
     * viewer has been sent the crouched flag.
     */
    class PlayerData {
        public boolean sneaking;
        public boolean tracking;
    }

    public EntityNPC(WorldServer world, GameProfile profile) {
        super(world.getMinecraftServer(), world, profile, new PlayerInteractManager(world));
        this.inventory = new NPCInventory(this);
    }

    public Location getLocation() {
        return location.clone();
    }

    /**
     * Updates the entity's own coordinates and rotation, which every packet builder reads, and
     * keeps the caller's Location object itself for getLocation. Nothing is sent to clients here;
     * teleport does that.
     */
    public void setLocation(Location location) {
        super.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        this.location = location;
    }

    public Map<String, String> getMetadata() {
        return Collections.unmodifiableMap(metadata);
    }

    public String getMetadata(String key) {
        return metadata.get(key);
    }

    public void setMetadata(String key, String value) {
        metadata.put(key, value);
    }

    public void removeMetadata(String key) {
        metadata.remove(key);
    }

    public NPCInventory getInventory() {
        return inventory;
    }

    public void setInventory(NPCInventory inventory) {
        this.inventory = inventory;
    }

    /**
     * NPCTask calls this on every run for a viewer within 8 blocks, so the look packets are resent
     * each time rather than only when they change.
     */
    public void trackPlayer(Player player) {
        PlayerData pd = trackerData.get(player);
        if (pd == null)
            trackerData.put(player, pd = new PlayerData());

        if (!pd.tracking)
            pd.tracking = true;

        // These are the yaw and pitch that point from the NPC's position toward the player.
        Pair<Float, Float> facing = Utils.getHeadFacingBetween(player, this.locX, this.locY, this.locZ);

        WrapperPlayServerEntityLook packet = new WrapperPlayServerEntityLook();
        packet.setEntityID(this.getId());
        packet.setYaw(facing.getKey());
        packet.setPitch(facing.getValue());
        packet.setOnGround(true);
        packet.sendPacket(player);

        // A body look alone does not turn a player model's head, so the head yaw is sent
        // separately.
        WrapperPlayServerEntityHeadRotation headRotation = new WrapperPlayServerEntityHeadRotation();
        headRotation.setEntityID(this.getId());
        headRotation.setHeadYaw(facing.getKey());
        headRotation.sendPacket(player);

        double distance = DistanceUtils.distance(player.getLocation(), this.locX, this.locY, this.locZ);
        // The NPC crouches for this viewer when they sneak within 3 blocks, and stands again once
        // they stop sneaking or move beyond 3. At exactly 3.0 neither branch runs, so the current
        // state holds. pd.sneaking keeps the metadata packet from being resent on every run.
        if (!pd.sneaking && player.isSneaking() && distance < 3.0) {
            pd.sneaking = true;
            this.updateSneak(player, true);
        } else if (pd.sneaking && (!player.isSneaking() || distance > 3.0)) {
            pd.sneaking = false;
            this.updateSneak(player, false);
        }
    }

    /**
     * Sends only entity flags at index 0, as byte 2 (the crouched bit) or 0. Any other flags in
     * that byte are cleared for this viewer.
     */
    public void updateSneak(Player player, boolean sneaking) {
        WrapperPlayServerEntityMetadata sneak = new WrapperPlayServerEntityMetadata();
        sneak.setEntityID(this.getId());
        sneak.setMetadata(Collections.singletonList(new WrappedWatchableObject(0, (byte) (sneaking ? 2 : 0))));
        sneak.sendPacket(player);
    }

    /**
     * Runs for viewers beyond 8 blocks. The first call after tracking restores the stored yaw and
     * pitch, then clears tracking, so later calls return early without sending anything.
     */
    public void trackDefault(Player player) {
        PlayerData pd = trackerData.get(player);
        if (pd == null)
            trackerData.put(player, pd = new PlayerData());

        if (!pd.tracking)
            return;

        WrapperPlayServerEntityLook packet = new WrapperPlayServerEntityLook();
        packet.setEntityID(this.getId());
        packet.setYaw(this.yaw);
        packet.setPitch(this.pitch);
        packet.setOnGround(true);
        packet.sendPacket(player);

        WrapperPlayServerEntityHeadRotation headRotation = new WrapperPlayServerEntityHeadRotation();
        headRotation.setEntityID(this.getId());
        headRotation.setHeadYaw(this.yaw);
        headRotation.sendPacket(player);

        pd.tracking = false;
    }

    /**
     * The ADD_PLAYER tab-list entry has to reach the client before the spawn packet so it knows
     * the profile and skin for this UUID. The entry is removed 20 ticks later so the NPC does not
     * stay in the tab list.
     */
    public void spawn(Player player) {
        buildPlayerInfo(EnumWrappers.PlayerInfoAction.ADD_PLAYER).sendPacket(player);
        buildEntitySpawn().sendPacket(player);

        // Slots 0 to 4 map directly to equipment slot numbers: 0 is the held item and 1 to 4 are
        // armor, as NPCInventory fills them. Empty slots send nothing.
        for (int i = 0; i < 5; i++) {
            ItemData item = inventory.getItems()[i];
            if (item != null)
                buildEntityEquipment(this.getId(), i, item.toItemStack()).sendPacket(player);
        }

        buildHeadRotation().sendPacket(player);
        buildEntityLook().sendPacket(player);
        // Creates a team holding only this NPC's name with name tags set to never, which hides the
        // name above its head. The entity id in the team name gives each NPC its own team.
        buildTeamPacket().sendPacket(player);

        Bukkit.getScheduler().runTaskLater(mApi.getInstance(),
                () -> buildPlayerInfo(EnumWrappers.PlayerInfoAction.REMOVE_PLAYER).sendPacket(player), 20L);
    }

    /**
     * Mode 1 removes the team created in spawn, then the entity is destroyed on this client. dead
     * is set on each call.
     */
    public void despawn(Player player) {
        this.dead = true;

        WrapperPlayServerScoreboardTeam team = new WrapperPlayServerScoreboardTeam();
        team.setMode(1);
        team.setName("z:npc:" + this.getId());
        team.setPlayers(Collections.singletonList(this.getName()));
        team.setNameTagVisibility("never");
        team.sendPacket(player);

        WrapperPlayServerEntityDestroy destroy = new WrapperPlayServerEntityDestroy();
        destroy.setEntityIds(new int[]{this.getId()});
        destroy.sendPacket(player);
    }

    /**
     * Moves the NPC and pushes the new position and rotation to every online player, whether or
     * not that player had it spawned.
     */
    public void teleport(Location location) {
        setLocation(location);

        for (Player player : Bukkit.getOnlinePlayers()) {
            buildTeleportPacket().sendPacket(player);
            buildHeadRotation().sendPacket(player);
            buildEntityLook().sendPacket(player);
        }
    }

    /**
     * Despawns for the players online at this moment.
     */
    public void despawn() {
        for (Player player : Bukkit.getOnlinePlayers())
            despawn(player);
    }

    /**
     * Shows the NPC to everyone online now. Players who load its chunk later get it through the
     * chunk listener in NPCManager.
     */
    public void spawn() {
        for (Player player : Bukkit.getOnlinePlayers())
            spawn(player);
    }

    private WrapperPlayServerEntityTeleport buildTeleportPacket() {
        WrapperPlayServerEntityTeleport packet = new WrapperPlayServerEntityTeleport();
        packet.setEntityID(this.getId());
        packet.setX(this.locX);
        packet.setY(this.locY);
        packet.setZ(this.locZ);
        packet.setYaw(this.yaw);
        packet.setPitch(this.pitch);
        return packet;
    }

    private WrapperPlayServerScoreboardTeam buildTeamPacket() {
        WrapperPlayServerScoreboardTeam packet = new WrapperPlayServerScoreboardTeam();
        packet.setMode(0);
        packet.setName("z:npc:" + this.getId());
        packet.setPlayers(Collections.singletonList(this.getName()));
        packet.setNameTagVisibility("never");
        return packet;
    }

    private WrapperPlayServerEntityEquipment buildEntityEquipment(int id, int slot, ItemStack item) {
        WrapperPlayServerEntityEquipment packet = new WrapperPlayServerEntityEquipment();
        packet.setEntityID(id);
        packet.setSlot(slot);
        packet.setItem(item);
        return packet;
    }

    /**
     * Uses ping 0, game mode NOT_SET and a gray display name built from the profile name. The
     * profile carries any textures property set when the NPC was created.
     */
    private WrapperPlayServerPlayerInfo buildPlayerInfo(EnumWrappers.PlayerInfoAction action) {
        WrapperPlayServerPlayerInfo packet = new WrapperPlayServerPlayerInfo();
        packet.setAction(action);
        packet.setData(Collections.singletonList(new PlayerInfoData(WrappedGameProfile.fromHandle(getProfile()), 0,
                EnumWrappers.NativeGameMode.NOT_SET,
                WrappedChatComponent.fromText(ChatColor.GRAY + this.getName()))));
        return packet;
    }

    /**
     * Metadata comes from the entity's own data watcher, so the spawn carries whatever flags it
     * currently holds. A current item of 0 means an empty hand; the real items follow as equipment
     * packets.
     */
    private WrapperPlayServerNamedEntitySpawn buildEntitySpawn() {
        WrapperPlayServerNamedEntitySpawn packet = new WrapperPlayServerNamedEntitySpawn();
        packet.setEntityID(this.getId());
        packet.setX(this.locX);
        packet.setY(this.locY);
        packet.setZ(this.locZ);
        packet.setCurrentItem(0);
        packet.setYaw(this.yaw);
        packet.setPitch(this.pitch);
        packet.setPlayerUUID(this.uniqueID);
        packet.setMetadata(new WrappedDataWatcher(this.datawatcher));
        return packet;
    }

    private WrapperPlayServerEntityHeadRotation buildHeadRotation() {
        WrapperPlayServerEntityHeadRotation packet = new WrapperPlayServerEntityHeadRotation();
        packet.setEntityID(this.getId());
        packet.setHeadYaw(this.yaw);
        return packet;
    }

    private WrapperPlayServerEntityLook buildEntityLook() {
        WrapperPlayServerEntityLook packet = new WrapperPlayServerEntityLook();
        packet.setEntityID(this.getId());
        packet.setYaw(this.yaw);
        packet.setPitch(this.pitch);
        packet.setOnGround(true);
        return packet;
    }
}
