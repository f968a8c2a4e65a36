/*
 * Singleton that plays animations at fixed locations. play stores each animation in a static map
 * keyed by location, and a timer started by the first getInstance runs every stored animation once
 * per tick until it has called end.
 */
package ru.velrira.mapi.animations;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import ru.velrira.mapi.mApi;

public class AnimationManager {
    private static AnimationManager instance;
    private static HashMap<Location, Animation> map = new HashMap<Location, Animation>();

    private AnimationManager() {
        // Delay 0, period 1 tick; mApi.getInstance() must already be set, which mApi does in
        // onLoad.
        Bukkit.getScheduler().runTaskTimer(mApi.getInstance(), () -> {
                Iterator<Map.Entry<Location, Animation>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Location, Animation> entry = iterator.next();
                    // Finished animations are dropped through the iterator on the pass after end
                    // is called, avoiding a ConcurrentModificationException.
                    if (entry.getValue().isEnd()) {
                        iterator.remove();
                    }
                    else {
                        entry.getValue().run(entry.getKey());
                    }
                }
        }, 0L, 1L);
    }

    public static AnimationManager getInstance() {
        if (instance == null) {
            instance = new AnimationManager();
        }
        return instance;
    }

    public void play(Player player, Animation animation) {
        // The eye location is taken once, so the effect stays where the eyes were; playing again
        // at an equal location replaces the stored animation.
        map.put(player.getEyeLocation(), animation);
    }

    public void play(Location location, Animation animation) {
        map.put(location, animation);
    }
}
