// Stand-in (stubs/) for the Bukkit API: not Bukkit's code.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
        task = plugin.getServer().schedule(this, delay, period);
        return task;
    }

    public void cancel() {
        if (task != null) task.cancel();
    }
}
