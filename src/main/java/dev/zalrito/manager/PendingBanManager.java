/*
 * Tracks players who have a ban waiting behind a running ShameAnimation and carries those bans
 * out. register stores the ban and its animation, keyed by player UUID. Later, finishAndBan,
 * QuitListener, or finishAll at shutdown ends the animation and calls executeBan. executeBan
 * dispatches the configured console command, broadcasts, and records the ban in the database. The
 * executed set makes executeBan act at most once per player until the next register.
 */
package dev.zalrito.manager;

import dev.zalrito.ZalriToPlugin;
import dev.zalrito.animation.ShameAnimation;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PendingBanManager {
    private final ZalriToPlugin plugin;
    /**
     * The three collections are concurrent because they may be touched from animation tasks as
     * well as event handlers.
     */
    private final Map<UUID, PendingBan> pending = new ConcurrentHashMap<>();
    private final Map<UUID, ShameAnimation> activeAnimations = new ConcurrentHashMap<>();
    /**
     * Holds UUIDs already banned, and is cleared per player only by register.
     */
    private final Set<UUID> executed = ConcurrentHashMap.newKeySet();

    public PendingBanManager(ZalriToPlugin plugin) {
        this.plugin = plugin;
    }

    public boolean isShaming(UUID uuid) {
        return pending.containsKey(uuid);
    }

    /**
     * Removing the UUID from executed first lets a player who was banned before be banned again
     * under this new registration.
     */
    public void register(PendingBan ban, ShameAnimation animation) {
        executed.remove(ban.getPlayerId());
        pending.put(ban.getPlayerId(), ban);
        activeAnimations.put(ban.getPlayerId(), animation);
    }

    /**
     * Cancels the animation before dropping the ban and returns the removed ban, or null if none
     * was pending.
     */
    public PendingBan remove(UUID uuid) {
        ShameAnimation animation = activeAnimations.remove(uuid);
        if (animation != null) {
            animation.cancel();
        }
        return pending.remove(uuid);
    }

    public PendingBan get(UUID uuid) {
        return pending.get(uuid);
    }

    /**
     * Steps run in order: dedupe, console command, optional broadcast, database record.
     */
    public void executeBan(PendingBan ban) {
        if (ban == null) return;
        // add() returns false when the UUID is already present, so each player is banned at most
        // once per register().
        if (!executed.add(ban.getPlayerId())) return;

        // Placeholders are plain text substitutions. With the default template, player Steve, time
        // 7d and reason grief, the command becomes "ban Steve 7d grief".
        String cmd = plugin.getConfig().getString("ban-command", "ban {player} {time} {reason}")
                .replace("{player}", ban.getPlayerName())
                .replace("{time}", ban.getTime())
                .replace("{reason}", ban.getReason());
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);

        String broadcast = plugin.getConfig().getString("ban-broadcast", "");
        // An empty or missing ban-broadcast setting disables the announcement.
        if (!broadcast.isEmpty()) {
            Bukkit.broadcastMessage(plugin.colorize(broadcast
                    .replace("{player}", ban.getPlayerName())
                    .replace("{reason}", ban.getReason())));
        }

        // Record in database
        long expiresAt = parseExpiry(ban.getTime());
        // When no banner was given, a UUID derived from the bytes of "CONSOLE" is used, so console
        // bans always share one banner UUID.
        plugin.getDatabaseManager().recordBan(
            ban.getPlayerId(), ban.getPlayerName(),
            ban.getBannerUuid() != null ? ban.getBannerUuid() : UUID.nameUUIDFromBytes("CONSOLE".getBytes()),
            ban.getBannerName() != null ? ban.getBannerName() : "CONSOLE",
            ban.getReason(), ban.getTime(), expiresAt);
    }

    /**
     * Removing first stops the animation so it cannot fire again while the ban runs.
     */
    public void finishAndBan(Player player, PendingBan ban) {
        remove(ban.getPlayerId());
        executeBan(ban);
    }

    /**
     * Bans every pending player before clearing. Unlike cancelAll, no pending ban is dropped.
     */
    public void finishAll() {
        for (PendingBan ban : pending.values()) {
            executeBan(ban);
        }
        for (ShameAnimation a : activeAnimations.values()) {
            a.cancel();
        }
        activeAnimations.clear();
        pending.clear();
    }

    /**
     * Drops all pending bans and stops their animations without banning anyone.
     */
    public void cancelAll() {
        for (ShameAnimation a : activeAnimations.values()) {
            a.cancel();
        }
        activeAnimations.clear();
        pending.clear();
    }

    public boolean isExecuted(UUID uuid) {
        return executed.contains(uuid);
    }

    /**
     * Reads a number followed by a one-letter unit and returns an absolute expiry in epoch millis,
     * or -1 when the string is too short, not numeric or has an unknown unit. For example, "30m"
     * gives now plus 30 × 60,000 = 1,800,000 ms.
     */
    private long parseExpiry(String timeString) {
        if (timeString == null || timeString.length() < 2) return -1;
        // Lowercasing the unit makes "2D" mean two days, the same as "2d".
        char unit = Character.toLowerCase(timeString.charAt(timeString.length() - 1));
        long value;
        try {
            value = Long.parseLong(timeString.substring(0, timeString.length() - 1));
        } catch (NumberFormatException e) {
            return -1;
        }
        long now = System.currentTimeMillis();
        switch (unit) {
            case 's': return now + value * 1000L;
            case 'm': return now + value * 60_000L;
            case 'h': return now + value * 3_600_000L;
            case 'd': return now + value * 86_400_000L;
            default: return -1;
        }
    }
}
