// Stand-in for the Bukkit server API: runs delayed tasks on the server's main thread, 20 ticks a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Task(plugin, task, tick + delay));
	}

	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	/** Runs every tick up to the given one, with the tasks due in it. */
	public void runUntil(long now) {
		while (tick < now) {
			tick++;
			for (Task task : new ArrayList<>(tasks)) {
				if (task.due <= tick && tasks.remove(task)) {
					task.runnable.run();
				}
			}
		}
	}

	private static class Task {

		final Plugin plugin;
		final Runnable runnable;
		final long due;

		Task(Plugin plugin, Runnable runnable, long due) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.due = due;
		}
	}
}
