/*
 * Handles the /shame command by its first argument. cancel and cancelall go to PendingBanManager,
 * and history reads rows from the plug-in's DatabaseManager. Any other form needs an online target
 * who is not already being shamed. It then builds a PendingBan and starts a ShameAnimation. Every
 * reply is colorized and sent back to whoever typed the command.
 */
package dev.zalrito.command;

import dev.zalrito.ZalriToPlugin;
import dev.zalrito.animation.ShameAnimation;
import dev.zalrito.database.BanHistoryEntry;
import dev.zalrito.manager.PendingBan;
import dev.zalrito.manager.PendingBanManager;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /shame &lt;player&gt; &lt;time&gt; &lt;reason...&gt;, /shame cancel &lt;player&gt;, /shame cancelall and
 * /shame history &lt;player&gt;. Returning false makes the server send the usage from plugin.yml.
 */
public final class ShameCommand implements CommandExecutor {
    private final ZalriToPlugin plugin;
    private final PendingBanManager banManager;

    public ShameCommand(ZalriToPlugin plugin, PendingBanManager banManager) {
        this.plugin = plugin;
        this.banManager = banManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The sub-command words are matched only together with an exact argument count. So "shame
        // cancelall 7d x", with three args, falls through and shames a player named cancelall.
        if (args.length == 1 && args[0].equalsIgnoreCase("cancelall")) {
            banManager.cancelAll();
            send(sender, "&aВсе позоры отменены.");
            return true;
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("cancel")) {
            Player target = onlinePlayer(sender, args[1]);
            if (target == null) return true;
            // remove gives null when nothing is pending for that UUID. Because the lookup is by
            // UUID, the target must be online to be cancelled.
            if (banManager.remove(target.getUniqueId()) == null) {
                send(sender, "&cУ игрока " + target.getName() + " нет позора в ожидании.");
            } else {
                send(sender, "&aПозор игрока " + target.getName() + " отменён.");
            }
            return true;
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("history")) {
            // Uses the typed name rather than an online Player, so offline players' past bans can
            // be listed.
            List<BanHistoryEntry> history = plugin.getDatabaseManager().getHistory(args[1]);
            // An empty list gets this single line, and the loop below then prints nothing.
            if (history.isEmpty()) {
                send(sender, "&7У игрока " + args[1] + " нет банов.");
            }
            for (BanHistoryEntry entry : history) {
                send(sender, "&7" + entry.formattedDate() + " &f" + entry.getReason() + " &7(" + entry.getTimeString()
                        + ", выдал " + entry.getBannedByName() + ") до " + entry.formattedExpiry());
            }
            return true;
        }
        // With fewer than three args, e.g. "shame Steve 7d", returning false makes the server send
        // the usage.
        if (args.length < 3) return false;

        Player target = onlinePlayer(sender, args[0]);
        if (target == null) return true;
        // A second shame on someone already pending is refused here, before any PendingBan is
        // built.
        if (banManager.isShaming(target.getUniqueId())) {
            send(sender, "&cИгрок " + target.getName() + " уже опозорен.");
            return true;
        }
        // Joins every word from index 2 on, so the args Steve, 7d, Griefing, hard give the reason
        // "Griefing hard". The time word args[1] is passed on unparsed.
        String reason = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
        // A player issuer is recorded with their own UUID and name. Console and other senders use
        // the shorter constructor, whose bans the tests see recorded as CONSOLE.
        PendingBan ban = sender instanceof Player banner
                ? new PendingBan(target.getUniqueId(), target.getName(), args[1], reason,
                        banner.getUniqueId(), banner.getName())
                : new PendingBan(target.getUniqueId(), target.getName(), args[1], reason);
        new ShameAnimation(plugin, banManager, target, ban).start();
        send(sender, "&aПозор для " + target.getName() + " начался.");
        return true;
    }

    /**
     * Finds the player by name among those online. On a miss the sender is told, so callers only
     * need to return true on null.
     */
    private Player onlinePlayer(CommandSender sender, String name) {
        Player player = Bukkit.getPlayerExact(name);
        if (player == null) send(sender, "&cИгрок " + name + " не в сети.");
        return player;
    }

    private void send(CommandSender sender, String message) {
        sender.sendMessage(plugin.colorize(message));
    }
}
