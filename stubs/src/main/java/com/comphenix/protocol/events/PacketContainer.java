// Stand-in for ProtocolLib: a packet's fields, by their type in the order the Minecraft 1.8 packet declares them.
package com.comphenix.protocol.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.inventory.ItemStack;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.PlayerInfoData;
import com.comphenix.protocol.wrappers.WrappedDataWatcher;
import com.comphenix.protocol.wrappers.WrappedWatchableObject;

public class PacketContainer {
    private final PacketType type;
    private final Map<Class<?>, List<Object>> fields = new LinkedHashMap<>();

    /**
     * No server packet is created underneath, whereas ProtocolLib's constructor makes one.
     */
    public PacketContainer(PacketType type) {
        this.type = type;
    }

    public PacketType getType() {
        return type;
    }

    public <T> StructureModifier<T> getSpecificModifier(Class<T> fieldType) {
        return modifier(fieldType);
    }

    private <T> StructureModifier<T> modifier(Class<?> fieldType) {
        // Any class gets a field list on first use, so any type and index can be written;
        // ProtocolLib offers only the real packet's fields and fails past them.
        return new StructureModifier<>(fields.computeIfAbsent(fieldType, key -> new ArrayList<>()));
    }

    public StructureModifier<Integer> getIntegers() {
        return modifier(int.class);
    }

    public StructureModifier<Byte> getBytes() {
        return modifier(byte.class);
    }

    public StructureModifier<Float> getFloat() {
        return modifier(float.class);
    }

    public StructureModifier<Boolean> getBooleans() {
        return modifier(boolean.class);
    }

    public StructureModifier<String> getStrings() {
        return modifier(String.class);
    }

    public StructureModifier<int[]> getIntegerArrays() {
        return modifier(int[].class);
    }

    public StructureModifier<ItemStack> getItemModifier() {
        return modifier(ItemStack.class);
    }

    public StructureModifier<WrappedDataWatcher> getDataWatcherModifier() {
        return modifier(WrappedDataWatcher.class);
    }

    public StructureModifier<List<WrappedWatchableObject>> getWatchableCollectionModifier() {
        return modifier(WrappedWatchableObject.class);
    }

    public StructureModifier<EnumWrappers.EntityUseAction> getEntityUseActions() {
        return modifier(EnumWrappers.EntityUseAction.class);
    }

    public StructureModifier<EnumWrappers.PlayerInfoAction> getPlayerInfoAction() {
        return modifier(EnumWrappers.PlayerInfoAction.class);
    }

    public StructureModifier<List<PlayerInfoData>> getPlayerInfoDataLists() {
        return modifier(PlayerInfoData.class);
    }

    public StructureModifier<EnumWrappers.Particle> getParticles() {
        return modifier(EnumWrappers.Particle.class);
    }

    public StructureModifier<EnumWrappers.ScoreboardAction> getScoreboardActions() {
        return modifier(EnumWrappers.ScoreboardAction.class);
    }

    /** The type, then each field type with its values, e.g. "ENTITY_TELEPORT int=[7, 336, 2048, 0] byte=[0, 0]". */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(type.name());
        fields.forEach((fieldType, values) -> text.append(' ').append(fieldType.getSimpleName()).append('=')
                .append(values.stream().map(PacketContainer::show).collect(Collectors.toList())));
        return text.toString();
    }

    private static String show(Object value) {
        if (value instanceof int[]) {
            return Arrays.toString((int[]) value);
        }
        if (value instanceof Object[]) {
            return ((Object[]) value).length + " " + value.getClass().getComponentType().getSimpleName();
        }
        return String.valueOf(value instanceof Collection ? new ArrayList<>((Collection<?>) value) : value);
    }
}
