package ru.velrira.mapi.entity;

import net.minecraft.server.v1_8_R3.AxisAlignedBB;

/**
 * A bounding box of no size, so the entity collides with nothing.
 */
public class NullBoundingBox extends AxisAlignedBB {
    public NullBoundingBox() {
        super(0, 0, 0, 0, 0, 0);
    }
}
