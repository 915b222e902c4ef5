package dev.zalrito.listener;

import dev.zalrito.manager.PendingBan;
import dev.zalrito.manager.PendingBanManager;

import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public final class QuitListener implements Listener {
    private final PendingBanManager banManager;

    public QuitListener(PendingBanManager banManager) {
        this.banManager = banManager;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();
        // The executed set is cleared only by a new register(), so a player already banned is not
        // banned again on a later quit.
        if (banManager.isExecuted(uuid)) return;

        PendingBan pb = banManager.get(uuid);
        if (pb == null) return;

        // Removing first cancels the animation, so quitting mid-shame applies the ban at once.
        banManager.remove(uuid);
        banManager.executeBan(pb);
    }
}
