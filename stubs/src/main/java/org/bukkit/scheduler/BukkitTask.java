// Stand-in (stubs/) for the Bukkit API: not Bukkit's code. A repeating task on the server's ticks.
package org.bukkit.scheduler;

public final class BukkitTask {
    private final Runnable runnable;
    private final long period;
    private long next;
    private boolean cancelled;

    public BukkitTask(Runnable runnable, long next, long period) {
        this.runnable = runnable;
        this.next = next;
        this.period = period;
    }

    public void cancel() { cancelled = true; }
    public boolean isCancelled() { return cancelled; }

    /** Runs the task when it is due at this tick and not cancelled. */
    public void tick(long now) {
        if (cancelled || now < next) return;
        next = now + period;
        runnable.run();
    }
}
