// Stand-in for the Paper API, not the real server: runs tasks by a tick count that the server advances.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private long                   currentTick;

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(task, delay, 0);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, period);
    }

    private BukkitTask schedule(Runnable task, long delay, long period) {
        // A delay under one tick means the next tick, as on the real server.
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    /** Tasks still to run, once or again. */
    public List<BukkitTask> getPendingTasks() { return List.copyOf(tasks); }

    /** One tick: each due task runs; a one-off or cancelled task is then dropped. */
    public void tick() {
        currentTick++;
        for (BukkitTask scheduled : new ArrayList<>(tasks)) {
            if (scheduled.isCancelled() || scheduled.nextRun > currentTick) continue;
            scheduled.task.run();
            if (scheduled.period > 0) scheduled.nextRun += scheduled.period;
            else scheduled.cancel();
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
