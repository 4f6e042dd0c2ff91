// Stand-in for the Minecraft server's scheduler: runs plugin tasks on the server's tick loop,
// 20 ticks a second.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    private static final class Task implements BukkitTask {
        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private long due;

        private Task(Plugin plugin, Runnable runnable, long due, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return add(new Task(plugin, task, currentTick + 1, 0));
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return add(new Task(plugin, task, currentTick + Math.max(1, delay), Math.max(1, period)));
    }

    private Task add(Task task) {
        tasks.add(task);
        return task;
    }

    public long getCurrentTick() { return currentTick; }

    /**
     * Advances one tick and runs the tasks due in it. Tasks scheduled while it runs wait for a
     * later tick.
     */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.due <= currentTick) {
                if (task.period > 0) {
                    task.due += task.period;
                } else {
                    tasks.remove(task);
                }
                // Only a RuntimeException is caught here, and it is printed to standard error,
                // whereas CraftBukkit's scheduler catches any Throwable from a task and logs it
                // through the owning plugin's logger.
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    System.err.println("Task of " + task.plugin.getName() + " failed:");
                    e.printStackTrace();
                }
            }
        }
    }
}
