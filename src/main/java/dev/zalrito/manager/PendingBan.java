/*
 * Immutable record of one ban waiting to be carried out: the target player, a time string, a
 * reason and who issued it. Instances are built once and only read afterwards.
 */
package dev.zalrito.manager;

import java.util.UUID;

public final class PendingBan {
    private final UUID playerId;
    private final String playerName;
    private final String time;
    private final String reason;
    private final UUID bannerUuid;
    private final String bannerName;

    /**
     * Console form: no banner UUID, with the banner name set to "CONSOLE".
     */
    public PendingBan(UUID playerId, String playerName, String time, String reason) {
        this(playerId, playerName, time, reason, null, "CONSOLE");
    }

    /**
     * Any argument may be null. PendingBanManager substitutes console values for a null banner
     * UUID or name when recording the ban.
     */
    public PendingBan(UUID playerId, String playerName, String time, String reason, UUID bannerUuid, String bannerName) {
        this.playerId = playerId;
        this.playerName = playerName;
        this.time = time;
        this.reason = reason;
        this.bannerUuid = bannerUuid;
        this.bannerName = bannerName;
    }

    public UUID getPlayerId() { return playerId; }
    public String getPlayerName() { return playerName; }
    public String getTime() { return time; }
    public String getReason() { return reason; }
    public UUID getBannerUuid() { return bannerUuid; }
    public String getBannerName() { return bannerName; }
}
