/*
 * Each test builds a fresh Server rooted in a JUnit temp directory and loads the plug-in into it.
 * It then drives play by console lines and counted ticks, and checks printed lines, player state,
 * recorded particles and the ban database. The helpers wrap line input and tick loops, count exact
 * printed lines, and read history through the loaded plug-in's DatabaseManager. The tests cover
 * the full animation ending in a ban, quitting mid-shame, server stop, cancel and cancelall,
 * history across restarts, and command errors.
 */
package dev.zalrito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zalrito.database.BanHistoryEntry;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in as the stand-in console loads it: plugin.yml, onEnable, typed lines and ticks. */
class ShameTest {
    /**
     * The line Server prints for a /ban that no plug-in registered. Counting it counts the bans
     * the plug-in dispatched for Steve.
     */
    private static final String STEVE_BAN = "CONSOLE issued server command: /ban Steve 7d Griefing";

    @TempDir
    File dir;
    Server server;

    @BeforeEach
    void start() throws Exception {
        // Printing goes to a null stream, but the Server still keeps every line in getOutput for
        // the assertions.
        server = new Server(dir, new PrintStream(OutputStream.nullOutputStream()));
        server.load();
    }

    private void run(String... lines) {
        for (String line : lines) server.line(line);
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) server.tick();
    }

    private long printed(String line) {
        // Only whole-line matches count, so a line printed twice gives 2.
        return server.getOutput().stream().filter(line::equals).count();
    }

    private List<BanHistoryEntry> history(String name) {
        return ((ZalriToPlugin) server.getPlugin()).getDatabaseManager().getHistory(name);
    }

    /**
     * These are Player's starting values: walk 0.2, fly 0.1, no effects. Every ended or cancelled
     * shame must put them back.
     */
    private static void assertRestored(Player player) {
        assertEquals(0.2f, player.getWalkSpeed());
        assertEquals(0.1f, player.getFlySpeed());
        assertTrue(player.getActivePotionEffects().isEmpty());
    }

    @Test
    void shameRunsItsDurationThenBans() {
        run("join Steve", "shame Steve 7d Griefing");
        Player steve = server.getPlayerExact("Steve");
        // After 59 ticks the player is frozen and not yet banned, and the 60th tick bans. With the
        // configuration these tests load, the shame therefore lasts 60 ticks.
        ticks(59);
        assertEquals(0f, steve.getWalkSpeed());
        assertEquals(0, printed(STEVE_BAN));
        ticks(1);
        assertEquals(1, printed(STEVE_BAN));
        assertEquals(1, printed("[Broadcast] §cSteve §7опозорен и забанен: §fGriefing"));
        assertEquals(1, printed("[title to Steve] §c§lПОЗОР / §7Steve"));
        assertEquals(1, printed("Lightning at world 0.0 64.0 0.0"));
        assertEquals(0.0, steve.getHealth());
        assertRestored(steve);
        List<String> particles = server.getWorld().getParticles();
        // The first spawn recorded must be a single dust particle of this colour. contains finds
        // the 80-particle burst anywhere later in the list.
        assertEquals("REDSTONE x1 #FF6600", particles.get(0));
        assertTrue(particles.contains("REDSTONE x80 #00FF66"));

        BanHistoryEntry ban = history("steve").get(0);
        assertEquals("CONSOLE", ban.getBannedByName());
        long days = ban.getExpiresAt().toEpochMilli() - ban.getBannedAt().toEpochMilli();
        // Expiry minus ban time must be 7 × 86,400,000 = 604,800,000 ms, within one second,
        // because the two instants are taken at different moments.
        assertEquals(7 * 86_400_000L, days, 1000);
    }

    @Test
    void quitMidShameBansAtOnceAndOnlyOnce() {
        run("join Steve", "shame Steve 7d Griefing");
        ticks(10);
        // Quitting at tick 10 bans at once. The 60 later ticks and a rejoin and quit must not ban
        // a second time.
        run("quit Steve");
        assertEquals(1, printed(STEVE_BAN));
        ticks(60);
        run("join Steve", "quit Steve");
        assertEquals(1, printed(STEVE_BAN));
        assertEquals(1, history("Steve").size());
        // A new shame after the first ban is a separate ban and a second history row.
        run("join Steve", "shame Steve 1d Again", "quit Steve");
        assertEquals(1, printed("CONSOLE issued server command: /ban Steve 1d Again"));
        assertEquals(2, history("Steve").size());
    }

    @Test
    void stopBansEveryoneStillBeingShamed() throws Exception {
        // Steve issues Alex's shame, so Alex's record names Steve as the banner.
        run("join Steve", "join Alex", "shame Steve 7d Griefing", "as Steve shame Alex 1d Спам");
        ticks(5);
        Player steve = server.getPlayerExact("Steve");
        // stop runs onDisable, which bans both pending players before the database closes.
        run("stop");
        assertEquals(1, printed(STEVE_BAN));
        assertEquals(1, printed("CONSOLE issued server command: /ban Alex 1d Спам"));
        assertRestored(steve);
        // start builds a new Server on the same temp folder, so the rows read next come from the
        // reopened bans.db file.
        start();
        assertEquals(1, history("Steve").size());
        assertEquals("Steve", history("Alex").get(0).getBannedByName());
    }

    @Test
    void cancelStopsOneShameWithoutBan() {
        run("join Steve", "join Alex", "shame Steve 7d Griefing", "shame Alex 7d Spam");
        ticks(10);
        run("shame cancel Steve");
        Player steve = server.getPlayerExact("Steve");
        assertRestored(steve);
        ticks(60);
        // Full health after the animation would have ended shows the cancelled shame never reached
        // its kill step.
        assertEquals(20.0, steve.getHealth());
        assertEquals(0, printed(STEVE_BAN));
        assertEquals(1, printed("CONSOLE issued server command: /ban Alex 7d Spam"));
        assertEquals(1, printed("§aПозор игрока Steve отменён."));
        // A second cancel finds nothing pending and gets the other reply.
        run("shame cancel Steve");
        assertEquals(1, printed("§cУ игрока Steve нет позора в ожидании."));
    }

    @Test
    void cancelAllDropsEveryShame() {
        run("join Steve", "join Alex", "shame Steve 7d Griefing", "shame Alex 7d Spam");
        ticks(10);
        run("shame cancelall");
        ticks(60);
        // stop after cancelall must not ban either, since nothing is left to finish.
        run("stop");
        assertEquals(1, printed("§aВсе позоры отменены."));
        assertTrue(server.getOutput().stream().noneMatch(line -> line.contains("/ban")));
        assertRestored(server.getPlayerExact("Alex"));
    }

    @Test
    void historyListsBansNewestFirstAcrossRestarts() throws Exception {
        run("join Steve", "shame Steve 1h Спам");
        ticks(60);
        run("stop");
        start();
        run("join Steve", "join Alex", "as Alex shame Steve perm Читы и мат");
        ticks(60);
        // The upper-case name still finds Steve's rows because the lookup ignores case.
        run("shame history STEVE");
        List<String> output = server.getOutput();
        // The last two printed lines are the history, with the newer perm ban first and the older
        // 1h ban below it. Only the start of the older ban's expiry text is checked.
        assertTrue(output.get(output.size() - 2).endsWith("§fЧиты и мат §7(perm, выдал Alex) до Навсегда"));
        assertTrue(output.get(output.size() - 1).contains("§fСпам §7(1h, выдал CONSOLE) до 20"));
        // A perm ban is stored with no expiry, so the newest entry's expiresAt is null.
        assertNull(history("Steve").get(0).getExpiresAt());
    }

    @Test
    void commandErrorsAnswerTheSender() {
        // "shame Steve 7d" has two args and gets the usage, while "shame Steve 7d x" succeeds.
        // That is why Steve's own later command finds Steve already shamed.
        run("join Steve", "shame Steve 7d", "shame Nobody 7d x", "shame Steve 7d x", "as Steve shame Steve 1d y",
                "shame history Nobody");
        // The usage text comes from plugin.yml and goes to the console, which sent the short
        // command.
        assertEquals(1, printed("/shame <player> <time> <reason...> | cancel <player> | cancelall | history <player>"));
        assertEquals(1, printed("§cИгрок Nobody не в сети."));
        assertEquals(1, printed("[to Steve] §cИгрок Steve уже опозорен."));
        assertEquals(1, printed("§7У игрока Nobody нет банов."));
    }
}
