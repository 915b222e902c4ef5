/*
 * Keeps a history of finished bans as rows in an SQLite table that open creates, and reads a
 * player's rows back as BanHistoryEntry objects. open must run before recordBan or getHistory,
 * since both use the one connection it sets, and close ends that connection. Each SQLException is
 * logged as severe and not rethrown. A failed write therefore loses that row, and a failed read
 * returns whatever rows were gathered before the error.
 */
package dev.zalrito.database;

import dev.zalrito.ZalriToPlugin;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Ban history in an SQLite file, bans.db, in the plug-in's data folder. Times are epoch millis.
 */
public final class DatabaseManager {
    private final ZalriToPlugin plugin;
    /**
     * Stays null until open succeeds; every query shares it.
     */
    private Connection connection;

    public DatabaseManager(ZalriToPlugin plugin) {
        this.plugin = plugin;
    }

    public void open() {
        // The folder has to exist before the database file can be created inside it.
        plugin.getDataFolder().mkdirs();
        try {
            connection = DriverManager.getConnection(
                    "jdbc:sqlite:" + new File(plugin.getDataFolder(), "bans.db").getPath());
            try (Statement statement = connection.createStatement()) {
                // IF NOT EXISTS keeps earlier rows across restarts. expires_at is the only
                // nullable column, and NULL there means no expiry.
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS ban_history ("
                        + "id INTEGER PRIMARY KEY AUTOINCREMENT, player_uuid TEXT NOT NULL, "
                        + "player_name TEXT NOT NULL, banned_by_uuid TEXT NOT NULL, banned_by_name TEXT NOT NULL, "
                        + "reason TEXT NOT NULL, time_string TEXT NOT NULL, banned_at INTEGER NOT NULL, "
                        + "expires_at INTEGER)");
            }
        } catch (SQLException e) {
            plugin.getLogger().severe("Could not open the ban database: " + e.getMessage());
        }
    }

    /** An expiresAt of -1, a permanent or unreadable time, is stored as NULL. */
    public void recordBan(UUID playerUuid, String playerName, UUID bannedByUuid, String bannedByName,
                          String reason, String timeString, long expiresAt) {
        try (PreparedStatement statement = connection.prepareStatement("INSERT INTO ban_history "
                + "(player_uuid, player_name, banned_by_uuid, banned_by_name, reason, time_string, banned_at, "
                + "expires_at) VALUES (?, ?, ?, ?, ?, ?, ?, ?)")) {
            statement.setString(1, playerUuid.toString());
            statement.setString(2, playerName);
            statement.setString(3, bannedByUuid.toString());
            statement.setString(4, bannedByName);
            statement.setString(5, reason);
            statement.setString(6, timeString);
            // banned_at is the moment this row is written, not a value passed in by the caller.
            statement.setLong(7, System.currentTimeMillis());
            // Only exactly -1 becomes NULL; any other value, negative or not, is stored as given.
            if (expiresAt == -1) {
                statement.setNull(8, Types.INTEGER);
            } else {
                statement.setLong(8, expiresAt);
            }
            statement.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().severe("Could not record the ban of " + playerName + ": " + e.getMessage());
        }
    }

    /** The player's bans, newest first, the name matched without regard to case. */
    public List<BanHistoryEntry> getHistory(String playerName) {
        List<BanHistoryEntry> entries = new ArrayList<>();
        // Sorting by banned_at and then id, both descending, keeps two bans from the same
        // millisecond in newest-inserted-first order.
        try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM ban_history "
                + "WHERE player_name = ? COLLATE NOCASE ORDER BY banned_at DESC, id DESC")) {
            statement.setString(1, playerName);
            try (ResultSet rows = statement.executeQuery()) {
                while (rows.next()) {
                    // expires_at is tested with getObject because getLong gives 0 for SQL NULL.
                    // That would read as an expiry at the epoch instead of none.
                    entries.add(new BanHistoryEntry(
                            UUID.fromString(rows.getString("player_uuid")), rows.getString("player_name"),
                            UUID.fromString(rows.getString("banned_by_uuid")), rows.getString("banned_by_name"),
                            rows.getString("reason"), rows.getString("time_string"),
                            Instant.ofEpochMilli(rows.getLong("banned_at")),
                            rows.getObject("expires_at") == null ? null : Instant.ofEpochMilli(rows.getLong("expires_at"))));
                }
            }
        } catch (SQLException e) {
            plugin.getLogger().severe("Could not read the bans of " + playerName + ": " + e.getMessage());
        }
        return entries;
    }

    public void close() {
        // Returns at once when open never set a connection.
        if (connection == null) return;
        try {
            connection.close();
        } catch (SQLException e) {
            plugin.getLogger().severe("Could not close the ban database: " + e.getMessage());
        }
    }
}
