// Stand-in for the Bukkit 1.8.8 API: a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
}
