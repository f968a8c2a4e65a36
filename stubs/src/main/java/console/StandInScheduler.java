// Stand-in for CraftBukkit's scheduler: tasks run when the console ticks the server. Async tasks run on the tick too.
package console;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private long tick;

    private static class Task implements BukkitTask {
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long next;

        Task(Plugin plugin, Runnable runnable, long next, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    private BukkitTask add(Plugin plugin, Runnable task, long delay, long period) {
        Task added = new Task(plugin, task, tick + Math.max(0, delay), period);
        tasks.add(added);
        return added;
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, delay, -1);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, delay, period);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        // Runs on the ticking thread like a sync task, unlike Bukkit, which runs async tasks on
        // another thread.
        return add(plugin, task, delay, period);
    }

    /** One server tick: each task due by now runs once. */
    void tick() {
        tick++;
        for (Task task : tasks) {
            if (task.next <= tick) {
                if (task.period < 0) {
                    tasks.remove(task);
                } else {
                    task.next = tick + Math.max(1, task.period);
                }
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }
}
