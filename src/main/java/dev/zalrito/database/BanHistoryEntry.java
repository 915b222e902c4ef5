/*
 * Immutable record of one ban: who was banned, by whom, why, the raw duration text, and when it
 * began and ends. The two format methods render the instants for display through one shared
 * formatter.
 */
package dev.zalrito.database;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

public final class BanHistoryEntry {

    /**
     * Minute precision in the server's default time zone, so the same instant prints differently
     * on hosts set to different zones.
     */
    private static final DateTimeFormatter FMT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                    .withZone(ZoneId.systemDefault());

    private final UUID playerUuid;
    private final String playerName;
    private final UUID bannedByUuid;
    private final String bannedByName;
    private final String reason;
    private final String timeString;
    private final Instant bannedAt;
    private final Instant expiresAt;

    public BanHistoryEntry(UUID playerUuid, String playerName,
                           UUID bannedByUuid, String bannedByName,
                           String reason, String timeString,
                           Instant bannedAt, Instant expiresAt) {
        this.playerUuid = playerUuid;
        this.playerName = playerName;
        this.bannedByUuid = bannedByUuid;
        this.bannedByName = bannedByName;
        this.reason = reason;
        this.timeString = timeString;
        this.bannedAt = bannedAt;
        this.expiresAt = expiresAt;
    }

    public UUID getPlayerUuid() { return playerUuid; }
    public String getPlayerName() { return playerName; }
    public UUID getBannedByUuid() { return bannedByUuid; }
    public String getBannedByName() { return bannedByName; }
    public String getReason() { return reason; }
    public String getTimeString() { return timeString; }
    public Instant getBannedAt() { return bannedAt; }
    public Instant getExpiresAt() { return expiresAt; }

    public String formattedDate() {
        return FMT.format(bannedAt);
    }

    public String formattedExpiry() {
        // A null expiry is treated as a permanent ban and rendered as a fixed text instead of a
        // date.
        return expiresAt != null ? FMT.format(expiresAt) : "Навсегда";
    }
}
