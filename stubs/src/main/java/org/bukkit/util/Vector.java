// Stand-in for the Bukkit 1.8.8 API: a mutable 3D vector.
package org.bukkit.util;

/**
 * Without Bukkit's equals and hashCode, two vectors are equal here only when they are the same
 * object.
 */
public class Vector implements Cloneable {
    private double x, y, z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vector subtract(Vector v) {
        x -= v.x;
        y -= v.y;
        z -= v.z;
        return this;
    }

    public double lengthSquared() {
        return x * x + y * y + z * z;
    }

    public Vector normalize() {
        double length = Math.sqrt(lengthSquared());
        x /= length;
        y /= length;
        z /= length;
        return this;
    }

    public double dot(Vector v) {
        return x * v.x + y * v.y + z * v.z;
    }

    public Vector crossProduct(Vector v) {
        double cx = y * v.z - v.y * z, cy = z * v.x - v.z * x, cz = x * v.y - v.x * y;
        x = cx;
        y = cy;
        z = cz;
        return this;
    }

    @Override
    public Vector clone() {
        return new Vector(x, y, z);
    }
}
