// Stand-in for the Bukkit 1.8.8 API: an entity with health and eyes.
package org.bukkit.entity;

import org.bukkit.Location;

public interface LivingEntity extends Entity {
    Location getEyeLocation();

    double getHealth();
}
