/*
 * Base for tick-driven animations: subclasses draw one frame per run call and call end when
 * finished.
 */
package ru.velrira.mapi.animations;

import org.bukkit.Location;

public abstract class Animation {
    private boolean end = false;
    public abstract void run(Location location);

    public boolean isEnd() {
        return end;
    }

    public void end() {
        end = true;
    }
}
