/*
 * Yields evenly spaced points on the straight line from a start location to a target, each one a
 * fresh copy of a moving cursor that starts at the start point.
 */
package ru.velrira.mapi.data.location;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

import org.bukkit.Location;

public class LocationIterator implements Iterator<Location> {
    private double xDelta;
    private double yDelta;
    private double zDelta;

    private Location current;

    private int step;
    private int max;

    public LocationIterator(Location start, Location direction, double period) {
        this.current = start.clone();

        // The point count is distance over period, truncated: distance 10 and period 3 give 3
        // points, each step is then 10/3 long, and the third point lands on the target.
        this.max = (int) (start.distance(direction) / period);

        this.xDelta = (direction.getX() - start.getX()) / max;
        this.yDelta = (direction.getY() - start.getY()) / max;
        this.zDelta = (direction.getZ() - start.getZ()) / max;
    }

    @Override
    public boolean hasNext() {
        // step counts the points already returned.
        return step < max;
    }

    @Override
    public Location next() {
        if (!hasNext()) throw new NoSuchElementException();

        // Location.add changes current in place, and current is a copy of the start passed in. The
        // clone keeps returned points independent of later steps.
        this.step++;
        return current.add(xDelta, yDelta, zDelta).clone();
    }

    @Override
    public void forEachRemaining(Consumer<? super Location> action) {
        // Callers must loop with hasNext and next instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

}
